/*
 * Adapts the fragment's invite list into rows with agree/reject buttons and a delete-selection
 * mode driven by the inherited state value. getView rebinds each row from the current state. It
 * wires either toggle listeners that add or remove the invite in the shared selected list, or a
 * detail click plus a long press that selects one invite and opens a confirm dialog.
 * onStateChanged(3) and the dialog's confirm button both call buildDeleteModel and run a
 * RequestTask on a new thread, whose result goes to the delete handler. onStateReady bulk-sets
 * flags and the selection for states 4 and 5, and toggling any row forces the state back to 1.
 */
package com.solrevik.adapter;

import android.app.Dialog;
import android.content.Context;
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
import com.solrevik.activity.MemTableActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.model.ApplayCollDeletModel;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.model.SkAgreeRejectModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.fragment.EmployerInvitedFragment;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.InvitedDeleteHandler;
import com.solrevik.handler.InvitedListHandler;
import com.solrevik.listener.InviteActionListener;
import com.solrevik.listener.UserDetailClickListener;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.InvitedItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请求职者列表适配器
 */
public class EmployerInvitedAdapter2 extends BaseListAdapter {

	/**
	 * Same list object the fragment returns, so getCount and getView read its current contents
	 * whenever the list is redrawn.
	 */
	private List<EmployerInvitedModel> invites;

	/**
	 * Holder of the row most recently bound in getView; updateDeleteState writes to it, so it
	 * reaches the right row only when called from getView after the holder is set.
	 */
	private UserItemView itemView;
	private Context context;
	private ListView listView;

	/**
	 * Invite of the row most recently bound; overwritten on every getView call.
	 */
	private EmployerInvitedModel current;

	/**
	 * Handed to every row's InviteActionListener for agree and reject actions.
	 */
	private InvitedListHandler presenter;

	/**
	 * Receives the batch delete result from RequestTask.
	 */
	private BaseHandler handler;

	/**
	 * One shared model, registered with the superclass and passed to every row's
	 * InviteActionListener.
	 */
	private SkAgreeRejectModel agreeRejectModel;

	private EmployerInvitedFragment fragment;

	/**
	 * Invites marked for deletion; the toggle, long-press and bulk paths all edit this one list,
	 * and buildDeleteModel reads it.
	 */
	private List<EmployerInvitedModel> selected;

