/*
 * Holds an image's src string, a list of image strings and a loosely typed parameter map.
 */
package com.solrevik.domain.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUpModel extends BaseModel {
	private Map params;

	/**
	 * Returns the stored map itself when it is null or already a HashMap. Any other Map type is
	 * copied into a fresh HashMap on each call, so edits to that copy never reach the stored map.
	 */
	public HashMap getParams() {
		if (params == null || params instanceof HashMap) {
			return (HashMap) params;
		}
		return new HashMap(params);
	}

	public void setParams(Map params) {
		this.params = params;
	}

	private String src;
	private List<String> imgList;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
}
