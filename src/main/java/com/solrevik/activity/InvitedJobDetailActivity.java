/*
 * Shows the details behind an employer's invitation, taken from the serialized
 * EmployerInvitedModel passed in the launching intent. When the invitation carries a Job, the
 * header is bound from the job and two tabs switch between a job fragment and an employer
 * fragment. Without a Job, the header is bound from the user and only the employer fragment is
 * shown. A bottom bar routes agree/reject clicks to InviteActionListener and chat, share, location
 * and phone clicks to JobApplyClickListener, and both listeners share one InvitedJobDetailHandler.
 * initData must create the handler and look up the share and location buttons before
 * bindActionButtons runs, because that method wires listeners to them.
 */
package com.solrevik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.adapter.PhotoRecyclerAdapter;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.Job;
import com.solrevik.domain.PhotoAlbum;
import com.solrevik.domain.User;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.domain.model.SkAgreeRejectModel;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.fragment.EmployerDetailFragment;
import com.solrevik.fragment.JobDetailFragment;
import com.solrevik.handler.InvitedJobDetailHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.listener.BackClickListener;
import com.solrevik.listener.InviteActionListener;
import com.solrevik.listener.JobApplyClickListener;
import com.solrevik.photo.PhotoApagerActivity;
import com.solrevik.ui.DividerItemDecoration;
import com.solrevik.ui.InvitedItemBinder;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.format.EmployerFormat;
import com.solrevik.util.format.JobFormat;
import com.solrevik.util.format.UserFormat;

/**
 * 雇主邀请工作，求职者列表详情
 */
public class InvitedJobDetailActivity extends BaseActivity {

