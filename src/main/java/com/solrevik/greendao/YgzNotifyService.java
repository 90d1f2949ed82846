/*
 * Stores notifications through the DAO from the global session, merging each new one into rows
 * that share its type, user mode and status; reads filter by a set of types, one user mode and one
 * read state.
 */
package com.solrevik.greendao;

import com.solrevik.domain.Notify;
import com.solrevik.util.AppGlobals;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * @category 系统通知的本地存储
 */
public class YgzNotifyService {

	private NotifyDao notifyDao;

	public YgzNotifyService() {
		notifyDao = AppGlobals.daoSession.getNotifyDao();
	}

	/**
	 * 保存通知：类型、身份、状态相同的通知只改读取状态，没有则新增
	 * 
	 * @param notify
	 */
	public void saveNotify(Notify notify) {
		List<Notify> olds = notifyDao.queryBuilder().where(
				NotifyDao.Properties.NotifyType.eq(notify.getNotifyType()),
				NotifyDao.Properties.UserMode.eq(notify.getUserMode()),
				NotifyDao.Properties.Status.eq(notify.getStatus())).list();
		// With no matching row the notification is inserted; otherwise it is never inserted, and
		// only its read state is copied onto every match.
		if (olds.isEmpty()) {
			notifyDao.insert(notify);
			return;
		}
		for (Notify old : olds) {
			old.setReadType(notify.getReadType());
		}
		notifyDao.updateInTx(olds);
	}

	/**
	 * 查询某身份下这些类型、该读取状态的通知
	 * 
	 * @param notifyTypes 通知类型
	 * @param userMode 用户身份
	 * @param readType 读取状态
	 * @return
	 */
	public List<Notify> loadNotifys(List<String> notifyTypes, Integer userMode, Integer readType) {
		QueryBuilder<Notify> queryBuilder = notifyDao.queryBuilder();
		return queryBuilder.where(NotifyDao.Properties.NotifyType.in(notifyTypes),
				NotifyDao.Properties.UserMode.eq(userMode),
				NotifyDao.Properties.ReadType.eq(readType)).list();
	}
}
