/*
 * Backs the employer's invite list: each row shows an invited or collected seeker, and the adapter
 * keeps one shared list of rows picked for deletion. getView binds a reused row holder and, by the
 * inherited state value, wires pick-toggle listeners in modes 1, 4 and 5, or detail, job and
 * long-press listeners in any other mode. onStateReady sets the picks for mode 4 or 5, and
 * onStateChanged with mode 3 sends a batch delete of the picks. A long press picks a single row
 * and asks for confirmation first. Deletes run as a RequestTask on a new thread and report to an
 * InvitedDeleteHandler built over the fragment and this adapter.
 */
package com.solrevik.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solrevik.R;
import com.solrevik.activity.JobDetailActivity;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.User;
import com.solrevik.domain.model.ApplayCollDeletModel;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.model.UserApplyCollModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.fragment.EmployerInvitedFragment2;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.InvitedDeleteHandler;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.InvitedUserItemHelper;
import com.solrevik.util.AppGlobals;
import com.solrevik.listener.UserDetailClickListener;

import java.util.ArrayList;
import java.util.List;

public class EmployerInvitedAdapter extends BaseListAdapter{
	/**
	 * Read once from getInvitedList() in the constructor; getCount, getItem, onStateReady and the
	 * select-all checks all index this same list.
	 */
	private List<EmployerInvitedModel> invites;
	// 当前滑动到的view
	private UserItemView itemView;

	/**
	 * Invite of the row bound most recently; every listener captures its own invite, so none of
	 * them reads this field after getView returns.
	 */
	private EmployerInvitedModel currentInvite;

	/**
	 * Receives the batch delete result; both the dialog path and the mode-3 path hand it to
	 * RequestTask.
	 */
	private BaseHandler controller;
	private Context context3;
	private ListView listView3;
	private EmployerInvitedFragment2 parentFragment;
	// 此参数判断邀请的类型
	private Integer userType;
	/**
	 * Invites picked for deletion, shared by the click, long-press, dialog and state callbacks;
	 * any normal-mode bind empties it.
	 */
	private List<EmployerInvitedModel> selectedInvites;
	
