/*
 * Maps system notification types and codes to display strings and loads stored notifications of
 * those types. Three type strings are known: invitedNotify, applyNotify and certifyNotify. Both
 * getNotifyMessage and isNotifyType work from this set. The two loaders query YgzNotifyService,
 * one with the apply and invited types together and one with the certify type alone.
 */
package com.solrevik.ui;

import android.content.Context;

import com.solrevik.R;
import com.solrevik.domain.Notify;
import com.solrevik.greendao.YgzNotifyService;

import java.util.ArrayList;
import java.util.List;

//处理系统提醒类型
public class NotifyHelper {
	
	/**
	 * 获取系统消息提示信息
	 * @param notifyType
	 * @param notifyCode
	 * @param context
	 * @return
	 */
	public String getNotifyMessage(String notifyType,int notifyCode,Context context){
		// An unknown type, or an unknown code for a known type, leaves msg empty, so callers
		// always get a String, never null.
		String msg = "";
		if ("invitedNotify".equals(notifyType)) {
			// Invite and apply types take codes 1 to 3, while the certify type takes only 1 and 2.
			switch (notifyCode) {
			case 1:
				msg =  context.getString(R.string.notify_seeker_invited);
				break;
			case 2:
				msg =  context.getString(R.string.notify_emp_agree_invited);
				break;		
			case 3:
				msg =  context.getString(R.string.notify_emp_reject_invited);
				break;
			default:
				break;
			}
		} else if ("applyNotify".equals(notifyType)){
			switch (notifyCode) {
			case 1:
				msg =  context.getString(R.string.notify_emp_applyed);
				break;
			case 2:
				msg =  context.getString(R.string.notify_seeker_agree_appplyed);
				break;		
			case 3:
				msg =  context.getString(R.string.notify_seeker_reject_appplyed);
				break;
			default:
				break;
			}
		} else if ("certifyNotify".equals(notifyType)) {
			switch (notifyCode) {
			case 1:
				msg =  context.getString(R.string.notify_certify_succ);
				break;
			case 2:
				msg =  context.getString(R.string.notify_certify_fail);
				break;
			default:
				break;
			}
		}
		return msg;
	}
	//判断通知信息类型
	public boolean isNotifyType(String notifyType){
		// A null type gives false, and so does any string outside the three known types, including
		// an empty one.
		if (notifyType==null|| notifyType.length() <0) {
			return false;
		} else if ("invitedNotify".equals(notifyType)) {
			return true;
		} else  if ("applyNotify".equals(notifyType)) {
			return true;
		} else if("certifyNotify".equals(notifyType)) {
			return true;
		}
		return false;
	}
	//查询申请和邀请的系统通知消息
	public List<Notify> loadApplyNotifys(Integer sub_id,Integer pageRows){
		// A new service is made per call. Any exception from the query is swallowed and null is
		// returned, so callers must handle a null list as well as an empty one.
		YgzNotifyService notifyService = new YgzNotifyService();
		List<Notify> list = null;
		List<String>  types = new ArrayList<String>();
		types.add("applyNotify");
		types.add("invitedNotify");
		//查询 系统通知的公共方法
		try {
			list = notifyService.loadNotifys(types,pageRows,sub_id);
		} catch (Exception e) {
			//ignore
		}
		return list;
	}
	//查询认证的系统通知消息
	public List<Notify> loadCertifyNotifys(Integer sub_id,Integer pageRows){
		// This works like loadApplyNotifys with a single type, including the null result on any
		// exception.
		YgzNotifyService notifyService = new YgzNotifyService();
		List<Notify> list = null;
		List<String>  types = new ArrayList<String>();
		types.add("certifyNotify");
		//查询 系统通知的公共方法
		try {
			list = notifyService.loadNotifys(types,pageRows,sub_id);
		} catch (Exception e) {
			//ignore
		}
		return list;
	}
}
