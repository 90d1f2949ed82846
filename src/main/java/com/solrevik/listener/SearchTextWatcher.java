/*
 * Sends each finished text edit to the handler as a what-1 message, logging the text first. The
 * before-change and during-change callbacks do nothing.
 */
package com.solrevik.listener;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.solrevik.handler.BaseHandler;

public class SearchTextWatcher implements TextWatcher {
	private BaseHandler handler;

	public SearchTextWatcher(BaseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void afterTextChanged(Editable s) {// 字符改变后执行
		Log.i("百度搜索", s.toString());
		Message msg = new Message();
		msg.what = 1;
		// The live Editable is sent rather than a copy, so the handler sees the text as it is when
		// the message is handled.
		msg.obj = s;
		handler.sendMessage(msg);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {// 字符改变前执行
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {// 字符改变时执行
	}
}