	public EmployerInvitedAdapter(EmployerInvitedFragment2 fragment) {
		super(fragment.getActivity(), fragment.getListView());
		this.invites = fragment.getInvitedList();
		this.context3 = fragment.getActivity();
		// Taken from the fragment's command code; the value 1 shows the collect-time layout and
		// leaves the bottom part without a job click in normal mode.
		this.userType = fragment.getCmdCode();
		this.parentFragment = fragment;
		controller = new InvitedDeleteHandler(fragment, this);
		this.listView3 = fragment.getListView();
		
		selectedInvites = new ArrayList<EmployerInvitedModel>();
	}
	
	
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is enabled as a list item, so taps never reach the ListView's item handling and
		// go only to the listeners set on the inner layouts.
		return false;
	}

	@Override
	public int getCount() {
		return invites.size();
	}

	@Override
	public Object getItem(int position) {
		return invites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		currentInvite = invites.get(position);
		InvitedUserItemHelper viewHelper = new InvitedUserItemHelper();
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context3).inflate(
					R.layout.member_invite_user_item, null);

			// A new holder is stored in the view's tag so that a recycled row gets it back from
			// getTag below.
			itemView = viewHelper.createViewHolder(convertView, context3);
			convertView.setTag(itemView);
		} else {
			itemView = (UserItemView) convertView.getTag();
		}
		
		// 计算屏幕宽度
		WindowManager wm = ((FragmentActivity) context3).getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
				
		// 动态修改每个Item的宽度
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)itemView.memAllLayout.getLayoutParams();
	    // Stretches the row to the screen width less its own side margins, e.g. a 1080 px screen
	    // with 24 px on each side gives 1032 px.
	    layoutParams.width = dm.widthPixels - layoutParams.rightMargin - layoutParams.leftMargin;
	    itemView.memAllLayout.setLayoutParams(layoutParams);
	    	
		// 根据类型，判断显示的是收藏或邀请或应聘 时间
		if (1 == userType) {
			itemView.contentLayout.setVisibility(View.GONE);
			itemView.collectTimeLayout.setVisibility(View.VISIBLE);
			
			itemView.collectTimeName.setText(R.string.u_invited_colltime);
			currentInvite.getSeeker().setEmployerInvitedStatus(UserApplyCollModel.APPLY_STATUS_COLL);
		} else {
			itemView.collectTimeLayout.setVisibility(View.GONE);
			
			currentInvite.getSeeker().setEmployerInvitedStatus(UserApplyCollModel.APPLY_STATUS_APPLY);
		}
		viewHelper.bindInvitedUser(itemView, context3, currentInvite);
		
		// 传递距离值到user model中
		currentInvite.getSeeker().setFormatDistance(currentInvite.getFormatDistance());
		currentInvite.getSeeker().setFormatUpdateDate(currentInvite.getFormatUpdateDate());
		
		// In selection modes the top, bottom and scroll layouts all toggle the pick, replacing the
		// normal-mode listeners on this reused view. Long press is cleared here and set again only
		// in normal mode.
		itemView.linearTopLayout.setOnLongClickListener(null);
		itemView.buttomLayout.setOnLongClickListener(null);
		itemView.memHoScrolllayout.setOnLongClickListener(null);
		// Mode 1 keeps each invite's current flag, while modes 4 and 5 force it to false or true
		// on every bind, matching what onStateReady set.
		if (this.state == 1) {

			itemView.deleteImageButton.setVisibility(View.VISIBLE);
			itemView.linearTopLayout
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));
			itemView.buttomLayout
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));
			
			itemView.memHoScrolllayout
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));

			itemView.deleteImageButton
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));

		} else if (this.state == 4) {
			
			currentInvite.setDelete(false);
			
			itemView.linearTopLayout
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));
			itemView.buttomLayout
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));
			
			itemView.memHoScrolllayout
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
			itemView.deleteImageButton
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));

		} else if (this.state == 5){
			
			currentInvite.setDelete(true);
			
			itemView.linearTopLayout
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));
			itemView.buttomLayout
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));
			itemView.memHoScrolllayout
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
			itemView.deleteImageButton
				.setOnClickListener(new InvitedItemClickListener(currentInvite ,position));

		}else {

			// Because any normal-mode bind drops all picks, picks last only while the adapter
			// stays in a selection mode.
			selectedInvites.clear();
			
			currentInvite.setDelete(false);
			itemView.deleteImageButton.setVisibility(View.GONE);
			// Clearing this keeps a recycled row from still toggling picks after a selection mode
			// ends.
			itemView.memHoScrolllayout.setOnClickListener(null);
			UserDetailClickListener listener1 = new UserDetailClickListener(currentInvite.getSeeker(),
					null, context3, position);
			listener1.setUserItemView(itemView);
			listener1.setListView(parentFragment.getListView());
			listener1.setFragment(parentFragment);

			itemView.linearTopLayout.setOnClickListener(listener1);

			if (1 == userType) {
				itemView.buttomLayout.setOnClickListener(null);
				// setOnClickListener marks a view clickable even when given null, so this explicit
				// call is what leaves the bottom part inert.
				itemView.buttomLayout.setClickable(false);
			} else {
				InvitedJobClickListener jobListener = new InvitedJobClickListener(currentInvite);
				itemView.buttomLayout.setOnClickListener(jobListener);
			}
			
			itemView.linearTopLayout.setOnLongClickListener(new InvitedItemLongClickListener(currentInvite));
			itemView.buttomLayout.setOnLongClickListener(new InvitedItemLongClickListener(currentInvite));
			itemView.memHoScrolllayout.setOnLongClickListener(new InvitedItemLongClickListener(currentInvite));
				
		}
		
		// Must follow the holder assignment above, because updateDeleteState styles the itemView
		// field rather than a holder passed to it.
		updateDeleteState(currentInvite, position);
		return convertView;
	}
	
	/**
	 * Shared by the top, bottom and scroll layouts in normal mode; returning true consumes the
	 * press, so no click follows it.
	 */
	class InvitedItemLongClickListener implements android.view.View.OnLongClickListener {

		private EmployerInvitedModel invite;
		
		public InvitedItemLongClickListener(EmployerInvitedModel invite) {
			super();
			this.invite = invite;
		}

		@Override
		public boolean onLongClick(View v) {
			// Replaces any earlier pick with this invite.
			selectedInvites.clear();
			selectedInvites.add(invite);
			showDeleteDialog(context3);
			
			return true;
		}
	}
	
	/**
	 * 创建自定义Dailog
	 */
	private void showDeleteDialog(Context context) {

		// Both buttons get a listener over the same dialog, and that listener tells them apart by
		// view id.
		CommDialog dialog = new CommDialog(context);
		dialog.getTitleText().setText(R.string.chat_delet_title);
		dialog.getContentText().setText(R.string.chat_delet_warning);
		dialog.getAlbumButton().setText(R.string.chat_delet_true);
		dialog.getCancleButton().setText(R.string.chat_delet_cancle);
		dialog.show();
		
		dialog.getAlbumButton().setOnClickListener(
				new InvitedDialogClickListener(dialog));
		dialog.getCancleButton().setOnClickListener(
				new InvitedDialogClickListener(dialog));
	}

	class InvitedDialogClickListener implements View.OnClickListener {

		private Dialog dialog;
		
		public InvitedDialogClickListener(Dialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_cancle:

				
				// Forgets the long-pressed pick so that a later mode-3 delete does not send it.
				selectedInvites.clear();
				dialog.dismiss();

				break;
				
			case R.id.dialog_album:

				
				// With no picks nothing is sent and the dialog stays open, since dismiss is inside
				// this branch.
				if (selectedInvites != null && selectedInvites.size() > 0) {
					
					ApplayCollDeletModel model = buildDeleteModel();
					progressDialog.show(R.string.deleting);
					// 添加删除联系人事件
					Thread deleteUser = new Thread(new RequestTask(model,
							"employerInvitedBatchDel", controller));
					// The request runs on a new thread so it stays off the UI thread; its result
					// goes to controller.
					deleteUser.start();

					dialog.dismiss();
				}
				break;


			default:
				break;
			}
		}

	}
	
	/**
	 * 更新删除信息
	 * 
	 * @param invite
	 * @param position
	 */
	public void updateDeleteState(EmployerInvitedModel invite, final int position) {

			// Styles the itemView field, so it has to run right after getView has bound that
			// holder; the position argument is not used.
			if (invite.isDelete()) {
				itemView.deleteImageButton.setSelected(true);
			} else {
				itemView.deleteImageButton.setSelected(false);
			}
	}

	/**
	 * Toggles one invite's pick from any row part in a selection mode, then keeps the host's
	 * select-all state and the visible row's button in step.
	 */
	class InvitedItemClickListener implements View.OnClickListener {

		private EmployerInvitedModel invite;
		private int position;

		public InvitedItemClickListener(EmployerInvitedModel invite, int position) {
			super();
			this.invite = invite;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 设置单个选中
			state = 1;
			
			// Setting state to 1 first means later rebinds keep this flag instead of mode 4 or 5
			// forcing it again.
			if (this.invite.isDelete()) {
				this.invite.setDelete(false);
				// 从选中的list取出未选中的应聘信息
				if (selectedInvites.contains(this.invite))
					selectedInvites.remove(this.invite);
				
				// 取消全选
				if (selectedInvites == null || selectedInvites.size() < invites.size()) {
					((MemTableActivity)parentFragment.getActivity()).updateSelection(0);
				}
			} else {
				// With 5 invites and 4 picked, picking the fifth makes the sizes equal and calls
				// updateSelection(1); unpicking any row then calls updateSelection(0). The cast
				// needs the fragment's host to be a MemTableActivity.
				this.invite.setDelete(true);
				// 加入选中的应聘信息
				if (!selectedInvites.contains(this.invite))
					selectedInvites.add(this.invite);

				// 全选
				if (selectedInvites != null && selectedInvites.size() == invites.size()) {
					((MemTableActivity)parentFragment.getActivity()).updateSelection(1);
				}
			}

			// Worked case: first visible 3 and last visible 8 give p1 = 2 and p2 = 7, so a click
			// on position 4 is in range and reads child 2.
			final int p1 = listView3.getFirstVisiblePosition() - 1;
			final int p2 = listView3.getLastVisiblePosition() - 1;

			// 判断当前点击的item是否在listview显示
			if (position >= p1 && position <= p2) {
				final View view = listView3.getChildAt(position - p1);

				// Only the matching visible child is restyled; no data-set change is signalled for
				// a toggle.
				if (view.getTag() instanceof UserItemView) {
					UserItemView holder1 = (UserItemView) view.getTag();
					if (this.invite.isDelete()) {
						holder1.deleteImageButton.setSelected(true);
					} else {
						holder1.deleteImageButton.setSelected(false);
					}
				}
			}
		
		}
	}
	
	// 雇主端乃应邀联系人动态界面的点击事件
	class InvitedJobClickListener implements View.OnClickListener {

		private EmployerInvitedModel invite;

		public InvitedJobClickListener(EmployerInvitedModel invite) {
			super();
			this.invite = invite;
		}

		@Override
		public void onClick(View v) {
			
			// Opens the job detail only when the invite carries a job; otherwise the tap does
			// nothing.
			if(invite.getJob() != null ) {
				
				YgzUserService userService = new YgzUserService();
				// 重global获取user
				User user = AppGlobals.currentUser;
				if (user == null) {
					try {
						// Falls back to loading the user by the stored userId; any failure is
						// swallowed, so the user set on the job can stay null.
						user = userService.loadMyUser(AppGlobals.prefs.getString("userId"));
					} catch (Exception e) {
					}
				}
				// 制作消息Job实体进入详情页面
				Intent intent = new Intent(context3, JobDetailActivity.class);
				Bundle bundle = new Bundle();
				// Sets the user on the invite's own job object before that object is serialized
				// into the extras.
				invite.getJob().setUser(user);
	
				bundle.putSerializable("job", invite.getJob());
				intent.putExtras(bundle);
				context3.startActivity(intent);
			}
		}
	}

	@Override
	public void onStateChanged(int newState) {
		// Mode 3 sends one batch delete for all current picks, however they were made; with no
		// picks it only shows a toast.
		if (newState == 3) {
			
			if (selectedInvites != null && selectedInvites.size() > 0) {

				// 用选中的bean构造bean
				ApplayCollDeletModel model = buildDeleteModel();

				// 显示dailog
				progressDialog.show(R.string.deleting);

				// 添加删除联系人事件
				Thread addUser = new Thread(new RequestTask(model,
						"employerInvitedBatchDel", controller));
				addUser.start();
			} else {
				
				Toast.makeText(context3, "您没有选择要删除的记录，请选择要删除记录！", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * @Desc 构建雇主端应聘列表BusinessModel对象
	 * @return
	 */
	private ApplayCollDeletModel buildDeleteModel() {
		// Sends stripped copies that hold only the id, job id, user id and seeker id; for example,
		// two picks become a two-item list of those keys.
		ApplayCollDeletModel invitedDel = new ApplayCollDeletModel();

		List<EmployerInvitedModel> employerInvitedBeanList = new ArrayList<EmployerInvitedModel>();


		invitedDel.setCmdCode("employerInvitedBatchDel");

		for (EmployerInvitedModel temp : selectedInvites) {
			EmployerInvitedModel del = new EmployerInvitedModel();
			del.setId(temp.getId());
			del.setJobId(temp.getJobId());
			del.setUserId(temp.getUserId());
			del.setSeekerId(temp.getSeekerId());
			employerInvitedBeanList.add(del);
		}
		invitedDel.setEmployerInvitedList(employerInvitedBeanList);
		
		return invitedDel;
	}
	
	@Override
	public void onStateReady(int state) {
		// Mode 4 empties the picks and mode 5 replaces them with every invite; both set every
		// invite's flag to match, off-screen rows included.
		if (state == 4){
			
			selectedInvites.clear();
		}else if (state == 5){
			
			selectedInvites.clear();
			selectedInvites.addAll(invites);
		}
		for (EmployerInvitedModel invite : invites) {
			invite.setDelete(state == 5);
		}
		
	}
	
	public List<EmployerInvitedModel> getSelectedInvites() {
		// Returns the field itself, so callers see and can change the adapter's picks.
		return selectedInvites;
	}

}