    /**
     * Created in initData before bindActionButtons, which passes this same instance to both
     * bottom-bar listeners.
     */
    private InvitedJobDetailHandler controller;
    /**
     * Holder for the header, tab and bottom-bar views; the bind methods fill its fields as they
     * look views up.
     */
    private JobItemView jobItemView;
    private UserItemView userItemView;
    private JobApplyCollModel jobApplyCollModel;              //职位收藏model
    /**
     * Created in initData, passed to InviteActionListener and handed back unchanged by restartApp.
     */
    private SkAgreeRejectModel agreeRejectModel;
    /**
     * Begun once in initData and committed in whichever branch runs; tab switches later use their
     * own transactions.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Source of job, user, distance text and invitation state for every binder on this screen.
     */
    private EmployerInvitedModel invitedModel;
    private Job job;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_job_detail);
        // Any exception during binding, such as a missing extras bundle or invitation, is only
        // printed, so the screen can be left partly bound.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the invitation, binds the header and bottom bar, then sets up the detail fragments;
     * the choice between job mode and employer-only mode depends solely on whether the invitation
     * has a Job.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        agreeRejectModel = new SkAgreeRejectModel();
        // The extra must be stored under this exact key; if it is absent, invitedModel is null and
        // the next line throws.
        invitedModel = (EmployerInvitedModel) bundle.getSerializable("empInvitedModel");
        job = invitedModel.getJob();
        user = invitedModel.getUser();
        jobItemView = new JobItemView();
        // Must exist before bindActionButtons, because both listeners receive it at construction.
        controller = new InvitedJobDetailHandler(this);
        LinearLayout jobHeader = (LinearLayout) findViewById(R.id.job_item_detail_header);


        TextView backButton = (TextView) jobHeader.findViewById(R.id.detail_back_button);
        backButton.setText(getString(R.string.job_detail_headerTitle));
        backButton.setOnClickListener(new BackClickListener(InvitedJobDetailActivity.this, backButton));
        // Looked up here rather than in bindActionButtons, which later attaches jobListener to
        // this button and to the location button.
        jobItemView.shareButton = (ImageButton) jobHeader.findViewById(R.id.detail_shareLayout);
        jobItemView.lineImageButton = (ImageButton) jobHeader.findViewById(R.id.detail_locationLayout);
        // A null job means employer-only mode: the header shows the employer's name and the user's
        // nickname instead of job data.
        if (job != null) {
            bindJobHeader(job, jobItemView);
        } else {
            bindUserHeader(user, jobItemView);
        }
        bindActionButtons(jobItemView, job);
        fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        jobItemView.jobDetailButtonLayout = (LinearLayout) findViewById(R.id.n_jobdetail_button);
        TextView jobHeaderTitle = (TextView) jobItemView.jobDetailButtonLayout.findViewById(R.id.jobdetail_button);
        jobHeaderTitle.setText(getString(R.string.job_detail));

        // The job tab starts selected to match the job fragment that is added first below.
        jobItemView.jobDetailButtonLayout.setSelected(true);
        jobItemView.empDetailButtonLayout = (LinearLayout) findViewById(R.id.n_emplyetail_button);

        TextView empHeaderTitle = (TextView) jobItemView.empDetailButtonLayout.findViewById(R.id.emplyetail_button);
        empHeaderTitle.setText(getString(R.string.emp_detail));

        if (job != null) {
            jobItemView.jobDetailButtonLayout.setVisibility(View.VISIBLE);
            jobItemView.empDetailButtonLayout.setVisibility(View.VISIBLE);
            EmployerDetailFragment empFragment = new EmployerDetailFragment();
            JobDetailFragment jobFragment = new JobDetailFragment();
            Bundle bundles = new Bundle();
            // Both fragments get the same Bundle, so each reads the poster from the Job under the
            // "job" key.
            job.setUser(user);
            bundles.putSerializable("job", job);
            jobFragment.setArguments(bundles);
            empFragment.setArguments(bundles);
            // Only the job fragment is attached now; TabClickListener adds the employer fragment
            // on the first click of its tab.
            fragmentTransaction.add(R.id.detail_fragemnt, jobFragment).commit();

            // One listener class serves both tabs and branches on the clicked view's id, so both
            // tabs need the same fragment pair.
            jobItemView.empDetailButtonLayout.setOnClickListener(new TabClickListener(empFragment, jobFragment, jobItemView));

            jobItemView.jobDetailButtonLayout.setOnClickListener(new TabClickListener(empFragment, jobFragment, jobItemView));
            // For user type 1, which setUserTypeIcon maps to the icons_type_ge badge, both tabs
            // are hidden, so only the job fragment can be seen.
            if (user.getUserType() == 1) {
                jobItemView.empDetailButtonLayout.setVisibility(View.GONE);
                jobItemView.jobDetailButtonLayout.setVisibility(View.GONE);
                if (jobFragment.isAdded()) {
                    fragmentTransaction.hide(empFragment).show(jobFragment);
                }
            }
        } else {
            jobItemView.jobDetailButtonLayout.setVisibility(View.GONE);
            jobItemView.empDetailButtonLayout.setVisibility(View.GONE);
            EmployerDetailFragment empFragment = new EmployerDetailFragment();
            Bundle bundles = new Bundle();
            // An otherwise empty Job carries only the user, because EmployerDetailFragment reads
            // its data from the "job" argument.
            Job empJob = new Job();
            empJob.setUser(user);
            bundles.putSerializable("job", empJob);
            empFragment.setArguments(bundles);
            fragmentTransaction.add(R.id.detail_fragemnt, empFragment).commit();
        }
    }

    /**
     * Binds the header when there is no job: avatar, employer name, nickname with type badge,
     * distance, certification badge and photo album.
     */
    private void bindUserHeader(User user, JobItemView itemView) {
        UserFormat userFormat = new UserFormat(user);
        EmployerFormat employer = new EmployerFormat(user.getEmployer());
        LinearLayout userTop = (LinearLayout) findViewById(R.id.n_job_item_detail_top);
        itemView.headerPhoto = (CustomImageView) userTop.findViewById(R.id.n_jobitem_detail_Photo);
        String avater = user.getAvatar();
        // The bundled default avatar is shown right away and stays visible until the network
        // thumbnail arrives, or for good if there is no avatar key.
        Bitmap photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar);
        if (avater != null && avater.length() > 0) {

            itemView.headerPhoto.setVisibility(View.VISIBLE);
            itemView.headerPhoto.setImageBitmap(photo);
            // The avatar key is set as the view's tag and also passed to the thumbnail listener
            // created next.
            itemView.headerPhoto.setTag(avater);
            ImageLoader.ImageListener imageListener = ThumbnailImageLoader.createListener(this, itemView.headerPhoto, 0, 0, user.getAvatar());
            HttpRequest request = new HttpRequest();
            // The thumbnail address is the fixed upload path plus the avatar key plus "_120.jpg";
            // for example, key "abc" requests abc_120.jpg.
            request.setUrl("http://www.jobsite.example:80/upload/" + avater + "_120.jpg");
            request.setType(HttpRequest.TYPE_IMAGE);
            request.setListener(imageListener);
            // A one-element list, so the photo pager opened by a tap shows only this avatar.
            String[] array = {avater};
            itemView.headerPhoto.setOnClickListener(new PhotoClickListener(avater, array));
            // Request failures are ignored, which leaves the default avatar in place.
            try {
                request.execute();
            } catch (Exception e) {
            }
        } else {
            itemView.headerPhoto.setImageBitmap(photo);
        }
        itemView.title = (TextView) userTop.findViewById(R.id.n_jobitem_detail_title);
        itemView.userName = (TextView) userTop.findViewById(R.id.n_jobitem_detail_username);
        itemView.imageYan = (ImageView) userTop.findViewById(R.id.userType_yan);
        itemView.imageYan.setVisibility(View.GONE);
        itemView.salary = (TextView) userTop.findViewById(R.id.n_jobitem_detail_dist);
        itemView.applyNum = (TextView) userTop.findViewById(R.id.n_jobitem_detail_apply_num);
        // A null or empty short name falls back to the full name; for example, name "" with full
        // name "Acme Ltd" shows "Acme Ltd".
        String name = null;
        if (employer.getName() != null && employer.getName().length() > 0) {
            name = employer.getName();
        } else {
            name = employer.getFullName();
        }
        itemView.title.setText(name);
        itemView.userName.setText(userFormat.getNickName());
        // In this header the salary view is reused to show the distance text.
        itemView.salary.setText(invitedModel.getFormatDistance());
        itemView.applyNum.setVisibility(View.GONE);
        setUserTypeIcon(this, itemView.userName, user.getUserType());
        // Only certified status 4 shows the certification badge; any other value hides it.
        if (user.getCertifiedStatus() == 4) {
            itemView.imageYan.setVisibility(View.VISIBLE);
            itemView.imageYan.setImageResource(R.drawable.icons_type_yan);
        } else {
            itemView.imageYan.setVisibility(View.GONE);
        }
        bindPhotoAlbum(userTop);
    }

    /**
     * Binds the header in job mode. Unlike bindUserHeader, the avatar here opens no photo pager,
     * and the displayed name depends on the user type.
     */
    private void bindJobHeader(Job job, JobItemView itemView) {

        // The user is attached again here, so JobFormat and the header see the invitation's user
        // even if the Job arrived without one.
        job.setUser(user);
        JobFormat jobFormat = new JobFormat(job);
        LinearLayout jobDetailHeader = (LinearLayout) findViewById(R.id.n_job_item_detail_top);
        itemView.headerPhoto = (CustomImageView) jobDetailHeader.findViewById(R.id.n_jobitem_detail_Photo);
        String avater = user.getAvatar();
        Bitmap photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar);
        if (avater != null && avater.length() > 0) {

            itemView.headerPhoto.setVisibility(View.VISIBLE);
            itemView.headerPhoto.setImageBitmap(photo);
            itemView.headerPhoto.setTag(avater);
            ImageLoader.ImageListener imageListener = ThumbnailImageLoader.createListener(this, itemView.headerPhoto, 0, 0, user.getAvatar());
            HttpRequest request = new HttpRequest();
            request.setUrl("http://www.jobsite.example:80/upload/" + avater + "_120.jpg");
            request.setType(HttpRequest.TYPE_IMAGE);
            request.setListener(imageListener);
            try {
                request.execute();
            } catch (Exception e) {
            }
        } else {
            itemView.headerPhoto.setImageBitmap(photo);
        }
        itemView.title = (TextView) jobDetailHeader.findViewById(R.id.n_jobitem_detail_title);
        itemView.userName = (TextView) jobDetailHeader.findViewById(R.id.n_jobitem_detail_username);
        itemView.distanceTime = (TextView) jobDetailHeader.findViewById(R.id.n_jobitem_detail_dist);
        itemView.salary = (TextView) jobDetailHeader.findViewById(R.id.n_jobitem_detail_salary);
        itemView.imageYan = (ImageView) jobDetailHeader.findViewById(R.id.userType_yan);
        itemView.imageYan.setVisibility(View.GONE);
        itemView.applyNum = (TextView) jobDetailHeader.findViewById(R.id.n_jobitem_detail_apply_num);
        itemView.title.setText(jobFormat.getTitle());
        // Type 1 shows the nickname. Other types show the employer name and fall back to the full
        // name only when the name is null, so an empty name is shown as it is.
        if (user.getUserType() == 1) {
            itemView.userName.setText(user.getNickName());
        } else {
            String nmaeValue = null;
            nmaeValue = (user.getEmployer().getName() == null) ? user.getEmployer().getFullName() : user.getEmployer().getName();
            itemView.userName.setText(nmaeValue);
        }
        itemView.salary.setText(jobFormat.getSalary());
        // The distance is taken from the invitation, not from the job, so it reflects the value
        // stored with the invitation.
        itemView.distanceTime.setText(invitedModel.getFormatDistance());

        setUserTypeIcon(this, itemView.userName, user.getUserType());
        if (user.getCertifiedStatus() == 4) {
            itemView.imageYan.setVisibility(View.VISIBLE);
            itemView.imageYan.setImageResource(R.drawable.icons_type_yan);
        } else {
            itemView.imageYan.setVisibility(View.GONE);
        }
        // Three counters are joined with " | " separators, giving "seen | applied | stowed" in the
        // wording JobFormat supplies.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(jobFormat.getSeeCountText());
        sb.append(" | ");
        sb.append(jobFormat.getApplyCountText());
        sb.append(" | ");
        sb.append(jobFormat.getStowCountText());
        itemView.applyNum.setText(sb);
        bindPhotoAlbum(jobDetailHeader);
    }

    /**
     * Puts a type badge to the right of the name text: 1, 2 and 3 each map to their own icon, and
     * any other value passes null, which removes a right drawable already set.
     */
    public void setUserTypeIcon(Context con, TextView textView, int userType) {
        Resources resource = con.getResources();
        Drawable drawable = null;
        if (1 == userType) {
            drawable = resource.getDrawable(R.drawable.icons_type_ge);
        } else if (2 == userType) {
            drawable = resource.getDrawable(R.drawable.icons_type_ti);
        } else if (3 == userType) {
            drawable = resource.getDrawable(R.drawable.icons_type_qi);
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Reads the album from the user field, not from the passed view's data; the view parameter
     * only scopes the lookups.
     */
    private void bindPhotoAlbum(LinearLayout view) {
        PhotoAlbum photoAlbum = user.getPhotoAlbum();
        String[] photoList = (photoAlbum == null) ? null : photoAlbum.getPhotoList();
        LinearLayout photoLayout = (LinearLayout) view.findViewById(R.id.n_jobitem_photoLayout);
        RecyclerView photoAlubum = (RecyclerView) photoLayout.findViewById(R.id.n_jobitem_photoAlbum);

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Each call adds another decoration, so calling this twice on the same list would double
        // the dividers.
        photoAlubum.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.drawable.cutting_line_shap));
        photoAlubum.setLayoutManager(layout);
        // The adapter is set even when photoList is null; the layout is then hidden on the next
        // lines.
        photoAlubum.setAdapter(new PhotoRecyclerAdapter(photoList, this, AppGlobals.imageLoader));
        // A null or zero-length list hides both the row and the RecyclerView.
        if (photoList == null || photoList.length <= 0) {
            photoLayout.setVisibility(View.GONE);
            photoAlubum.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the photo pager with the tapped photo's key under "url" and the full list under
     * "photoList".
     */
    class PhotoClickListener implements View.OnClickListener {
        String url;
        String[] photoList;

        public PhotoClickListener(String url, String[] array) {
            this.url = url;
            this.photoList = array;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(InvitedJobDetailActivity.this, PhotoApagerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putStringArray("photoList", photoList);
            intent.putExtras(bundle);
            InvitedJobDetailActivity.this.startActivity(intent);
        }
    }

    /**
     * 底部按钮栏
     */
    private void bindActionButtons(JobItemView jobItemView, Job job) {
        // Binds the bottom bar: agree/reject go to one InviteActionListener and the other buttons
        // to one JobApplyClickListener, with the handler passed to both.
        jobApplyCollModel = new JobApplyCollModel();
        userItemView = new UserItemView();
        LinearLayout tButtonLayout = (LinearLayout) this.findViewById(R.id.n_job_detail_buttom);
        // The agree button uses the collect button's layout ids, and the reject button uses the
        // apply button's ids.
        userItemView.agreeButtonLayout = (LinearLayout) tButtonLayout.findViewById(R.id.n_detail_collect_button);
        userItemView.agreeButton = (TextView) userItemView.agreeButtonLayout.findViewById(R.id.n_detail_collect_text);

        userItemView.rejectButtonLayout = (LinearLayout) tButtonLayout.findViewById(R.id.n_detail_apply_button);
        userItemView.rejectButton = (TextView) userItemView.rejectButtonLayout.findViewById(R.id.n_detail_apply_text);

        jobItemView.chatButton = (LinearLayout) tButtonLayout.findViewById(R.id.n_detail_chat_button);
        jobItemView.chatText = (TextView) jobItemView.chatButton.findViewById(R.id.n_detail_chat_text);

        jobItemView.phoneButton = (LinearLayout) tButtonLayout.findViewById(R.id.n_detail_phone_button);
        jobItemView.phoneText = (TextView) jobItemView.phoneButton.findViewById(R.id.n_detail_phone_text);

        // The job listener gets list type 2 and the job, which is null in employer-only mode.
        JobApplyClickListener jobListener = new JobApplyClickListener(jobApplyCollModel, controller);
        jobListener.setListType(2);
        jobListener.setJob(job);
        jobListener.setContext(this);
        jobListener.setJobItemView(jobItemView);

        InviteActionListener listenerclick = new InviteActionListener(agreeRejectModel, controller);
        listenerclick.setEmployerInvited(invitedModel);
        listenerclick.setContext(this);
        listenerclick.setUserItemView(userItemView);
        listenerclick.setType(2);

        // Agree and reject share one listener instance, so it must tell them apart from the
        // clicked view.
        userItemView.agreeButtonLayout.setOnClickListener(listenerclick);
        userItemView.rejectButtonLayout.setOnClickListener(listenerclick);
        jobItemView.chatButton.setOnClickListener(jobListener);
        // The share and location buttons were looked up in initData; if that lookup were skipped,
        // these calls would fail with a null reference.
        jobItemView.shareButton.setOnClickListener(jobListener);
        jobItemView.lineImageButton.setOnClickListener(jobListener);
        jobItemView.phoneButton.setOnClickListener(jobListener);
        // Runs after the listeners are attached, passing the agree/reject views and the invitation
        // to the binder to set their state.
        InvitedItemBinder binder = new InvitedItemBinder();
        binder.updateButtons(userItemView, invitedModel, this);
    }

    /**
     * Returns the same instance given to InviteActionListener in bindActionButtons.
     */
    public SkAgreeRejectModel restartApp() {
        return agreeRejectModel;
    }

    public EmployerInvitedModel getInvitedModel() {
        return invitedModel;
    }

    /**
     * Stays null until bindActionButtons has run.
     */
    public UserItemView getUserItemView() {
        return userItemView;
    }

    /**
     * Switches between the job and employer fragments in a shared container and keeps the two tab
     * layouts' selected state mutually exclusive.
     */
    class TabClickListener implements View.OnClickListener {

        private EmployerDetailFragment empFragment;
        private JobDetailFragment jobFragment;
        private JobItemView itemView;

        public TabClickListener(EmployerDetailFragment empFragment, JobDetailFragment jobFragment, JobItemView itemView) {
            this.itemView = itemView;
            this.empFragment = empFragment;
            this.jobFragment = jobFragment;
        }

        @Override
        public void onClick(View v) {
            // A new transaction is needed for each click, because the one begun in initData has
            // already been committed.
            FragmentTransaction fTransaction = InvitedJobDetailActivity.this.getSupportFragmentManager().beginTransaction();
            switch (v.getId()) {
                case R.id.n_jobdetail_button:
                    itemView.jobDetailButtonLayout.setSelected(true);
                    itemView.empDetailButtonLayout.setSelected(false);
                    // The isAdded check keeps a fragment from being added to the container a
                    // second time, so each fragment is added at most once and only shown or hidden
                    // after that.
                    if (jobFragment.isAdded()) {
                        fTransaction.hide(empFragment).show(jobFragment);
                    } else {
                        fTransaction.hide(empFragment).add(R.id.detail_fragemnt, jobFragment);
                    }
                    break;

                case R.id.n_emplyetail_button:
                    itemView.jobDetailButtonLayout.setSelected(false);
                    itemView.empDetailButtonLayout.setSelected(true);
                    if (empFragment.isAdded()) {
                        fTransaction.hide(jobFragment).show(empFragment);

                    } else {
                        fTransaction.hide(jobFragment).add(R.id.detail_fragemnt, empFragment);
                    }
                    break;
                // Clicks on any other view id change nothing, and the commit below then commits an
                // empty transaction.
                default:
                    break;
            }
            fTransaction.commit();
        }
    }
}
