package com.solrevik.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.solrevik.domain.model.JobSerchModel;
import com.solrevik.request2.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Decides what each pull sends. A pending search is sent once as given and switches the list to
 * PULL_FROM_START. Otherwise searchModel's page is reset or advanced.
 */
class NearbyJobRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final NearbyJobFragment fragment;

    NearbyJobRefreshListener( NearbyJobFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh( PullToRefreshBase<ListView> refreshView ) {
        //显示最后更新时间
        String label = DateUtils.formatDateTime( fragment.getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL );
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel( label );

        // Any earlier error is hidden before every request.
        fragment.errLayout.setVisibility( View.GONE );
        if ( fragment.searchApplied ) {
            fragment.searchApplied = false;

            fragment.refreshListView.setMode( PullToRefreshBase.Mode.PULL_FROM_START );
            new Thread( new RequestTask( fragment.searchModel, "job", fragment.handler ) )
                    .start();
        } else {
            // The first refresh after a cache fill keeps the current model. Any other refresh that
            // is not isRefreshFromEnd() starts over with an empty JobSerchModel at page 1, which drops the
            // previous search.
            if ( fragment.jobsLoaded ) {
                fragment.jobsLoaded = false;
            } else if ( !refreshView.isRefreshFromEnd() ) {
                fragment.searchModel = new JobSerchModel();
                fragment.searchModel.setPage( 1 );
            }

            // When isRefreshFromStart() is true the page goes to 1 and locationApplied is cleared. When isRefreshFromEnd() is true
            // it goes up one page, e.g. 2 to 3.
            if ( refreshView.isRefreshFromStart() ) {
                fragment.locationApplied = false;
                fragment.searchModel.setPage( 1 );
            } else if ( refreshView.isRefreshFromEnd() ) {
                fragment.searchModel.setPage( fragment.searchModel.getPage() + 1 );
            }
            new Thread( new RequestTask( fragment.searchModel, "job", fragment.handler ) )
                    .start();
        }
    }
}
