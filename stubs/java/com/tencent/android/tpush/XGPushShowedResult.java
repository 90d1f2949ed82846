// Stand-in for XG push (com.tencent.android.tpush); not the real one.
package com.tencent.android.tpush;

/**
 * Keeps the three strings but offers no getters, only toString, while the library's class has
 * getTitle(), getContent() and getCustomContent().
 */
public class XGPushShowedResult {
	private final String title;
	private final String content;
	private final String customContent;

	XGPushShowedResult(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
	}
}
