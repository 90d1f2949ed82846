/*
 * Backs the seeker's list of job applications: each row shows an application with agree and reject
 * buttons, and the adapter keeps one shared list of rows picked for deletion. getView stamps an
 * agree/reject status chosen by the fragment type and binds the row. It then wires pick-toggle
 * listeners in modes 1, 4 and 5, or detail, job and long-press listeners otherwise, and attaches
 * the agree/reject listener in every mode. onStateReady sets the picks for mode 4 or 5,
 * onStateChanged with mode 3 sends a batch delete, and a long press picks one row behind a confirm
 * dialog. Deletes run on a new thread and report to a DeleteApplyHandler.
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
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.model.ApplayCollDeletModel;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.SkAgreeRejectModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.handler.ApplyResultHandler;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.DeleteApplyHandler;
import com.solrevik.fragment.SeekerHistoryFragment;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.listener.InviteActionListener;
import com.solrevik.listener.UserDetailClickListener;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.ApplyUserItemHelper;
import com.solrevik.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;

public class SeekerApplyAdapter extends BaseListAdapter {

	/**
	 * Read once from getApplies() and also passed to setApplyList; getCount, getItem, onStateReady
	 * and the select-all checks index this same list.
	 */
	private List<SeekerApplyModel> applies;
	// 当前滑动到的view
	private UserItemView itemView;

	/**
	 * Application of the row bound most recently; the listeners capture their own application
	 * instead of reading this field.
	 */
	private SeekerApplyModel currentApply;
	/**
	 * Result handler for agree/reject actions, built over this adapter and the list view and
	 * shared by every row's InviteActionListener.
	 */
	private ApplyResultHandler sessionHelper;

	private BaseHandler controller;
	private Context context2;
	private ListView listView2;
	private SeekerHistoryFragment parentFragment;
	/**
	 * One request model shared by every row's InviteActionListener and also passed to setModel.
	 */
	private SkAgreeRejectModel agreeRejectModel;
	// list，用于储存选中的应聘信息
	private List<SeekerApplyModel> selectedApplies;

	public SeekerApplyAdapter(SeekerHistoryFragment fragment) {
		super(fragment.getActivity(), fragment.getListView());
		this.applies = fragment.getApplies();

		this.context2 = fragment.getActivity();
		this.parentFragment = fragment;
		this.listView2 = fragment.getListView();

		sessionHelper = new ApplyResultHandler(this, fragment.getListView());
		controller = new DeleteApplyHandler(fragment, this);
		agreeRejectModel = new SkAgreeRejectModel();
		selectedApplies = new ArrayList<SeekerApplyModel>();
		this.setModel(agreeRejectModel);
		this.setApplyList(applies);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is enabled as a list item, so taps go only to the listeners on the inner layouts.
		return false;
	}

	@Override
	public int getCount() {
		return applies.size();
	}

	@Override
	public Object getItem(int position) {
		return applies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		currentApply = applies.get(position);
		ApplyUserItemHelper viewHelper = new ApplyUserItemHelper();
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context2).inflate(
					R.layout.member_apply_user_item, null);

			itemView = viewHelper.createViewHolder(convertView, context2);
			convertView.setTag(itemView);

		} else {

			itemView = (UserItemView) convertView.getTag();

		}
		// The fragment type picks the status stamped on each bound row: 1 gives 0, 2 gives 2 and 3
		// gives 6; any other type leaves the stored value.
		if (parentFragment.getType() == 1) {
			currentApply.setAgreeRejectStatus(0);
		} else if (parentFragment.getType() == 2) {
			currentApply.setAgreeRejectStatus(2);
		}else if (parentFragment.getType() == 3) {
			currentApply.setAgreeRejectStatus(6);
		}

		
		// 计算屏幕宽度
		WindowManager wm = ((FragmentActivity) context2).getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		
		// 动态修改每个Item的宽度
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)itemView.memAllLayout.getLayoutParams();
    	// Stretches the row to the screen width less its side margins, e.g. a 720 px screen with
    	// 16 px on each side gives 688 px.
    	layoutParams.width = dm.widthPixels - layoutParams.rightMargin - layoutParams.leftMargin;
    	itemView.memAllLayout.setLayoutParams(layoutParams);
		
		// The request model's apply status is passed to the binder as its command code.
		int cmdCode = parentFragment.getRequestModel().getApplyStatus();

		// A binding failure is only logged; the mode listeners and the agree/reject wiring below
		// still run for the row.
		try {
			viewHelper.bindApplyUser(itemView, context2, currentApply, cmdCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Modes 1 and 4 make the top and content parts non-clickable, and mode 5 the top and
		// bottom parts. In each of these modes the scroll layout and delete button toggle the
		// pick. Mode 1 keeps the flag, while modes 4 and 5 force it false or true.
		if (this.state == 1) {

			itemView.linearTopLayout.setClickable(false);
			itemView.contentLayout.setClickable(false);
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
			itemView.memHoScrolllayout
					.setOnClickListener(new SeekerItemClickListener(currentApply ,position));

			itemView.deleteImageButton
					.setOnClickListener(new SeekerItemClickListener(currentApply ,position));

		} else if (this.state == 4) {

			itemView.linearTopLayout.setClickable(false);
			itemView.contentLayout.setClickable(false);
			currentApply.setDelete(false);
			itemView.memHoScrolllayout
					.setOnClickListener(new SeekerItemClickListener(currentApply ,position));
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
			itemView.deleteImageButton
					.setOnClickListener(new SeekerItemClickListener(currentApply ,position));

		} else if (this.state == 5){

			itemView.linearTopLayout.setClickable(false);
			itemView.buttomLayout.setClickable(false);
			
			currentApply.setDelete(true);
			itemView.memHoScrolllayout
					.setOnClickListener(new SeekerItemClickListener(currentApply ,position));
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
			itemView.deleteImageButton
					.setOnClickListener(new SeekerItemClickListener(currentApply ,position));
		
		} else {
			
			// Any normal-mode bind empties the picks, so picks survive only while a selection mode
			// lasts.
			selectedApplies.clear();
			
			currentApply.setDelete(false);
			itemView.deleteImageButton.setVisibility(View.GONE);

			UserDetailClickListener listener = new UserDetailClickListener(currentApply,
					null, context2, position);
			listener.setUserItemView(itemView);
			listener.setListView(parentFragment.getListView());
			listener.setFragment(parentFragment);

			// Setting these listeners also makes the top and content parts clickable again after a
			// selection mode turned that off.
			itemView.linearTopLayout.setOnClickListener(listener);

			SeekerJobClickListener jobListener = new SeekerJobClickListener(
					currentApply);
			itemView.contentLayout
					.setOnClickListener(jobListener);
			
			itemView.linearTopLayout.setOnLongClickListener(new SeekerItemLongClickListener(currentApply));
			itemView.contentLayout.setOnLongClickListener(new SeekerItemLongClickListener(currentApply));
			itemView.memHoScrolllayout.setOnLongClickListener(new SeekerItemLongClickListener(currentApply));
		}

		// A fresh listener is made on each bind and carries this row's application, holder and
		// position; it is attached in every mode, so agree and reject stay active while picking.
		InviteActionListener inviteListener = new InviteActionListener(
				agreeRejectModel, sessionHelper);
		inviteListener.setPosition(Integer.valueOf(position));
		inviteListener.setSeekerApply(currentApply);
		inviteListener.setContext(context2);
		inviteListener.setUserItemView(itemView);
		inviteListener.setListView(listView2);
		inviteListener.setType(1);

		itemView.agreeButtonLayout.setOnClickListener(inviteListener);
		itemView.rejectButtonLayout.setOnClickListener(inviteListener);

		updateDeleteState(currentApply, position);
		// Runs last, so the buttons reflect the status stamped above and the binding done earlier.
		viewHelper.updateAgreeButtons(itemView, currentApply, context2);
		return convertView;
	}
	
	/**
	 * Used in normal mode on the top, content and scroll parts; returning true consumes the press,
	 * so no click follows it.
	 */
	class SeekerItemLongClickListener implements android.view.View.OnLongClickListener {

		private SeekerApplyModel apply;
		
		public SeekerItemLongClickListener(SeekerApplyModel apply) {
			super();
			this.apply = apply;
		}

		@Override
		public boolean onLongClick(View v) {
			// Replaces any earlier picks with this one row.
			selectedApplies.clear();
			// The long-pressed row becomes the only pick before the dialog asks for confirmation.
			selectedApplies.add(apply);
			showDeleteDialog(context2);
			
			return true;
		}
		
	}
	
	/**
	 * 创建自定义Dailog
	 */
	private void showDeleteDialog(Context context) {

		// Both buttons share one listener type over this dialog, which tells them apart by view
		// id.
		CommDialog dialog = new CommDialog(context);
		dialog.getTitleText().setText(R.string.chat_delet_title);
		dialog.getContentText().setText(R.string.chat_delet_warning);
		dialog.getAlbumButton().setText(R.string.chat_delet_true);
		dialog.getCancleButton().setText(R.string.chat_delet_cancle);
		dialog.show();
		
		dialog.getAlbumButton().setOnClickListener(
				new SeekerDialogClickListener(dialog));
		dialog.getCancleButton().setOnClickListener(
				new SeekerDialogClickListener(dialog));
	}

	class SeekerDialogClickListener implements View.OnClickListener {

		private Dialog dialog;
		
		public SeekerDialogClickListener(Dialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_cancle:
				
				
				// Drops the long-pressed pick so that a later mode-3 delete does not send it.
				selectedApplies.clear();
				dialog.dismiss();

				break;
				
			case R.id.dialog_album:

				
				// With no picks nothing is sent and the dialog stays open, since dismiss is inside
				// this branch.
				if (selectedApplies != null && selectedApplies.size() > 0) {
					
					ApplayCollDeletModel model = buildDeleteModel();
					progressDialog.show(R.string.deleting);
					Thread deleteUser = new Thread(new RequestTask(model,
							"employerInvitedBatchDel", controller));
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
	 * 根据是否选中删除，更新删除按钮的选中状态
	 * 
	 * @param apply
	 * @param position
	 */
	public void updateDeleteState(SeekerApplyModel apply, final int position) {

			// Styles the itemView field, so it has to run right after getView binds that holder;
			// the position argument is not used.
			if (apply.isDelete())
				itemView.deleteImageButton.setSelected(true);
			else
				itemView.deleteImageButton.setSelected(false);
	}

	class SeekerItemClickListener implements View.OnClickListener {

		private SeekerApplyModel apply;
		private int position;

		public SeekerItemClickListener(SeekerApplyModel apply, int position) {
			super();
			this.apply = apply;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 设置单个选中
			state = 1;
			
			if (this.apply.isDelete()) {
				this.apply.setDelete(false);
				// 从选中的list取出未选中的应聘信息
				if (selectedApplies.contains(this.apply))
					selectedApplies.remove(this.apply);
				
				// 取消全选
				if (selectedApplies == null || selectedApplies.size() < applies.size()) {
					((MemTableActivity)parentFragment.getActivity()).updateSelection(0);
				}
			} else {
				// With 3 applications and 2 picked, picking the third calls updateSelection(1);
				// unpicking any row then calls updateSelection(0). The host activity must be a
				// MemTableActivity for the cast.
				this.apply.setDelete(true);
				// 加入选中的应聘信息
				if (!selectedApplies.contains(this.apply))
					selectedApplies.add(this.apply);

				// 全选
				if (selectedApplies != null && selectedApplies.size() == applies.size()) {
					((MemTableActivity)parentFragment.getActivity()).updateSelection(1);
				}
			}
			
			

			// Worked case: first visible 0 and last visible 5 give p1 = -1 and p2 = 4, so position
			// 2 is in range and reads child 3.
			final int p1 = listView2.getFirstVisiblePosition() - 1;
			final int p2 = listView2.getLastVisiblePosition() - 1;

			// 判断当前点击的item是否在listview显示
			if (position >= p1 && position <= p2) {
				final View view = listView2.getChildAt(position - p1);

				if (view.getTag() instanceof UserItemView) {
					UserItemView holder1 = (UserItemView) view.getTag();
					if (this.apply.isDelete()) {
						holder1.deleteImageButton.setSelected(true);
					} else {
						holder1.deleteImageButton.setSelected(false);
					}
				}
			}
			
		}
	}

	// 雇主端乃应聘联系人动态界面的点击事件
	class SeekerJobClickListener implements View.OnClickListener {

		private SeekerApplyModel apply;

		public SeekerJobClickListener(SeekerApplyModel apply) {
			super();
			this.apply = apply;
		}

		@Override
		public void onClick(View v) {
			// Marks the application's own job as applied before it is serialized, so the detail
			// page receives that status.
			Job job = apply.getJob();
			job.setSeekerApplyStatus(JobApplyCollModel.APPLY_STATUS_APPLY);

			YgzUserService userService = new YgzUserService();
			// 重gloabal获取user
			User user = AppGlobals.currentUser;
			if (user == null) {
				try {
					// Falls back to the stored userId; any failure is swallowed and leaves the
					// job's user null.
					user = userService.loadMyUser(AppGlobals.prefs
							.getString("userId"));
				} catch (Exception e) {
				}
			}
			// 制作消息Job实体进入详情页面
			job.setUser(user);

			Intent intent = new Intent(context2, JobDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("job", job);
			intent.putExtras(bundle);
			context2.startActivity(intent);
		}
	}

	@Override
	public void onStateChanged(int newState) {
		// Mode 3 deletes all current picks in one request; with none picked it only shows a toast.
		if (newState == 3) {
			
			if (selectedApplies != null && selectedApplies.size() > 0) {

				// 用选中的bean构造bean
				ApplayCollDeletModel model = buildDeleteModel();

				// 显示dailog
				progressDialog.show(R.string.deleting);

				// 添加删除联系人事件
				Thread addUser = new Thread(new RequestTask(model,
						"employerInvitedBatchDel", controller));
				addUser.start();
			} else {
				
				Toast.makeText(context2, "您没有选择要删除的记录，请选择要删除记录！", Toast.LENGTH_SHORT).show();
			}

		} 
	}

	/**
	 * @Desc 构建雇主端应聘列表BusinessModel对象
	 * @return
	 */
	private ApplayCollDeletModel buildDeleteModel() {
		// Copies keep only the id, job id, user id and employer id of each pick, under the
		// seekerApplyBatchDel command code.
		ApplayCollDeletModel applyDel = new ApplayCollDeletModel();

		List<SeekerApplyModel> seeApplyBeanList = new ArrayList<SeekerApplyModel>();

		applyDel.setCmdCode("seekerApplyBatchDel");

		for (SeekerApplyModel temp : selectedApplies) {
			SeekerApplyModel del = new SeekerApplyModel();
			del.setId(temp.getId());
			del.setJobId(temp.getJobId());
			del.setUserId(temp.getUserId());
			del.setEmployerId(temp.getEmployerId());
			seeApplyBeanList.add(del);
		}
		applyDel.setSeekerApplyList(seeApplyBeanList);
		
		return applyDel;
	}
	
	@Override
	public void onStateReady(int state) {
		// Mode 4 empties the picks and mode 5 replaces them with every application; both set
		// every application's flag to match, off-screen rows included.
		if (state == 4){
			
			selectedApplies.clear();
		}else if (state == 5){
			
			selectedApplies.clear();
			selectedApplies.addAll(applies);
		}
		for (SeekerApplyModel apply : applies) {
			apply.setDelete(state == 5);
		}
		
	}

	@Override
	public Context getContext() {
		// Returns the fragment's activity captured at construction.
		return this.context2;
	}

	public List<SeekerApplyModel> getSelectedApplies() {
		// Returns the field itself, so callers share the adapter's picks.
		return selectedApplies;
	}

}
