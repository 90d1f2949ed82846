/*
 * Backs a job list for a NearbyJobListFragment, switching each row between a normal mode and a
 * multi-select delete mode chosen by the inherited state value. In normal mode a tap goes to
 * JobItemClickListener, and a long press selects that one job and opens a confirm dialog. In edit
 * states 1, 4 and 5, taps toggle each job's delete flag and the shared selectedJobs list.
 * Confirming the dialog, or a change to state 3, builds an ApplayCollDeletModel from the selected
 * job ids and starts a "jobDel" RequestTask on a new thread, passing it the MemDeleteHandler made
 * in the constructor.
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
import com.solrevik.ui.JobListItemBinder;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.ApplayCollDeletModel;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.fragment.NearbyJobListFragment;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.MemDeleteHandler;
import com.solrevik.listener.JobItemClickListener;
import com.solrevik.request2.RequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JobListAdapter extends BaseListAdapter {

	/**
	 * Holds the row holder from the latest getView call, and updateDeleteState reads it, so it
	 * must run right after getView assigns it.
	 */
	private JobItemView holder;
	private Context context;
	private List<Job> jobs;

	private ListView listView;
	private NearbyJobListFragment fragment;
	private BaseHandler jobPresenter;
	private JobApplyCollModel applyModel;
	/**
	 * Jobs marked for deletion. Row taps in edit states, a long press (one job) or onStateReady
	 * for state 5 fill it. Any row bound in a non-edit state empties it.
	 */
	private List<Job> selectedJobs;

	public JobListAdapter(NearbyJobListFragment fragment) {
		super(fragment.getActivity(), fragment.getListView());
		this.context = fragment.getActivity();
		this.jobs = fragment.getJobs();
		this.listView = fragment.getListView();
		this.fragment = fragment;
		this.setJobs(jobs);

		// This handler is passed to every delete RequestTask that this adapter starts.
		this.jobPresenter = new MemDeleteHandler(fragment, this);

		applyModel = new JobApplyCollModel();
		selectedJobs = new ArrayList<Job>();
		setModel(applyModel);

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows report themselves disabled, so ListView item clicks never fire, and taps reach only
		// the listeners that getView sets on views inside each row.
		return false; 
	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	@Override
	public Object getItem(int position) {
		return jobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Job job = jobs.get(position);
		JobListItemBinder jobItem = new JobListItemBinder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.member_empjob_pushhist_item, null);
			holder = jobItem.createItemView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (JobItemView) convertView.getTag();
		}

		// Stretches the content layout to the screen width minus its horizontal margins. For
		// example, a 1080-pixel display with 20-pixel margins on each side gives 1040.
		WindowManager wm = ((FragmentActivity) context).getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.contentLayout.getLayoutParams();
		lp.width = dm.widthPixels - lp.rightMargin - lp.leftMargin;
		holder.contentLayout.setLayoutParams(lp);

		// 编辑状态：该状态下可以逐条选择删除或者直接删除
		if (state == 1) {
			holder.deleteImageButton.setVisibility(View.VISIBLE);
			holder.linearTopLayout.setClickable(false);
			holder.linearTopLayout.setOnClickListener(new ItemClickListener(
					job,position));
			holder.jobMemLayout.setOnClickListener(new ItemClickListener(job,
					position));
			holder.deleteImageButton.setOnClickListener(new ItemClickListener(
					job, position));
			// 取消全选状态：该状态下选项全部取消选中
		} else if (state == 4) {

			job.setDelete(false);
			holder.linearTopLayout.setClickable(false);
			holder.linearTopLayout.setOnClickListener(new ItemClickListener(
					job,position));
			holder.jobMemLayout.setOnClickListener(new ItemClickListener(job,
					position));
			holder.deleteImageButton.setVisibility(View.VISIBLE);
			holder.deleteImageButton.setOnClickListener(new ItemClickListener(job, position));

			// 删除状态：该状态下选项全部选中为删除
		} else if (state == 5) {
			job.setDelete(true);
			holder.linearTopLayout.setClickable(false);
			holder.linearTopLayout.setOnClickListener(new ItemClickListener(job,position));
			holder.jobMemLayout.setOnClickListener(new ItemClickListener(job, position));
			holder.deleteImageButton.setVisibility(View.VISIBLE);
			holder.deleteImageButton.setOnClickListener(new ItemClickListener(job, position));
		} else {
			// Because this runs on every normal-mode bind, a selection does not survive a return
			// to normal mode once rows are redrawn.
			selectedJobs.clear();
			job.setDelete(false);
			holder.linearTopLayout.setClickable(true);
			holder.deleteImageButton.setVisibility(View.GONE);
			JobItemClickListener jobItemClickListener = new JobItemClickListener(job, null, context, position, applyModel);
			jobItemClickListener.setJobItemView(holder);
			jobItemClickListener.setListView(listView);
			jobItemClickListener.setFragment(fragment);

			holder.linearTopLayout.setOnClickListener(jobItemClickListener);
			// Only normal-mode rows get a long-press listener.
			holder.linearTopLayout.setOnLongClickListener(new ItemLongClickListener(job));
		}

		// Binding and title colouring are guarded separately, so a failure in one still lets the
		// other and the delete-state update run.
		try {
			jobItem.bindItem(holder, context, (Job) getItem(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			jobItem.bindTitleColor(holder, (Job) getItem(position), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateDeleteState(job, position);
		return convertView;
	}

	/**
	 * 长按删除工作
	 */
	class ItemLongClickListener implements View.OnLongClickListener {

		private Job job;

		public ItemLongClickListener(Job job) {
			this.job = job;
		}

		@Override
		public boolean onLongClick(View v) {
			// Any earlier selection is replaced by just this job, so the dialog deletes one
			// record.
			selectedJobs.clear();
			selectedJobs.add(job);
			showDeleteDialog(context);
			return true;
		}
	}

	private void showDeleteDialog(Context context) {
		CommDialog dialog = new CommDialog(context);
		dialog.getTitleText().setText(R.string.chat_delet_title);
		dialog.getContentText().setText(R.string.chat_delet_warning);
		dialog.getAlbumButton().setText(R.string.chat_delet_true);
		dialog.getCancleButton().setText(R.string.chat_delet_cancle);
		dialog.show();

		// Both buttons share one listener type, which branches on the clicked view's id.
		dialog.getAlbumButton().setOnClickListener(new DialogClickListener(dialog));
		dialog.getCancleButton().setOnClickListener(new DialogClickListener(dialog));
	}

	/**
	 * 对话删除事件
	 *
	 */
	class DialogClickListener implements View.OnClickListener {
		private Dialog dialog;

		public DialogClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_cancle:
				selectedJobs.clear();
				this.dialog.dismiss();
				break;
			case R.id.dialog_album:
				// With an empty selection, the confirm button does nothing and the dialog stays
				// open.
				if(selectedJobs!=null && selectedJobs.size() > 0 ){
					ApplayCollDeletModel model = buildDeleteModel();
					// The progress dialog is shown before the request thread starts, and the
					// request reports to jobPresenter.
					progressDialog.show(R.string.deleting);
					new Thread(new RequestTask(model,"jobDel",jobPresenter)).start();
					dialog.dismiss();
				}
				break;
			default:
				break;
			}

		}
	}

	class ItemClickListener implements View.OnClickListener {
		private Job job;
		private int position;

		public ItemClickListener(Job job, int position) {
			this.job = job;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Any tap on a row part forces state 1, so the select-all (5) or clear-all (4) state
			// ends as soon as the user toggles one row.
			state = 1;
			if (job.isDelete()) {
				job.setDelete(false);
				if (selectedJobs.contains(job)) {
					selectedJobs.remove(job);
				}
				// The activity gets 0 when fewer than all jobs are selected and 1 when every job
				// is. For example, with 5 jobs, selecting the fifth sends 1, and then deselecting
				// any one sends 0.
				if (selectedJobs == null
						|| selectedJobs.size() < jobs.size()) {
					((MemTableActivity)(fragment.getActivity())).updateSelection(0);
				}
			} else {
				job.setDelete(true);
				if (!selectedJobs.contains(job)) {
					selectedJobs.add(job);
				}
				if (selectedJobs != null
						&& selectedJobs.size() == jobs.size()) {
					((MemTableActivity)(fragment.getActivity())).updateSelection(1);
				}

			}
			// List positions are shifted down by one before mapping to a child view. For example,
			// if the first visible position is 3, firstPosition is 2, and job 4 maps to child 2,
			// whose button is updated in place without rebinding.
			int firstPosition = listView.getFirstVisiblePosition() - 1;
			int lastPosition = listView.getLastVisiblePosition() - 1;
			if (position >= firstPosition && position <= lastPosition) {
				View view = listView.getChildAt(position - firstPosition);
				if (view.getTag() instanceof JobItemView) {
					JobItemView h = (JobItemView) view.getTag();
					if (job.isDelete()) {
						h.deleteImageButton.setSelected(true);
					} else {
						h.deleteImageButton.setSelected(false);
					}
				}

			}
		}

	}

	/**
	 * 构建删除的model
	 */
	private ApplayCollDeletModel buildDeleteModel() {
		ApplayCollDeletModel applaydeletmodel = new ApplayCollDeletModel();
		List<String> ids = new ArrayList<String>();
		applaydeletmodel.setCmdCode("jobDel");
		// Ids follow the order of selectedJobs.
		for (Iterator it = selectedJobs.iterator(); it.hasNext();) {
			Job jobTemp = (Job) it.next();
			ids.add(jobTemp.getId());
		}
		applaydeletmodel.setJobIdList(ids);
		return applaydeletmodel;
	}

	@Override
	public void onStateChanged(int newState) {

		// Only a change to state 3 sends a delete, and other new states are ignored here.
		if (newState == 3) {
			if (selectedJobs != null && selectedJobs.size() > 0) {
				ApplayCollDeletModel model = buildDeleteModel();
				progressDialog.show(R.string.deleting);
				new Thread(new RequestTask(model, "jobDel",	jobPresenter)).start();
			} else {
				// With nothing selected, a short toast is shown and no request is sent.
				Toast.makeText(context, "您没有选择要删除的记录，请选择要删除记录！",	Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onStateReady(int oldState) {
		// 4 unflags every job and empties the selection; 5 flags every job and selects them all,
		// so rows bound later (off screen now) show the same state as the selection.
		if (oldState == 4) {
			selectedJobs.clear();
			for (Job j : jobs) {
				j.setDelete(false);
			}
		} else if (oldState == 5) {
			selectedJobs.clear();
			for (Job j : jobs) {
				j.setDelete(true);
			}
			selectedJobs.addAll(jobs);
		}
	}

	/**
	 * Sets the delete button's selected look from the job's flag. It uses the holder field rather
	 * than the row at position, so it is correct only right after getView assigned that holder.
	 */
	public void updateDeleteState(Job job, int position) {
		if (job.isDelete()) {
			holder.deleteImageButton.setSelected(true);
		} else {
			holder.deleteImageButton.setSelected(false);
		}
	}

	/**
	 * Returns the adapter's own list, not a copy, so callers see later changes and can change the
	 * selection.
	 */
	public List<Job> getSelectedJobs() {
		return selectedJobs;
	}

}
