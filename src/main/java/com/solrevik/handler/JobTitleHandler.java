/*
 * Turns a job list reply into spinner entries: a fixed "no selection" string first, then each job
 * title in order. It also stores the same jobs on the listener's job brief model. A failed status
 * ends handling with nothing changed.
 */
package com.solrevik.handler;

import android.os.Message;

import com.solrevik.R;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.UserApplyTitleModel;
import com.solrevik.listener.UserActionListener;

import java.util.ArrayList;
import java.util.List;

public class JobTitleHandler extends BaseHandler {

	private UserActionListener listener;

	public JobTitleHandler(UserActionListener listener){
		this.listener=listener;
	}
	
	@Override
	public void handleMessage(Message message) {
		try{
			if( this.relogin(message, this.listener.getContext()) ){
				return ;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		boolean success = true;
		try{
			this.respStatus(message, this.listener.getContext());
		}catch(Exception e){
			success=false;
		}
		if( !success ){
			return ;
		}
		UserApplyTitleModel resp = (UserApplyTitleModel)message.obj;
		List<Job> jobList=resp.getJobList();
		List<String> showJobList = new ArrayList<String>();
    	// Because the fixed entry takes index 0, spinner position i matches job index i - 1.
    	showJobList.add(this.listener.getContext().getString(R.string.d_apply_no));
    	for( Job job : jobList ){
    		showJobList.add(job.getTitle()); 
    	}
    	listener.getJobTitleView().jobTitleSpin.setList(showJobList);
    	listener.getJobBriefModel().setJobList(resp.getJobList());
	}

}
