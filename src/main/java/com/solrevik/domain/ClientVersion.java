/*
 * Serializable holder of four values with plain getters and setters and no logic. isForceUpdate is
 * a primitive int, so an instance where it was never set reads 0.
 */
package com.solrevik.domain;

import java.io.Serializable;

public class ClientVersion implements Serializable {
	/**
	 * Declared explicitly so the serialized form's version does not shift when the class is
	 * recompiled; whoever changes the fields incompatibly has to raise it by hand.
	 */
	private static final long serialVersionUID = 1L;

	private String content;
	private String downloadUrl;
	private String fileName;
	private int isForceUpdate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getIsForceUpdate() {
		return isForceUpdate;
	}

	public void setIsForceUpdate(int isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
}
