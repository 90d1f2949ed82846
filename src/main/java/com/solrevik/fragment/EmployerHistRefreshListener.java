package com.solrevik.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.solrevik.request2.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Runs on each pull of the invited history. It stamps the last-updated label, sets histModel's
 * page and starts a RequestTask on a new thread that reports to the owner's handler.
 */
class EmployerHistRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final EmployerInvitedFragment owner;

    EmployerHistRefreshListener( EmployerInvitedFragment fragment ) {
        owner = fragment;
    }

    @Override
    public void onRefresh( PullToRefreshBase<ListView> refreshView ) {
        //显示最后更新时间
        String label = DateUtils.formatDateTime( owner.getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL );
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel( label );

        // If isRefreshFromStart() is true the page resets to 1, and if isRefreshFromEnd() is true it goes up by one, e.g. 3 to 4.
        // Otherwise the page is left unchanged.
        if ( refreshView.isRefreshFromStart() ) {
            owner.histModel.setPage( 1 );
        } else if ( refreshView.isRefreshFromEnd() ) {
            owner.histModel.setPage( owner.histModel.getPage() + 1 );
        }
        new Thread( new RequestTask( owner.histModel, owner.histModel.getCmdCode(), owner.handler ) ).start();
    }
}
