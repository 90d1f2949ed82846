/*
 * Shows the detail screen for one job passed in the launching Intent's extras. The screen has a
 * header (poster avatar, title, name, salary, distance, counters, photo strip), a bottom bar of
 * action buttons, and two tabs that swap a job fragment and an employer fragment in one container.
 * initViews reads the job and flags from the extras and works out the viewer's id. For the
 * viewer's own job it blanks the email or phone as privacy settings require, then binds the
 * header, buttons and fragments, handing the same bundle to both fragments. The job, item view,
 * handler and apply model are shared fields used by the bottom-button listener and exposed through
 * getters. onActivityResult re-runs initViews with a returned Intent.
 */
package com.solrevik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.solrevik.domain.UserConfig;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.fragment.EmployerDetailFragment;
import com.solrevik.fragment.JobDetailFragment;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.JobApplyHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.listener.BackClickListener;
import com.solrevik.listener.JobApplyClickListener;
import com.solrevik.photo.PhotoApagerActivity;
import com.solrevik.ui.DividerItemDecoration;
import com.solrevik.ui.JobApplyItemBinder;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.format.JobFormat;

/**
 * 职位详情
 * 
 * 
 */
public class JobDetailActivity extends BaseActivity {

	/**
	 * Read from the "job" extra; initViews may clear its email or phone before the fragments
	 * receive it.
	 */
	Job job;
	/**
	 * From the "locationChanged" extra; passed to the apply listener as its search-location flag.
	 */
	private boolean locationChanged = false;
	/**
	 * From the "myjob" extra; when true the bottom actions are locked and an edit link is shown.
	 */
	private boolean myJob = false;
	private JobItemView itemView;
	private FragmentTransaction transaction;
	/**
	 * Viewer's id, compared with the job poster's id to detect the viewer's own job.
	 */
	private String userId ="";
	/**
	 * Built in initViews before bindBottomButtons, because the apply listener receives it in its
	 * constructor.
	 */
	private BaseHandler handler ;
	/**
	 * Replaced by a fresh model on every bindBottomButtons call and shared with the apply
	 * listener.
	 */
	private JobApplyCollModel applyCollModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_job_detail);
		// Exceptions from binding are printed and swallowed, so a failure leaves a partly bound
		// screen instead of ending the activity.
		try{
			initViews();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from onCreate and again from onActivityResult, so each run rebuilds the item view,
	 * handler and fragments and commits a new replace.
	 */
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		
		// Errors reading the extras are only printed; the fields then keep their previous values.
		try{
			job = (Job) bundle.getSerializable("job");
			locationChanged = bundle.getBoolean("locationChanged");
			myJob = bundle.getBoolean("myjob");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The in-memory current user wins; the stored "userId" preference is used only when there
		// is none.
		if(AppGlobals.currentUser != null){
			userId = AppGlobals.currentUser.getId();
		}else{
			try{
				userId = AppGlobals.prefs.getString("userId");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// 自己的职位按隐私设置隐藏邮箱和电话
		if(userId.equals(job.getUser().getId())){
			// Uses the config attached to the poster first and falls back to the locally stored
			// config only when that is null; a load failure leaves it null and nothing is blanked.
			UserConfig userConfig = job.getUser().getUserConfig();
			if(userConfig==null){
				try{
					YgzUserService userService = new YgzUserService();
					userConfig = userService.loadMyConfig();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			if(userConfig!=null){
				// Only an authority value of 4 clears the field; any other value leaves it as
				// received.
				if(userConfig.getUserEmailAuthority()==4)
					job.setEmail("");
				if(userConfig.getUserPhoneAuthority()==4)
					job.setPhone("");
				// Puts the edited job back under "job" so both fragments, which receive this same
				// bundle, see the blanked fields.
				bundle.putSerializable("job", job);
			}
		}
		
		itemView = new JobItemView();
		
		handler = new JobApplyHandler(JobDetailActivity.this);
		
		LinearLayout headLayout = (LinearLayout)findViewById(R.id.job_item_detail_header);
		//返回按钮
		TextView backView = (TextView)headLayout.findViewById(R.id.detail_back_button);
		backView.setText(getString(R.string.job_detail_headerTitle));
		backView.setOnClickListener(new BackClickListener(JobDetailActivity.this,backView));
		
		// Share and route buttons sit in the header but are wired in bindBottomButtons, so they
		// must be looked up before it runs.
		itemView.shareButton = (ImageButton)headLayout.findViewById(R.id.detail_shareLayout);
		itemView.lineImageButton = (ImageButton)headLayout.findViewById(R.id.detail_locationLayout);
		
		bindHeader(itemView);
		bindBottomButtons(itemView);
		
		// Used once for the initial replace; tab clicks build their own transactions.
		transaction = this.getSupportFragmentManager().beginTransaction();

		itemView.jobDetailButtonLayout = (LinearLayout)findViewById(R.id.n_jobdetail_button);
		TextView jobDetailText = (TextView)itemView.jobDetailButtonLayout.findViewById(R.id.jobdetail_button);
		jobDetailText.setText(getString(R.string.job_detail));
		// The job tab starts selected to match the job fragment shown by the replace below.
		itemView.jobDetailButtonLayout.setSelected(true);
		itemView.empDetailButtonLayout = (LinearLayout)findViewById(R.id.n_emplyetail_button);
		TextView employerDetailText = (TextView)itemView.empDetailButtonLayout.findViewById(R.id.emplyetail_button);
		employerDetailText.setText(getString(R.string.emp_detail));

		EmployerDetailFragment employerFrament = new EmployerDetailFragment();
		JobDetailFragment jobFragment = new JobDetailFragment();
		// Both fragments get the same bundle, including any privacy edits made above.
		jobFragment.setArguments(bundle);
		employerFrament.setArguments(bundle);
		
		// Replace leaves only the job fragment in the container; the employer fragment is added on
		// its first tab click.
		transaction.replace(R.id.detail_fragemnt, jobFragment).commit();
		
		// One listener class serves both tabs and branches on the clicked view's id.
		itemView.empDetailButtonLayout.setOnClickListener(new TabSwitchListener(employerFrament, jobFragment,itemView));
		itemView.jobDetailButtonLayout.setOnClickListener(new TabSwitchListener(employerFrament, jobFragment,itemView));
		
		//个人用户隐藏企业职位切换
		if(job.getUser().getUserType().intValue()==1){
			// For user type 1 both tab buttons are hidden, so the job fragment from the replace
			// stays the only content.
			itemView.empDetailButtonLayout.setVisibility(View.GONE);
			itemView.jobDetailButtonLayout.setVisibility(View.GONE);
			if(jobFragment.isAdded()){
				transaction.hide(employerFrament).show(jobFragment);
			}
		}
	}
	
	/**
	 * Fills the header from the job and its poster: placeholder avatar then asynchronous
	 * thumbnail, title, name with type icon, salary, distance, counters, and finally the photo
	 * strip.
	 */
	private void bindHeader(JobItemView jobItemView){
		JobFormat	 job_Format = new JobFormat(job);
		User user = job.getUser();
		LinearLayout headLayout = (LinearLayout)findViewById(R.id.n_job_item_detail_top);
		jobItemView.headerPhoto = (CustomImageView)headLayout.findViewById(R.id.n_jobitem_detail_Photo);
		// user头像网络加载
		String photoUrl = user.getAvatar() == null ? "":user.getAvatar();
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar);
		jobItemView.headerPhoto.setVisibility(View.VISIBLE);
		if(photoUrl!=null && photoUrl.length()>0){
			// The placeholder shows until the remote thumbnail arrives; the tag and the listener
			// both carry the avatar name.
			jobItemView.headerPhoto.setImageBitmap(bitmap);
			jobItemView.headerPhoto.setTag(photoUrl);
			ImageLoader.ImageListener imageListener = ThumbnailImageLoader.createListener(this,jobItemView.headerPhoto, 0, 0,user.getAvatar());
			HttpRequest request = new HttpRequest();
			// Thumbnail path is the upload base plus name plus "_120.jpg"; an avatar "a1" requests
			// ".../upload/a1_120.jpg".
			request.setUrl("http://www.jobs.example:80/upload/"+photoUrl + "_120" + ".jpg");
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(imageListener);
			String[] photoList = new String[] {photoUrl};
			// Tapping the avatar opens the photo pager with a one-item list holding just this
			// avatar.
			jobItemView.headerPhoto.setOnClickListener(new PhotoOpenListener(photoUrl,photoList));
			// Request failures are ignored and the placeholder stays.
			try {
				request.execute();
			} catch (Exception e) {
			}
		}else{
			jobItemView.headerPhoto.setImageBitmap(bitmap);
		}
		
		jobItemView.title = (TextView)headLayout.findViewById(R.id.n_jobitem_detail_title);
		jobItemView.userName = (TextView)headLayout.findViewById(R.id.n_jobitem_detail_username);
		jobItemView.distanceTime = (TextView)headLayout.findViewById(R.id.n_jobitem_detail_dist);
		jobItemView.salary = (TextView)headLayout.findViewById(R.id.n_jobitem_detail_salary);
		jobItemView.imageYan = (ImageView) headLayout.findViewById(R.id.userType_yan);
		
		// Hidden first, then shown only when the certified status equals 4.
		jobItemView.imageYan.setVisibility(View.GONE);
		// 名字右侧加用户类型图标
		setUserTypeIcon(this,jobItemView.userName, user.getUserType());
		if (user.getCertifiedStatus() == 4) {
			jobItemView.imageYan.setVisibility(View.VISIBLE);
			jobItemView.imageYan.setImageResource(R.drawable.icons_type_yan);
		}else{
			jobItemView.imageYan.setVisibility(View.GONE);
		}
		jobItemView.applyNum = (TextView)headLayout.findViewById(R.id.n_jobitem_detail_apply_num);
		
		// 职位标题 名字 薪水 距离
		jobItemView.title.setText(job_Format.getTitle());
		// User type 1 shows the nickname; other types show the employer name, falling back to its
		// full name when the name is null.
		if(user.getUserType() == 1){
			jobItemView.userName.setText(job.getUser().getNickName());
		}else{
			jobItemView.userName.setText(job.getUser().getEmployer().getName() == null ? job.getUser().getEmployer().getFullName():job.getUser().getEmployer().getName() );
		}
		jobItemView.salary.setText(job_Format.getSalary());
		jobItemView.distanceTime.setText(job_Format.getFormatDistance());
		// 浏览数目 、申请数目 、收藏数目
		SpannableStringBuilder applyNumBuilder =new SpannableStringBuilder();
		applyNumBuilder.append(job_Format.getSeeCountText());
		applyNumBuilder.append(" | ");
		applyNumBuilder.append(job_Format.getApplyCountText());
		applyNumBuilder.append(" | ");
		applyNumBuilder.append(job_Format.getStowCountText());
		
		jobItemView.applyNum.setText(applyNumBuilder);
		
		bindPhotoList(job,headLayout);
	}

	/**
	 * Maps types 1, 2 and 3 to icons; any other type yields null, which removes the right-hand
	 * drawable. Bounds are set because setCompoundDrawables draws with the drawable's existing
	 * bounds.
	 */
	public void setUserTypeIcon(Context context,TextView view, int type) {
		Drawable drawable = null;
		if (1 == type) {
			drawable = context.getResources().getDrawable(R.drawable.icons_type_ge);
		} else if (2 == type) {
			drawable = context.getResources().getDrawable(R.drawable.icons_type_ti);
		} else if (3 == type) {
			drawable = context.getResources().getDrawable(R.drawable.icons_type_qi);
		}
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		}
		view.setCompoundDrawables(null, null, drawable, null);
	}
	
	/**
	 * Builds a horizontal photo strip from the poster's album; a missing album gives a null list,
	 * and a null or empty list hides the strip while still setting an adapter.
	 */
	private void bindPhotoList(Job job,LinearLayout headLayout){
		PhotoAlbum photoAlbum = job.getUser().getPhotoAlbum();
		String photoList[] = null;
		if(photoAlbum==null){
			photoList = null;
		}else{
			photoList = photoAlbum.getPhotoList();
		}
		LinearLayout photoLayout = (LinearLayout)headLayout.findViewById(R.id.n_jobitem_photoLayout);
		RecyclerView photoAlbumView = (RecyclerView)photoLayout.findViewById(R.id.n_jobitem_photoAlbum);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// A null layout manager marks the first bind, so re-binding after onActivityResult does
		// not stack a second divider.
		if(photoAlbumView.getLayoutManager() == null){
			photoAlbumView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.drawable.cutting_line_shap));
		}
		photoAlbumView.setLayoutManager(layoutManager);
		PhotoRecyclerAdapter photoAdapter = new PhotoRecyclerAdapter(photoList, this, AppGlobals.imageLoader);
		photoAlbumView.setAdapter(photoAdapter);
		if(photoList == null || photoList.length <=0){
			photoLayout.setVisibility(View.GONE);
			photoAlbumView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Creates one JobApplyClickListener shared by all six action buttons. JobApplyItemBinder then
	 * sets their state, after which the own-job and myJob blocks override it.
	 */
	private void bindBottomButtons(JobItemView jobItemView){
		JobApplyItemBinder jobApplyItemBinder = new JobApplyItemBinder();
		applyCollModel = new JobApplyCollModel();
		//做投递收藏动作
		JobApplyClickListener applyListener = new JobApplyClickListener(applyCollModel,handler);

		// 底部按钮
		LinearLayout footLayout = (LinearLayout)findViewById(R.id.n_job_detail_buttom);
		jobItemView.collectButton = (LinearLayout) footLayout.findViewById(R.id.n_detail_collect_button);
		jobItemView.collectText = (TextView)jobItemView.collectButton.findViewById(R.id.n_detail_collect_text);
		jobItemView.applyButton = (LinearLayout) footLayout.findViewById(R.id.n_detail_apply_button);
		jobItemView.applyText = (TextView)jobItemView.applyButton.findViewById(R.id.n_detail_apply_text);
		jobItemView.chatButton = (LinearLayout) footLayout.findViewById(R.id.n_detail_chat_button);
		jobItemView.chatText = (TextView)jobItemView.chatButton.findViewById(R.id.n_detail_chat_text);
		jobItemView.phoneButton = (LinearLayout) footLayout.findViewById(R.id.n_detail_phone_button);
		jobItemView.phoneText = (TextView)jobItemView.phoneButton.findViewById(R.id.n_detail_phone_text);
		
		applyListener.setListType(2);
		applyListener.setJob(job);
		applyListener.setContext(this);
		applyListener.setUseSearchLocation(locationChanged);
		applyListener.setJobItemView(jobItemView);
		jobItemView.chatButton.setOnClickListener(applyListener);

		jobItemView.shareButton.setOnClickListener(applyListener);
		jobItemView.applyButton.setOnClickListener(applyListener);
		jobItemView.collectButton.setOnClickListener(applyListener);
		jobItemView.lineImageButton.setOnClickListener(applyListener);
		jobItemView.phoneButton.setOnClickListener(applyListener);
		
		// Runs after the listeners are attached and before the locks below, so the locks win over
		// the binder's state.
		jobApplyItemBinder.bindButtons(jobItemView, job, this);
		// On the viewer's own job every action is disabled and shown selected, the route button is
		// hidden and both labels reset.
		if(userId.equals(job.getUser().getId())){
			jobItemView.chatButton.setClickable(false);
			jobItemView.chatButton.setSelected(true);
			
			jobItemView.applyButton.setClickable(false);
			jobItemView.applyButton.setSelected(true);
			
			jobItemView.collectButton.setClickable(false);
			jobItemView.collectButton.setSelected(true);
			
			jobItemView.phoneButton.setClickable(false);
			jobItemView.phoneButton.setSelected(true);
			
			jobItemView.lineImageButton.setClickable(false);
			jobItemView.lineImageButton.setSelected(true);
			jobItemView.lineImageButton.setVisibility(View.GONE);
			
			jobItemView.collectText.setText(R.string.job_collent);
			jobItemView.applyText.setText(R.string.job_apply);
		}
		// Applies the same lock as the own-job block and also reveals the edit link; both blocks
		// can run for one job.
		if(myJob){
			jobItemView.chatButton.setClickable(false);
			jobItemView.chatButton.setSelected(true);
			
			jobItemView.applyButton.setClickable(false);
			jobItemView.applyButton.setSelected(true);
			
			jobItemView.collectButton.setClickable(false);
			jobItemView.collectButton.setSelected(true);
			
			jobItemView.phoneButton.setClickable(false);
			jobItemView.phoneButton.setSelected(true);
			
			jobItemView.lineImageButton.setClickable(false);
			jobItemView.lineImageButton.setSelected(true);
			jobItemView.lineImageButton.setVisibility(View.GONE);
			
			jobItemView.collectText.setText(R.string.job_collent);
			jobItemView.applyText.setText(R.string.job_apply);
			
			TextView editJob = (TextView)findViewById(R.id.detail_edit);
			editJob.setVisibility(View.VISIBLE);
			editJob.setText(R.string.m_job_push_edit);
			editJob.setOnClickListener(new JobPushClickListener(this));
			
			
		}
		

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Only request 1 with result 5 is handled: the returned Intent becomes this activity's
		// Intent, initViews rebinds from its extras, and the same result is passed back to this
		// screen's caller.
		if(requestCode==1&&resultCode==5){
			try{
				this.setIntent(data);
				initViews();
				setResult(resultCode, data);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each click builds its own transaction, marks the clicked tab selected, hides the other
	 * fragment, and shows the chosen one or adds it on first use, as isAdded tells.
	 */
	class TabSwitchListener implements View.OnClickListener{
		private EmployerDetailFragment employerFrament;
		private JobDetailFragment jobFragment;
		private JobItemView itemView ;
		
		public TabSwitchListener(EmployerDetailFragment employerFrament,JobDetailFragment jobFragment,JobItemView itemView){
			this.itemView = itemView;
			this.employerFrament = employerFrament;
			this.jobFragment = jobFragment;
		}
		
		@Override
		public void onClick(View v) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			// Any other id falls to default, and an empty transaction is committed.
			switch (v.getId()) {
			case R.id.n_jobdetail_button:
				itemView.jobDetailButtonLayout.setSelected(true);
				itemView.empDetailButtonLayout.setSelected(false);
				if(jobFragment.isAdded()){
					fragmentTransaction.hide(employerFrament).show(jobFragment);
				}else{
					fragmentTransaction.hide(employerFrament).add(R.id.detail_fragemnt, jobFragment);
				}
				
				break;
			case R.id.n_emplyetail_button:
				itemView.jobDetailButtonLayout.setSelected(false);
				itemView.empDetailButtonLayout.setSelected(true);
				if(employerFrament.isAdded()){
					fragmentTransaction.hide(jobFragment).show(employerFrament);
				}else{
					fragmentTransaction.hide(jobFragment).add(R.id.detail_fragemnt, employerFrament);
				}
				break;

			default:
				break;
			}
			fragmentTransaction.commit();
		}
	}
	
	/**
	 * Opens the photo pager with the tapped URL under "url" and the whole list under "photoList".
	 */
	class PhotoOpenListener implements android.view.View.OnClickListener{
		String photoUrl;
		String photoList[];
		
		public PhotoOpenListener(String photoUrl,String[] photoList){
			this.photoUrl = photoUrl;
			this.photoList = photoList;
		}
		
		@Override
		public void onClick(View v) {
			Intent photoIntent = new Intent(JobDetailActivity.this, PhotoApagerActivity.class);
			Bundle photoBundle = new Bundle();
			photoBundle.putString("url", photoUrl);
			photoBundle.putStringArray("photoList", photoList);
			photoIntent.putExtras(photoBundle);
			JobDetailActivity.this.startActivity(photoIntent);
		}
		
	}

	/**
	 * Returns the job including any privacy blanking applied in initViews.
	 */
	public Job getJob() {
		return job;
	}

	public JobItemView getItemView() {
		return itemView;
	}

	public JobApplyCollModel getApplyCollModel() {
		return applyCollModel;
	}

}
