/*
 * Handler that calls notifyDataSetChanged on its BaseListAdapter for each message it handles, on
 * the thread of the looper it was created on.
 */
package com.solrevik.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新列表的 handler
 * 
 */
class RefreshHandler extends Handler {
	final BaseListAdapter owner;

	RefreshHandler(BaseListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		this.owner.notifyDataSetChanged();
	}
}
