/*
 * Click handler for the buttons of a job list row (list type 1) or a job detail screen (list type
 * 2): route plan, apply, collect, share, phone and chat. Callers construct it with a shared
 * JobApplyCollModel and handler, then must set job, context, position and list type before a
 * click, plus the list view for type 1 or the item view for type 2. Apply and collect first
 * require saved credentials. They then set the job's status at once, rebind its buttons and start
 * a "seekerApply" RequestTask on a new thread whose result goes to the handler.
 */
package com.solrevik.listener;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.RoutePlanActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.handler.BaseHandler;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.JobApplyItemBinder;
import com.solrevik.ui.ShareHelper;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;

public class JobApplyClickListener implements OnClickListener {
	private JobItemView jobItemView;
	private Job job;
	private BaseHandler handler;
	private Context context;
	private Integer position;
	private ListView listView;
	private Integer listType;
	private JobApplyCollModel applyModel;
	private boolean useSearchLocation=false;//是否使用搜索定位

	public JobApplyClickListener(JobApplyCollModel applyModel, BaseHandler handler) {
		this.applyModel = applyModel;
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		// Any exception from a click is printed instead of thrown; for example, a null listType
		// throws when unboxed for the == 1 comparison.
		try {
			handleClick(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleClick(View view) {
		// The shared model is filled with this job's ids and position on every click, before any
		// branch, so a request sent below always carries the clicked job.
		applyModel.setJobId(job.getId());
		applyModel.setPosition(position);
		applyModel.setEmployerId(job.getUser().getEmployer().getUserId());
		// Type 1 is the list row and type 2 the detail screen; any other type does nothing after
		// the model is filled.
		if (listType == 1) {
			switch (view.getId()) {
			case R.id.n_line_button:
				try {
					openRoutePlan();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.n_apply_button:
				// Without saved credentials a login prompt is shown and no status change or
				// request happens.
				if (!checkLoggedIn()) {
					return;
				}

				applyModel.setApplyCode(JobApplyCollModel.APPLYCODE_APPLY);
				// The status changes before the request is sent, so the buttons show the pending
				// state immediately; updateApplyStatus keeps the previous status on the job as the
				// old status.
				updateApplyStatus(JobApplyCollModel.APPLY_STATUS_APPLYING);
				new Thread(new RequestTask(applyModel, "seekerApply", handler))
						.start();
				break;
			case R.id.n_collect_button:
				if (!checkLoggedIn()) {
					return;
				}

				applyModel.setApplyCode(JobApplyCollModel.APPLYCODE_COLL);
				updateApplyStatus(JobApplyCollModel.APPLY_STATUS_COLLING);
				new Thread(new RequestTask(applyModel, "seekerApply", handler))
						.start();
				break;
			default:
				break;
			}
		} else if (2 == listType) {
			switch (view.getId()) {
			case R.id.detail_shareLayout:
				new ShareHelper().shareJob(context, job);
				break;
			case R.id.n_detail_phone_button:
				callPhone();
				break;
			case R.id.n_detail_chat_button:				
				// Uses break rather than return, but either way nothing more runs for this click.
				if (!checkLoggedIn() || !checkChatAllowed()) {
					break;
				}
				String toUser = job.getUserId();
				Intent intent = new Intent(context, ChatActivity.class);
				// Null nickname and avatar are sent as empty strings, so ChatActivity always
				// receives String extras.
				intent.putExtra("TO_USERNAME", job.getUser().getNickName() == null ? "" : job.getUser().getNickName());
				intent.putExtra("TO_USERAVATAR", job.getUser().getAvatar() == null ? "" : job.getUser().getAvatar());
				intent.putExtra("userId", toUser);
				context.startActivity(intent);
				
				break;
			case R.id.n_detail_collect_button:
				if (!checkLoggedIn()) {
					return;
				}

				applyModel.setApplyCode(JobApplyCollModel.APPLYCODE_COLL);
				updateApplyStatus(JobApplyCollModel.APPLY_STATUS_COLLING);
				new Thread(new RequestTask(applyModel, "seekerApply", handler))
						.start();
				break;
			case R.id.n_detail_apply_button:
				if (!checkLoggedIn()) {
					return;
				}

				applyModel.setApplyCode(JobApplyCollModel.APPLYCODE_APPLY);
				updateApplyStatus(JobApplyCollModel.APPLY_STATUS_APPLYING);

				new Thread(new RequestTask(applyModel, "seekerApply", handler)).start();
				break;
			
			
			case R.id.detail_locationLayout:
				try {
					openRoutePlan();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			default:
				break;
			}
		}
	}

	/**
	 * Builds the route start from stored preferences and sends it to RoutePlanActivity with the
	 * job; the latitude and longitude stay strings as read.
	 */
	@SuppressLint("NewApi")
	private void openRoutePlan() {
		String address = "";
		String lat = "";
		String lng = "";
		String city = "";
		// All four search values are read so that a single empty one can be detected. The fallback
		// below then replaces all four, so the start point never mixes search and current values;
		// for example, a search entry with an empty city uses the current address, coordinates and
		// city.
		if(useSearchLocation){
			address = AppGlobals.prefs.getString("l_serch_start_address");
			lat = AppGlobals.prefs.getString("l_serch_latItude");
			lng = AppGlobals.prefs.getString("l_serch_longItude");
			city = AppGlobals.prefs.getString("l_serch_city");
		}
		//未使用搜索定位或搜索定位不完整时，使用当前定位
		if(!useSearchLocation||address.isEmpty()||lat.isEmpty()||lng.isEmpty()||city.isEmpty()){
			address = AppGlobals.prefs.getString("l_address");
			lat = AppGlobals.prefs.getString("l_latItude");
			lng = AppGlobals.prefs.getString("l_longItude");
			city = AppGlobals.prefs.getString("l_city");
		}
		Intent intent = new Intent(context, RoutePlanActivity.class);			
		intent.putExtra("job", job);
		intent.putExtra("startCity", city);
		intent.putExtra("startAddress", address);
		intent.putExtra("startLat", lat);
		intent.putExtra("startLng", lng);
		context.startActivity(intent);
	}
	
	/**
	 * Blocks chatting with oneself. When the job owner's id equals the chat session's user name, a
	 * warning is shown whose single button only dismisses it, and false is returned.
	 */
	private boolean checkChatAllowed(){		
		String userId = job.getUser().getId();
		String myId = DemoApplication.getInstance().getUserName();
		if (userId.equals(myId)) {
			CommWarnDialog warnDialog = new CommWarnDialog(context);
			WarnDismissListener dismissListener = new WarnDismissListener(warnDialog);			
			warnDialog.getTitleText().setText(R.string.warn_chat_title);
			warnDialog.getContentText().setText(R.string.warn_chat_self);
			warnDialog.getAlbumButton().setText(R.string.warn_album);			
			warnDialog.show();
			warnDialog.getAlbumButton().setOnClickListener(dismissListener);
			return false;
		}
		return true;
	}
	
	/**
	 * Shows a warning instead of calling when the job has no phone or belongs to the current user.
	 * Otherwise it shows a confirm dialog whose two buttons are handled by CallDialogListener.
	 */
	private void callPhone() {
		String phone = job.getPhone();
		CommWarnDialog warnDialog = new CommWarnDialog(context);
		CommDialog commDialog = new CommDialog(context);
		String myId = "";
		// The current user's id comes from the in-memory user, else from preferences; it stays
		// empty if reading preferences throws.
		if (AppGlobals.currentUser != null) {
			myId = AppGlobals.currentUser.getId();
		} else {
			try {
				myId = AppGlobals.prefs.getString("userId");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both cases share one warning dialog; the own-job case only swaps the content text, so an
		// own job with no phone shows the own-job message.
		if (phone == null || phone.length() <= 0 || myId.equals(job.getUser().getId())) {
			WarnDismissListener dismissListener = new WarnDismissListener(warnDialog);
			warnDialog.getTitleText().setText(R.string.warn_phone_title);
			warnDialog.getContentText().setText(R.string.warn_phone_empt);
			warnDialog.getAlbumButton().setText(R.string.warn_album);

			if (myId.equals(job.getUser().getId())) {
				warnDialog.getContentText().setText(R.string.warn_phone_selfe);
			}
			warnDialog.show();
			warnDialog.getAlbumButton().setOnClickListener(dismissListener);
			return;
		}		
		// The number is substituted into the call_phone format string to build the confirmation
		// text.
		String callPhone = String.format(context.getString(R.string.call_phone), phone);
		commDialog.getContentText().setText(callPhone);
		commDialog.getTitleText().setText(R.string.warn_phone_title);
		commDialog.getAlbumButton().setText(R.string.call_phone_album);
		commDialog.getCancleButton().setText(R.string.call_phone_cancle);
		CallDialogListener dialogListener = new CallDialogListener(commDialog,context);
		commDialog.getAlbumButton().setOnClickListener(dialogListener);
		commDialog.getCancleButton().setOnClickListener(dialogListener);
		commDialog.show();
	}

	/**
	 * Saves the current status as the old one, sets the new status, then rebinds the buttons.
	 */
	private void updateApplyStatus(int seekerApplyStatus) {
		JobApplyItemBinder itemBinder = new JobApplyItemBinder();
		job.setOldApplyStatus(job.getSeekerApplyStatus());
		job.setSeekerApplyStatus(seekerApplyStatus);
		if (listType == 1) {
			// In the list, only a row that is on screen is rebound. Both visible positions are
			// shifted down by one, and position maps to child index position minus the shifted
			// first position; e.g. first visible 3 and last 10 give range 2..9, so position 5
			// rebinds child 3. Off-screen rows are not touched here.
			int visibleFirstPosition = listView.getFirstVisiblePosition() - 1;
			int visibleLastPosition = listView.getLastVisiblePosition() - 1;
			if (position >= visibleFirstPosition
					&& position <= visibleLastPosition) {
				View view = listView.getChildAt(position
						- visibleFirstPosition);
				if (view.getTag() instanceof JobItemView) {
					itemBinder.bindButtons((JobItemView) view.getTag(), job,
							this.context);
				}
			}
		} else {
			// Outside the list, the single item view set by setJobItemView is rebound.
			itemBinder.bindButtons(this.jobItemView, job, this.context);
		}
	}

	/**
	 * Treats the user as logged in only when the saved credentials have at least two entries;
	 * otherwise it opens the login prompt and returns false.
	 */
	private boolean checkLoggedIn() {
		// 检查用户是否登录系统
		String[] loginInfo = CommonUtil.getSavedCredentials();
		if (loginInfo == null || loginInfo.length < 2) {
			showLoginDialog(this.context);
			return false;
		}
		return true;
	}

	private void showLoginDialog(Context context) {
		CommDialog commDialog = new CommDialog(context);
		commDialog.getTitleText().setText(R.string.login_dialog_title);
		commDialog.getContentText().setText(R.string.login_dialog_text);
		commDialog.getAlbumButton().setText(R.string.login_dialog_album);
		commDialog.getCancleButton().setText(R.string.login_dialog_cancle);
		commDialog.show();
		// One listener serves both buttons and tells them apart by view id.
		LoginDialogListener dialogListener = new LoginDialogListener(commDialog,context);
		commDialog.getAlbumButton().setOnClickListener(dialogListener);
		commDialog.getCancleButton().setOnClickListener(dialogListener);
	}

	/**
	 * Must be set before any click, since handleClick and the helpers dereference job without a
	 * null check.
	 */
	public void setJob(Job job) {
		this.job = job;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setJobItemView(JobItemView jobItemView) {
		this.jobItemView = jobItemView;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setListType(Integer listType) {
		this.listType = listType;
	}	

	public void setUseSearchLocation(boolean useSearchLocation) {
		this.useSearchLocation = useSearchLocation;
	}

	/**
	 * Confirm opens MainLoginActivity and then dismisses; cancel only dismisses; other ids are
	 * ignored.
	 */
	class LoginDialogListener implements OnClickListener {
		private Dialog dialog;
		private Context context;

		public LoginDialogListener(Dialog dialog, Context context) {
			this.dialog = dialog;
			this.context = context;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
			case R.id.dialog_album: {
				Intent intent = new Intent(this.context, MainLoginActivity.class);
				this.context.startActivity(intent);
				dialog.dismiss();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Used for the single-button warnings, where any click on the button just closes the dialog.
	 */
	class WarnDismissListener implements OnClickListener {
		private CommWarnDialog warnDialog;

		public WarnDismissListener(CommWarnDialog warnDialog) {
			this.warnDialog = warnDialog;
		}

		@Override
		public void onClick(View view) {
			warnDialog.dismiss();
		}
	}

	/**
	 * Confirm starts an ACTION_CALL intent, which needs the CALL_PHONE permission, then dismisses;
	 * cancel only dismisses.
	 */
	class CallDialogListener implements OnClickListener {
		private Dialog dialog;
		private Context context;

		public CallDialogListener(Dialog dialog, Context context) {
			this.dialog = dialog;
			this.context = context;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
			case R.id.dialog_album: {
				Intent intent = new Intent(Intent.ACTION_CALL);
				// Reads the phone from the outer listener's job when clicked, so it uses whatever
				// job is set at that moment.
				Uri data = Uri.parse("tel:" + job.getPhone());
				intent.setData(data);
				this.context.startActivity(intent);
				dialog.dismiss();
				break;
			}
			default:
				break;
			}
		}
	}
}
