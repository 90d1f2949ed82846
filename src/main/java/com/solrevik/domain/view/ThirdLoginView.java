package com.solrevik.domain.view;

/**
 * One third-party login entry: icon, caption and the platform tag its click reports.
 */
public class ThirdLoginView {

	private int imageSrc;
	private String text;
	private String tag;

	public int getImageSrc() {
		return imageSrc;
	}

	public void setImageSrc(int imageSrc) {
		this.imageSrc = imageSrc;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
