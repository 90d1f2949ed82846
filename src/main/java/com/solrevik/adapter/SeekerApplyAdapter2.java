/*
 * Adapts the fragment's job applications into rows that either open the job or, in the inherited
 * edit states, toggle the application in a shared selected list. A long press selects one
 * application and opens a confirm dialog. The dialog's confirm button and onStateChanged(3) both
 * build a delete request from the selection and run it on a new thread, with DeleteApplyHandler
 * getting the result. onStateReady bulk-sets the selection and each model's flag for states 4 and
 * 5, and any toggle resets the state to 1.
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
import com.solrevik.domain.Job;
import com.solrevik.domain.model.ApplayCollDeletModel;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.fragment.SeekerApplyFragment;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.DeleteApplyHandler;
import com.solrevik.listener.JobItemClickListener;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.JobItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职者岗位申请列表adapter
 */
public class SeekerApplyAdapter2 extends BaseListAdapter {
	
	

	private List<SeekerApplyModel> applies;
	
	private Context context;
	
	private ListView listView;
	
	
	
	/**
	 * Fragment type read once at construction; later changes to the fragment's type are not seen
	 * here.
	 */
	private int mode;
	
	/**
	 * Holder of the row last bound; updateDeleteState writes to it.
	 */
	private JobItemView itemView;
	
	private BaseHandler handler;
	
	private SeekerApplyFragment fragment;
	
