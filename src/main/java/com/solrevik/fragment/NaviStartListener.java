/*
 * Click listener that posts a message with code 1 to the owning fragment's callback handler.
 */
package com.solrevik.fragment;

import android.os.Message;
import android.view.View;

/**
 * 开始导航
 */
class NaviStartListener implements View.OnClickListener {
    final RoutePlanFragment owner;

    NaviStartListener( RoutePlanFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick( View v ) {
        Message msg = new Message();
        msg.what = 1;
        owner.callback.sendMessage( msg );
    }
}
