/*
 * Carries one list of image strings and stores the given list reference as is.
 */
package com.solrevik.domain.model;

import java.util.List;

public class ImageDeletModel extends BaseModel {
	private List<String> imgList;

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
}
