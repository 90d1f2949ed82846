/*
 * Refresh listener for RoutePlanFragment2: stamps the last-updated label, then posts a message to
 * the fragment's handler with what set to routeType and arg1 set to routeMode.
 */
package com.solrevik.fragment;

import android.os.Message;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RoutePlanRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RoutePlanFragment2 fragment;

    RoutePlanRefreshListener( RoutePlanFragment2 fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh( PullToRefreshBase<ListView> refreshView ) {
        //显示最后更新时间
        String label = DateUtils.formatDateTime( fragment.activity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL );
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel( label );

        Message msg = new Message();
        // Values are read when the refresh fires, so a mode button's change just before
        // setRefreshing() is what gets sent.
        msg.what = fragment.routeType;
        msg.arg1 = fragment.routeMode;
        fragment.handler.sendMessage( msg );
    }
}