	/**
	 * Applications marked for deletion, shared by the toggle, long-press and bulk paths and read
	 * by buildDeleteModel.
	 */
	private List<SeekerApplyModel> selected;
	
	
	public SeekerApplyAdapter2(SeekerApplyFragment fragment){
		super(fragment.getActivity(), fragment.getListView());

		this.applies = fragment.getApplyList();
		this.context = fragment.getActivity();
		this.listView = fragment.getListView();
		
		this.mode = fragment.getType();
		
		this.handler = new DeleteApplyHandler(fragment, this);
		
		this.fragment = fragment;
		
		selected = new ArrayList<SeekerApplyModel>(); 
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final SeekerApplyModel model = applies.get(position);
		
		JobItemBinder binder = new JobItemBinder();
		
		if(convertView == null){
			// New rows store their holder in the tag so recycled rows can reuse it.
			convertView = LayoutInflater.from(context).inflate(R.layout.member_apply_sk_item, null);
			
			itemView = binder.createJobItemView(convertView, context);
			
			convertView.setTag(itemView);
		} else{
			itemView = (JobItemView)convertView.getTag();
		}
		
		//设置内部水平滚动布局宽度为手机屏宽
				WindowManager windowManager =  ((FragmentActivity)context).getWindowManager();
				DisplayMetrics displayMetrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(displayMetrics);

				final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.linearTopLayout.getLayoutParams();
				// Example: a 720 px screen with 10 px margins on each side gives a 700 px wide
				// row.
				lp.width = displayMetrics.widthPixels - lp.rightMargin - lp.leftMargin;
				itemView.linearTopLayout.setLayoutParams(lp);
		
		Job job =  model.getJob();
		
		try {
			// Passes the mode captured at construction and the fragment's current command code; a
			// failure is only logged.
			binder.bindJobApply(itemView, context, model, mode, fragment.getCmdCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The distance is copied from the application onto its job before the job goes to the
		// click listener.
		job.setFormatDistance(model.getFormatDistance());
		
		// Built on every bind but attached only in browsing mode.
		JobItemClickListener clickListener = new JobItemClickListener(job, null, context, position, null);
		
		if(state == 1){
			
			//如果是编辑模式，添加监听,長按失效,点击选中删除
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
			// Long press is switched off while editing, so only taps act on the row.
			itemView.jobMemLayout.setLongClickable(false);
			
			itemView.deleteImageButton.setOnClickListener(new ApplyToggleListener(model, position));
			itemView.jobMemLayout.setOnClickListener(new ApplyToggleListener(model, position));
			
		} else if(state == 4){
			//取消全选模式
			
			model.setDelete(false);
			
			itemView.jobMemLayout.setLongClickable(false);
			itemView.deleteImageButton.setOnClickListener(new ApplyToggleListener(model, position));
			itemView.jobMemLayout.setOnClickListener(new ApplyToggleListener(model, position));
			
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
		
		}else if(state == 5){
			
			// Select-all mode forces the flag on at bind time, so rows drawn after scrolling still
			// show as selected.
			model.setDelete(true);
			itemView.jobMemLayout.setLongClickable(false);
			itemView.deleteImageButton.setOnClickListener(new ApplyToggleListener(model, position));
			itemView.jobMemLayout.setOnClickListener(new ApplyToggleListener(model, position));
			
			itemView.deleteImageButton.setVisibility(View.VISIBLE);
		} else{
			//如果不是编辑删除模式，只添加事件监听
			
			selected.clear();
			
			model.setDelete(false);
			
			itemView.deleteImageButton.setVisibility(View.GONE);
			clickListener.setJobItemView(itemView);
			
			clickListener.setFragment(fragment);
			clickListener.setListView(listView);
			
			itemView.jobMemLayout.setOnClickListener(clickListener);
			// A long press here selects just this application and opens the confirm dialog.
			itemView.jobMemLayout.setOnLongClickListener(new ApplyLongClickListener(model));
		} 
		
		// Must follow the holder assignment above, since it writes to the itemView field.
		updateDeleteState(model, position);

		return convertView;
	}
	
	/**
	 * 显示删除dialog弹窗
	 * 
	 * @param context
	 */
	private void showDeleteDialog( Context context) {

		CommDialog dialog = new CommDialog(context);

		
		dialog.getTitleText().setText(R.string.chat_delet_title);
		dialog.getContentText().setText(R.string.chat_delet_warning);

		dialog.getAlbumButton().setText(R.string.chat_delet_true);
		dialog.getCancleButton().setText(R.string.chat_delet_cancle);

		dialog.show();

		// 确定删除
		dialog.getAlbumButton().setOnClickListener(new ApplyDialogListener(dialog ));

		// 取消
		dialog.getCancleButton().setOnClickListener(new ApplyDialogListener(dialog));

	}
	
	class ApplyLongClickListener implements View.OnLongClickListener {

		private SeekerApplyModel apply;
		
		public ApplyLongClickListener(SeekerApplyModel apply){
			this.apply = apply;
			
		}
		
		@Override
		public boolean onLongClick(View v) {
			
			// Replaces any earlier selection with this one application.
			selected.clear();
			selected.add(apply);
			
			//返回true则不会再执行该item的click方法。
			showDeleteDialog(context);
			
			return true;
		}

	}
	
	
	class ApplyToggleListener implements View.OnClickListener {
		private SeekerApplyModel apply;
		private int position;
		
		public ApplyToggleListener(SeekerApplyModel apply, int position) {
			this.apply = apply;
			this.position = position;
			
		}

		@Override
		public void onClick(View v) {
			// Forces per-item editing, so later binds stop reapplying the bulk flags.
			state = 1;
			
			if(apply.isDelete()){
				
				apply.setDelete(false);
				
				if(selected.contains(apply)){
					selected.remove(apply);
				}
				
				// E.g. with 4 applications and 3 still selected, updateSelection(0) is called;
				// selecting the fourth calls updateSelection(1).
				if(selected == null || selected.size() < applies.size()){
					((MemTableActivity)fragment.getActivity()).updateSelection(0);
				}
				
			} else{
				
				apply.setDelete(true);
				
				if(!selected.contains(apply)){
					selected.add(apply);
				}
				
				if(selected != null && selected.size() == applies.size()){
					((MemTableActivity)fragment.getActivity()).updateSelection(1);
				}
			}
			
			// Adapter position p maps to child index p - first + 1; with first visible 0, position
			// 0 is child 1.
			int position1 = listView.getFirstVisiblePosition() - 1;
			int position2 = listView.getLastVisiblePosition() - 1;

			// Off-screen rows take the flag from updateDeleteState when next bound.
			if (position >= position1 && position <= position2) {
				View item = listView.getChildAt(position - position1);
				if (item.getTag() instanceof JobItemView) {
					JobItemView job = (JobItemView) item.getTag();
					
					if(apply.isDelete()){
						job.deleteImageButton.setSelected(true);
					} else{
						job.deleteImageButton.setSelected(false);
					}

				}
			}
		}
	}
	
	@Override
	public void onStateChanged(int state) {
		
		// State 3 sends the selection as a batch delete on a new thread while the progress dialog
		// shows; an empty selection only shows a toast.
		if(state == 3){
			//删除
			
			if(selected != null && selected.size() > 0){
				ApplayCollDeletModel model  = buildDeleteModel();
				progressDialog.show(R.string.deleting);
				new Thread(new RequestTask(model, "seekerApplyBatchDel", handler)).start();
			} else{
				Toast.makeText(context, "您没有选择要删除的记录，请选择要删除记录！", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	class ApplyDialogListener implements android.view.View.OnClickListener {

		private Dialog dialog;
		
		public ApplyDialogListener(Dialog dialog){
			this.dialog = dialog;
			
		}
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.dialog_cancle:
				//取消
				selected.clear();
				dialog.dismiss();
					
				break;
			case R.id.dialog_album:
				//点击确定,删除

				if(selected != null && selected.size() > 0){
					ApplayCollDeletModel model  = buildDeleteModel();
					progressDialog.show(R.string.deleting);
					new Thread(new RequestTask(model, "seekerApplyBatchDel", handler)).start();
					dialog.dismiss();
				}
				break;

			default:
				break;
			}
		
			
		}

	}

	@Override
	public void onStateReady(int state) {
		// Only states 4 and 5 change anything here; other states leave the flags and the selection
		// as they are.
		if(state == 4){
			
			//用户编辑状态下取消全选
			selected.clear();
			for(SeekerApplyModel apply : applies){
				apply.setDelete(false);
			}
			
		} else if(state == 5){
			
			selected.clear();
			selected.addAll(applies);
			for(SeekerApplyModel apply : applies){
				apply.setDelete(true);
			}
		}
	}

	private ApplayCollDeletModel buildDeleteModel(){
		ApplayCollDeletModel model = new ApplayCollDeletModel();
		List<SeekerApplyModel> list = new ArrayList<SeekerApplyModel>();
		model.setCmdCode("seekerApplyBatchDel");
		
		for(SeekerApplyModel coll : selected){
			
			// Only the id, job, user and employer ids are copied, so the request carries just
			// those fields.
			SeekerApplyModel collModel = new SeekerApplyModel();
			collModel.setId(coll.getId());
			collModel.setJobId(coll.getJobId());
			collModel.setUserId(coll.getUserId());
			collModel.setEmployerId(coll.getEmployerId());
			list.add(collModel);
		}
		
		model.setSeekerApplyList(list);
		
		return model;
	}

	
	/**
	 * 更新界面上面的删除按钮状态
	 * @param model
	 * @param position
	 */
	public void updateDeleteState(SeekerApplyModel model, int position) {

		if (model.isDelete()) {
			itemView.deleteImageButton.setSelected(true);
		} else {
			itemView.deleteImageButton.setSelected(false);
		}
	}

	public List<SeekerApplyModel> getSelected() {
		return selected;
	}
	
	
}
