/*
 * Lists nearby jobs with pull-to-refresh paging and a search dialog. init() first fills the list
 * from the local job store through JobSearchHandler, or starts a network refresh when the store is
 * empty. NearbyJobRefreshListener then sends searchModel in a RequestTask on a new thread with the
 * same handler. Three flags shared with that listener steer each refresh: searchApplied sends a
 * just-submitted search unchanged, jobsLoaded keeps the model on the first refresh after a cache
 * fill, and locationApplied records that a search carried both coordinates. Search clicks and
 * dialog results pass through SearchHandler as messages 0 and 8.
 */
package com.solrevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.tracker.PageTracker;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.solrevik.R;
import com.solrevik.adapter.JobListAdapter2;
import com.solrevik.custom.view.JobSerchDialogHelp;
import com.solrevik.custom.view.SerchDialog;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.JobSerchModel;
import com.solrevik.greendao.YgzJobService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.JobSearchHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NearbyJobFragment extends Fragment {
    private LinearLayout contentView;
    private RelativeLayout headerLayout;
    /**
     * Request model sent by each refresh; a submitted search replaces it, and so does a fresh
     * model when the refresh listener starts over.
     */
    JobSerchModel searchModel;
    private List<Job> jobs;
    PullToRefreshListView refreshListView;
    private JobListAdapter2 adapter;
    private ListView listView;
    private TextView errMsg;
    LinearLayout errLayout;
    private TextView noFundText;

    /**
     * Receives request results from RequestTask and the cached jobs posted by loadJobs().
     */
    BaseHandler handler;
    private YgzJobService jobService;
    private SearchHandler searchHandler;
    /**
     * Created in init(), passed to the search dialog helper, and destroyed in onDestroyView().
     */
    private GeoCoder geoCoder;
    private String tag = getClass().getSimpleName();
    /**
     * Package-visible so NearbyJobRefreshListener can read and clear these flags.
     */
    boolean searchApplied = false;
    boolean jobsLoaded = false;
    boolean locationApplied = false;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        contentView = (LinearLayout) inflater
                .inflate( R.layout.nearby_job_activity, container, false );
        return contentView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        init();

    }

    /**
     * Order matters. The handler must exist before loadJobs() posts cached jobs to it, and
     * initViews() must run before loadJobs() may call setRefreshing() on refreshListView.
     */
    private void init() {

        if ( jobs == null )
            jobs = new ArrayList<Job>();

        if ( searchModel == null )
            searchModel = new JobSerchModel();

        // A new GeoCoder on each init(); onDestroyView releases whichever one is held.
        geoCoder = GeoCoder.newInstance();
        // 用来接收网络访问完数据来处理的
        handler = new JobSearchHandler( this );

        initViews();

        //本地加载职位
        loadJobs();

    }

    private void initViews() {
        // Created here, before the search button gets a listener that posts to it.
        searchHandler = new SearchHandler( this );

        headerLayout = (RelativeLayout) contentView
                .findViewById( R.id.header_nearbyJob );
        ( (TextView) headerLayout.findViewById( R.id.jobfind_text ) )
                .setText( R.string.main_table_jobnearby );
        ImageButton imageButton = (ImageButton) headerLayout
                .findViewById( R.id.search_imageButton );
        imageButton.setVisibility( View.VISIBLE );
        imageButton.setOnClickListener( new SearchClickListener() );

        //错误显示
        errLayout = (LinearLayout) contentView
                .findViewById( R.id.location_errLayout );
        errLayout.setVisibility( View.GONE );
        errMsg = (TextView) errLayout.findViewById( R.id.errMsg );

        // Looked up only when no reference is held yet; an existing reference is reused.
        if ( refreshListView == null )
            refreshListView = (PullToRefreshListView) ( (LinearLayout) contentView
                    .findViewById( R.id.listview_layout ) )
                    .findViewById( R.id.pull_refresh_list );

        // Inflated with no parent; it is only held here and handed out through getNoFundText().
        noFundText = (TextView) LayoutInflater.from( getActivity() )
                .inflate( R.layout.empt_listview_textview, null )
                .findViewById( R.id.nofund_text );

        //初始化监听
        refreshListView.setMode( PullToRefreshBase.Mode.BOTH );
        refreshListView.getLoadingLayoutProxy( false, true ).setPullLabel( getString( R.string.listview_loadmore ) );
        refreshListView.getLoadingLayoutProxy( false, true ).setRefreshingLabel( getString( R.string.listview_loading ) );
        refreshListView.getLoadingLayoutProxy( false, true ).setReleaseLabel( getString( R.string.listview_loadstar ) );

        listView = refreshListView.getRefreshableView();

        //适配器
        adapter = new JobListAdapter2( this );
        listView.setAdapter( adapter );

        // Attached before loadJobs() can call setRefreshing(), so that first refresh reaches
        // NearbyJobRefreshListener.
        refreshListView.setOnRefreshListener( new NearbyJobRefreshListener( this ) );

        // Paging restarts at 1 for whichever model is current at this point.
        searchModel.setPage( 1 );
    }

    /**
     * Shows cached jobs if the local store has any. An exception or an empty store instead leads
     * to setRefreshing() on the list view.
     */
    private void loadJobs() {
        jobService = new YgzJobService();
        List<Job> jobCache = null;
        try {
            // Any failure while reading the store is swallowed, and the empty-store path below
            // runs instead.
            jobCache = jobService.loadAllJob();
        } catch ( Exception e ) {
        }
        if ( jobCache != null && jobCache.size() > 0 ) {
            //填充缓存的数据
            Message msg = new Message();
            // The cache travels in a separate model in msg.obj with arg1 set to 1, so searchModel
            // itself stays untouched.
            JobSerchModel model = new JobSerchModel();
            model.setList( jobCache );
            msg.arg1 = 1;
            msg.obj = model;
            handler.sendMessage( msg );
            // Read once by the refresh listener, which then clears it.
            jobsLoaded = true;
        } else {
            //网络加载数据
            refreshListView.setRefreshing();
        }

    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Code 2 together with a non-null Intent carries an updated job under the "jobdetail" key.
        if ( resultCode == 2 && data != null ) {
            Job jobResp;
            Bundle bundle = data.getExtras();
            jobResp = (Job) bundle.get( "jobdetail" );
            // Every job with a matching id takes the returned apply status, and the adapter is
            // notified for each match; no entry is removed.
            for ( Job job : getJobs() ) {
                if ( job.getId().equals( jobResp.getId() ) ) {
                    job.setSeekerApplyStatus( jobResp.getSeekerApplyStatus() );
                    this.getAdapter().notifyDataSetChanged();
                }
            }
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd( tag );
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart( tag );
    }

    @Override
    public void onDestroyView() {
        // Setting the field to null after destroy keeps a later teardown from destroying the same
        // GeoCoder twice.
        if ( geoCoder != null ) {
            geoCoder.destroy();
            geoCoder = null;
        }
        super.onDestroyView();
    }

    public List<Job> getJobs() {
        return jobs;
    }

    public PullToRefreshListView getRefreshListView() {
        return refreshListView;
    }

    public JobListAdapter2 getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public JobSerchModel getSearchModel() {
        return searchModel;
    }

    public YgzJobService getJobService() {
        return jobService;
    }

    public TextView getErrMsg() {
        return errMsg;
    }

    public LinearLayout getErrLayout() {
        return errLayout;
    }

    public TextView getNoFundText() {
        return noFundText;
    }

    /**
     * Forwards the dialog's result to SearchHandler as message 8, so the search is applied in the
     * handler rather than inside the dialog callback.
     */
    class SearchResultListener implements SerchDialog.SerchDialogListener {

        @Override
        public void onResult( Object o ) {
            Message msg = new Message();
            msg.what = 8;
            msg.obj = o;
            searchHandler.sendMessage( msg );
        }
    }

    /**
     * Creates the search dialog lazily. The first message 0 builds the dialog and its helper with
     * the fragment's geoCoder, and later ones show the same dialog again.
     */
    class SearchHandler extends BaseHandler {
        private SerchDialog dialog;
        private JobSerchDialogHelp dialogHelper;
        private NearbyJobFragment fragment;

        public SearchHandler( NearbyJobFragment fragment ) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage( Message msg ) {
            int what = msg.what;

            // 0: open the search dialog, 8: a search was submitted
            if ( 0 == what ) {
                if ( dialog == null ) {
                    dialog = new SerchDialog( fragment.getActivity(), R.layout.job_serch_activity,
                            new SearchResultListener() );

                    dialogHelper = new JobSerchDialogHelp( fragment.getActivity(), dialog, geoCoder );
                    dialogHelper.setViewDialog();
                    dialog.show();
                } else {
                    dialog.show();
                }
            } else if ( 8 == what ) {
                // searchApplied must be set before setRefreshing() so the refresh listener sends this model
                // instead of building a fresh one.
                searchModel = (JobSerchModel) msg.obj;
                // Message 8 must carry a JobSerchModel in obj, as the cast above requires.
                searchApplied = true;
                fragment.setSearchModel( searchModel );
                getRefreshListView().setRefreshing();

                // Set only when both latitude and longitude are present. The refresh listener
                // clears it when isRefreshFromStart() is true.
                if ( searchModel.getLat() != null && searchModel.getLng() != null )
                    locationApplied = true;

                // Message 8 is posted only by the SearchResultListener created together with the
                // dialog, so dialog is set by this point.
                if ( dialog.isShowing() ) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Opens the search dialog by posting message 0 to SearchHandler.
     */
    class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick( View v ) {
            Message msg = new Message();
            msg.what = 0;
            searchHandler.sendMessage( msg );
        }
    }

    /**
     * True after a search that carried both coordinates, until the next refresh from the start.
     */
    public boolean isLocationApplied() {
        return locationApplied;
    }

    public void setSearchModel( JobSerchModel searchModel ) {
        this.searchModel = searchModel;
    }
}