	public EmployerInvitedAdapter2(EmployerInvitedFragment fragment) {
		super(fragment.getActivity(), fragment.getListView());
		this.fragment = fragment;
		this.invites = fragment.getInvitedList();
		this.context = fragment.getActivity();
		this.listView = fragment.getListView();

		this.presenter = new InvitedListHandler(this, fragment.getListView());

		this.handler = new InvitedDeleteHandler(fragment, this);

		agreeRejectModel = new SkAgreeRejectModel();

		selected = new ArrayList<EmployerInvitedModel>();

		// Registers the shared model and list with the superclass before any row is drawn.
		this.setModel(agreeRejectModel);
		this.setInvitedList(invites);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Rows are never selectable as list items, so taps reach only the child views' own listeners.
	 */
	@Override
	public boolean isEnabled(int position) {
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
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		current = invites.get(position);

		InvitedItemBinder binder = new InvitedItemBinder();

		// Only new rows are inflated and given a holder in their tag; recycled rows reuse that
		// holder. A createItemView failure is only logged.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.member_invited_sk_item, null);

			try {
				itemView = binder.createItemView(convertView, context);
			} catch (Exception e) {
				e.printStackTrace();
			}

			convertView.setTag(itemView);
		} else {
			itemView = (UserItemView) convertView.getTag();
		}
		
		// Reset to visible first, because a recycled row may have been hidden by an earlier type 2
		// or 3 bind.
		itemView.buttomLayout.setVisibility(View.VISIBLE);

		// Fragment types 1, 2 and 3 set the status to 0, 2 and 6 before the binder calls below
		// receive the model; types 2 and 3 also hide the bottom layout.
		if (fragment.getType() == 1) {
			current.setAgreeRejectStatus(0);
		} else if (fragment.getType() == 2) {

			current.setAgreeRejectStatus(2);
			itemView.buttomLayout.setVisibility(View.GONE);
		} else if (fragment.getType() == 3) {
			current.setAgreeRejectStatus(6);
			itemView.buttomLayout.setVisibility(View.GONE);
		}

		// 设置内部水平滚动布局宽度为手机屏宽
		WindowManager windowManager = ((FragmentActivity) context)
				.getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.memAllLayout
				.getLayoutParams();
		// Example: a 1080 px screen with 20 px left and right margins gives a 1040 px wide row.
		lp.width = displayMetrics.widthPixels - lp.rightMargin
				- lp.leftMargin;
		itemView.memAllLayout.setLayoutParams(lp);

		// State 1 is per-item editing, 4 clears all selections and 5 selects all. Any other state
		// is normal browsing and drops the selection. Long press is cleared here and set again
		// only in normal browsing.
		itemView.memAllLayout.setOnLongClickListener(null);
		itemView.memHoScrolllayout.setOnLongClickListener(null);
		if (state == 1) {
			// 如果是编辑模式，添加监听,長按失效,点击选中删除
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
			// Each of the three views gets its own listener instance, all toggling the same invite
			// and position.
			itemView.memAllLayout.setOnClickListener(new InviteToggleListener(
					current, position));
			itemView.memHoScrolllayout
					.setOnClickListener(new InviteToggleListener(current,
							position));
			itemView.deleteImageButton
					.setOnClickListener(new InviteToggleListener(current,
							position));
		} else if(state == 4){
			//取消全选模式
				
				current.setDelete(false);
				itemView.memAllLayout.setOnClickListener(new InviteToggleListener(current, position));
				itemView.memHoScrolllayout.setOnClickListener(new InviteToggleListener(current, position));
				itemView.deleteImageButton.setVisibility(View.VISIBLE);
				itemView.deleteImageButton.setOnClickListener(new InviteToggleListener(current, position));
		} else if (state == 5) {
			// 全选模式

			itemView.memAllLayout.setClickable(false);
			// Select-all mode forces the flag on at bind time, so rows drawn after scrolling still
			// show as selected.
			current.setDelete(true);
			itemView.memAllLayout.setOnClickListener(new InviteToggleListener(
					current, position));
			itemView.memHoScrolllayout
					.setOnClickListener(new InviteToggleListener(current,
							position));
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
			itemView.deleteImageButton
					.setOnClickListener(new InviteToggleListener(current,
							position));
		} else {
			// 如果不是编辑删除模式，只添加事件监听

			selected.clear();

			current.setDelete(false);
			itemView.deleteImageButton.setVisibility(View.GONE);
			UserDetailClickListener userListener = new UserDetailClickListener(
					current, null, context, position);
			userListener.setUserItemView(itemView);
			userListener.setListView(fragment.getListView());
			userListener.setFragment(fragment);
			itemView.memAllLayout.setClickable(true);
			itemView.memAllLayout.setOnClickListener(userListener);
			// A long press on either view selects only this invite and opens the confirm dialog.
			itemView.memAllLayout
					.setOnLongClickListener(new InviteLongClickListener(current));
			itemView.memHoScrolllayout
			.setOnLongClickListener(new InviteLongClickListener(
					current));
		}

		try {
			// Binding errors are logged and the row is still returned.
			binder.bindInvited(itemView, context, current);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 设置同意或者拒绝监听器
		InviteActionListener actionListener = new InviteActionListener(
				agreeRejectModel, presenter);

		// A fresh listener per bind carries this row's position and invite, while the model and
		// presenter stay shared by all rows.
		actionListener.setPosition(position);
		actionListener.setEmployerInvited(current);

		actionListener.setContext(context);
		actionListener.setUserItemView(itemView);
		actionListener.setListView(listView);
		actionListener.setType(1);

		itemView.agreeButtonLayout.setOnClickListener(actionListener);
		itemView.rejectButtonLayout.setOnClickListener(actionListener);

		// Must run after itemView is assigned above, since updateDeleteState writes to the field
		// rather than to a passed holder.
		updateDeleteState(current, position);

		binder.updateButtons(itemView, current, context);

		return convertView;
	}

	/**
	 * 显示删除dialog弹窗
	 * 
	 * @param context
	 */
	private void showDeleteDialog(Context context) {

		CommDialog dialog = new CommDialog(context);

		dialog.getTitleText().setText(R.string.chat_delet_title);
		dialog.getContentText().setText(R.string.chat_delet_warning);

		dialog.getAlbumButton().setText(R.string.chat_delet_true);
		dialog.getCancleButton().setText(R.string.chat_delet_cancle);

		// Listeners are attached after show(); both buttons use one listener class, which tells
		// them apart by view id.
		dialog.show();

		// 确定删除
		dialog.getAlbumButton().setOnClickListener(
				new InviteDialogListener(dialog));

		// 取消
		dialog.getCancleButton().setOnClickListener(
				new InviteDialogListener(dialog));

	}

	/**
	 * 更新界面上面的删除按钮状态
	 * 
	 * @param model
	 * @param position
	 */
	public void updateDeleteState(EmployerInvitedModel model, int position) {

		if (model.isDelete()) {
			itemView.deleteImageButton.setSelected(true);
		} else {
			itemView.deleteImageButton.setSelected(false);
		}
	}

	@Override
	public void onStateChanged(int state) {

		// State 3 sends the selection as a batch delete on a new thread while the progress dialog
		// shows; an empty selection only shows a toast.
		if (state == 3) {
			// 删除

			if (selected != null && selected.size() > 0) {
				ApplayCollDeletModel model = buildDeleteModel();
				progressDialog.show(R.string.deleting);
				new Thread(new RequestTask(model,
						"employerInvitedBatchDel", handler)).start();
			} else {
				Toast.makeText(context, "您没有选择要删除的记录，请选择要删除记录！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private ApplayCollDeletModel buildDeleteModel() {
		ApplayCollDeletModel model = new ApplayCollDeletModel();
		List<EmployerInvitedModel> list = new ArrayList<EmployerInvitedModel>();
		// Same command code that both callers pass to RequestTask.
		model.setCmdCode("employerInvitedBatchDel");

		for (EmployerInvitedModel coll : selected) {

			// Each selected invite is copied into a new model holding only its id, job, user and
			// seeker ids, so the request carries just those fields.
			EmployerInvitedModel collModel = new EmployerInvitedModel();
			collModel.setId(coll.getId());
			collModel.setJobId(coll.getJobId());
			collModel.setUserId(coll.getUserId());
			collModel.setSeekerId(coll.getSeekerId());
			list.add(collModel);
		}

		model.setEmployerInvitedList(list);

		return model;
	}

	class InviteToggleListener implements View.OnClickListener {
		private EmployerInvitedModel invite;
		private int position;

		public InviteToggleListener(EmployerInvitedModel invite, int position) {
			this.invite = invite;
			this.position = position;

		}

		@Override
		public void onClick(View v) {
			// Any toggle forces per-item editing, so later binds stop reapplying the select-all or
			// clear-all flags.
			state = 1;

			if (invite.isDelete()) {

				invite.setDelete(false);

				if (selected.contains(invite)) {
					selected.remove(invite);
				}

				// Tells the activity the selection is no longer complete; e.g. with 3 invites and
				// 2 still selected, updateSelection(0) is called.
				if (selected == null || selected.size() < invites.size()) {
					((MemTableActivity)fragment.getActivity()).updateSelection(0);
				}

			} else {

				invite.setDelete(true);

				if (!selected.contains(invite)) {
					selected.add(invite);
				}

				// Selecting every row by hand, e.g. the third of 3, reports updateSelection(1).
				if (selected != null && selected.size() == invites.size()) {
					((MemTableActivity)fragment.getActivity()).updateSelection(1);
				}
			}

			// Both bounds shift down by one, so adapter position p maps to child index p - first +
			// 1; with first visible 5, position 6 is child 2.
			int position1 = listView.getFirstVisiblePosition() - 1;
			int position2 = listView.getLastVisiblePosition() - 1;

			// Only an on-screen row is redrawn here; off-screen rows pick up the flag from
			// updateDeleteState when next bound.
			if (position >= position1 && position <= position2) {
				View item = listView.getChildAt(position - position1);
				if (item.getTag() instanceof UserItemView) {
					UserItemView job = (UserItemView) item.getTag();

					if (invite.isDelete()) {
						job.deleteImageButton.setSelected(true);
					} else {
						job.deleteImageButton.setSelected(false);
					}

				}
			}
		}
	}

	class InviteLongClickListener implements View.OnLongClickListener {

		private EmployerInvitedModel invite;

		public InviteLongClickListener(EmployerInvitedModel invite) {
			this.invite = invite;

		}

		@Override
		public boolean onLongClick(View v) {

			// A long press replaces any earlier selection with this one invite.
			selected.clear();
			selected.add(invite);

			// 返回true则不会再执行该item的click方法。
			showDeleteDialog(context);

			return true;
		}

	}

	class InviteDialogListener implements android.view.View.OnClickListener {

		private Dialog dialog;

		public InviteDialogListener(Dialog dialog) {
			this.dialog = dialog;

		}

		@Override
		public void onClick(View v) {

			// Both dialog buttons share this listener; the clicked view's id picks the action.
			switch (v.getId()) {
			case R.id.dialog_cancle:
				// 取消

				selected.clear();

				dialog.dismiss();

				break;
			case R.id.dialog_album:

				// With an empty selection the dialog stays open and nothing is sent.
				if (selected != null && selected.size() > 0) {
					ApplayCollDeletModel model = buildDeleteModel();
					progressDialog.show(R.string.deleting);
					new Thread(new RequestTask(model,
							"employerInvitedBatchDel", handler)).start();
					dialog.dismiss();
				}

				break;

			default:
				break;
			}

		}

	}

	/**
	 * State 4 empties the selection and state 5 fills it with every invite; both set every
	 * invite's flag to match, off-screen rows included.
	 */
	@Override
	public void onStateReady(int state) {
		if (state == 4) {

			selected.clear();

		} else if (state == 5) {

			selected.clear();
			selected.addAll(invites);
		}
		// Any other state also clears every flag but leaves the selection list as it is.
		for (EmployerInvitedModel invite : invites) {
			invite.setDelete(state == 5);
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

	public List<EmployerInvitedModel> getSelected() {
		return selected;
	}
	
}
