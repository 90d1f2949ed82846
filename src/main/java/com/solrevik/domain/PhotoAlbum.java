/*
 * Serializable bean of a user's album with two string arrays. getPhotoList never returns null, and
 * refreshPhoto replaces the photo list with usrls.
 */
package com.solrevik.domain;

import java.io.Serializable;

public class PhotoAlbum implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private Integer dbType;
	private String[] usrls;
	private String[] photoList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getDbType() {
		return dbType;
	}

	public void setDbType(Integer dbType) {
		this.dbType = dbType;
	}

	public String[] getUsrls() {
		return usrls;
	}

	public void setUsrls(String[] usrls) {
		this.usrls = usrls;
	}

	/**
	 * 相册图片地址；没有图片时为空数组
	 */
	public String[] getPhotoList() {
		// An unset or null list yields a new empty array on each call; otherwise the stored array
		// itself is returned.
		return photoList == null ? new String[0] : photoList;
	}

	public void setPhotoList(String[] photoList) {
		this.photoList = photoList;
	}

	/**
	 * 用 usrls 刷新相册图片
	 */
	public void refreshPhoto() {
		// Shares the same array object as usrls, so later edits to either array show in both; a
		// null usrls still reads as empty through getPhotoList.
		photoList = usrls;
	}
}
