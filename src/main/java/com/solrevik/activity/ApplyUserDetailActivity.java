/*
 * Shows the full profile of a user who applied, taken from a SeekerApplyModel passed in the
 * launching intent, and wires the buttons that act on that application. onCreate inflates the
 * layout and calls restartApp, which reads the model, creates the handler and the agree/reject
 * model, then binds in a fixed order: header bar, top section (avatar, title, counts, photo
 * album), profile rows, and last the bottom buttons. UserItemView is the shared holder: binding
 * fills its view fields, and the same instance is handed to both action listeners. Each profile
 * row is hidden together with its divider line when its text is null or empty, and the getters
 * expose the holder and both models.
 */
package com.solrevik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.adapter.PhotoRecyclerAdapter;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.PhotoAlbum;
import com.solrevik.domain.User;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.SkAgreeRejectModel;
import com.solrevik.domain.model.UserApplyCollModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.handler.ApplyDetailHandler;
import com.solrevik.handler.BaseHandler;
import com.solrevik.listener.BackClickListener;
import com.solrevik.listener.InviteActionListener;
import com.solrevik.listener.UserActionListener;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.photo.PhotoApagerActivity;
import com.solrevik.ui.ApplyUserItemHelper;
import com.solrevik.ui.DividerItemDecoration;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.format.JobWantedFormat;
import com.solrevik.util.format.UserFormat;

public class ApplyUserDetailActivity extends BaseActivity {
    
    /**
     * ApplyDetailHandler created in restartApp for this activity and handed to the agree/reject
     * listener in bindButtons, so it must exist before that method runs.
     */
    private BaseHandler contentHelper ; 
    
    /**
     * Holder of the views bound on this screen; the same instance goes to both action listeners
     * and is returned by getItemView.
     */
    private UserItemView itemView ; 
    
    /**
     * Application read from the "applyModel" intent extra; its user feeds every bound field and it
     * sets the initial agree/reject button state.
     */
    private SeekerApplyModel applyModel ; 
    
    /**
     * New, empty model given to the InviteActionListener; getAgreeRejectModel returns this same
     * instance.
     */
    private SkAgreeRejectModel agreeRejectModel ;
    
    /**
     * Taken from applyModel in restartApp; every bind method reads from it, so it must be set
     * before any of them runs.
     */
    private  User user;
    
    private String tagName = this.getClass().getSimpleName(); // 用于统计
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_user_item_detail);
        // Any exception thrown while binding is caught and printed, so the screen stays open with
        // whatever was bound before the failure.
        try {
            restartApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the intent's model and builds the whole screen. Order matters: shareButton is looked
     * up here before bindButtons attaches its listener, and contentHelper and agreeRejectModel are
     * created before bindButtons passes them on.
     */
    public void restartApp() {
        Bundle bundle = getIntent().getExtras();
        itemView = new UserItemView();
        // If the intent has no extras, bundle is null and the resulting exception lands in
        // onCreate's catch.
        applyModel = (SeekerApplyModel)bundle.getSerializable("applyModel");
        user = applyModel.getUser();
        contentHelper = new ApplyDetailHandler(this);
        agreeRejectModel = new SkAgreeRejectModel();
        
        LinearLayout headerLayout = (LinearLayout)findViewById(R.id.user_item_detail_header);
        TextView detailHeaderTitle = (TextView)headerLayout.findViewById(R.id.detail_back_button);
        detailHeaderTitle.setText(getString(R.string.user_detail_headerTitle));
        // BackClickListener receives the title view itself, so the header title also acts as the
        // back control.
        detailHeaderTitle.setOnClickListener(new BackClickListener(this, detailHeaderTitle));
        // Must be assigned before bindButtons, which sets the click listener on this button.
        itemView.shareButton = (ImageButton)headerLayout.findViewById(R.id.n_user_item_shareButton);
        
        LinearLayout topLinearLayout = (LinearLayout)findViewById(R.id.n_user_item_detail_top);
        LinearLayout contentLinearLayout = (LinearLayout)findViewById(R.id.n_user_item_detail_content);
        
        // bindHeader fills headerPhoto, title and the other top fields of the holder before
        // bindButtons receives it.
        bindHeader(topLinearLayout, itemView);
        bindProfileFields(contentLinearLayout);
        bindButtons(itemView, user);
    }
    
    /**
     * Fills the label/value rows of the content area. Job type, work life, salary, description and
     * phone come from the job-wanted record; real name, sex, age, education, province, address and
     * email come from the user and are bound in every case. For each row the text is set first and
     * the row plus its line are hidden afterwards when the text is null or empty, so a hidden row
     * still holds its text.
     */
    private void bindProfileFields(LinearLayout contentLinearLayout) {
        UserFormat userFormat = new UserFormat(user);
        
        TableRow jobTypeRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_jobType_tablerow);
        TableRow workLifePlliceRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_workLifeName_tablerow);
        TableRow salaryRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_salaryName_tablerow);
        LinearLayout descRow = (LinearLayout)contentLinearLayout.findViewById(R.id.detail_description_tablerow);
        // Every row has its own divider line layout, and each visibility check hides the row and
        // its line together.
        LinearLayout jobLine = (LinearLayout)contentLinearLayout.findViewById(R.id.jobType_line);
        LinearLayout workLifeLine = (LinearLayout)contentLinearLayout.findViewById(R.id.workLife_line);
        LinearLayout salaryLine = (LinearLayout)contentLinearLayout.findViewById(R.id.salary_line);
        LinearLayout descLine = (LinearLayout)contentLinearLayout.findViewById(R.id.desc_line);
        TableRow phoneValueRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_phoneValue_tablerow);
        
        // No job-wanted record: hide the job type, work life, salary and description rows with
        // their lines. The phone row and its line are hidden in this branch as well.
        if (null == user.getJobWanted()) {
            phoneValueRow.setVisibility(View.GONE);
            ((LinearLayout)contentLinearLayout.findViewById(R.id.phone_line)).setVisibility(View.GONE);
            jobTypeRow.setVisibility(View.GONE);
            jobLine.setVisibility(View.GONE);
            workLifePlliceRow.setVisibility(View.GONE);
            workLifeLine.setVisibility(View.GONE);
            salaryRow.setVisibility(View.GONE);
            salaryLine.setVisibility(View.GONE);
            descRow.setVisibility(View.GONE);
            descLine.setVisibility(View.GONE);
        } else {
            JobWantedFormat jobWantedFormat = new JobWantedFormat(user.getJobWanted());
            LinearLayout jobTypeLayoutName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_jobTypeName);
            LinearLayout jobTypeLayoutValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_jobTypeValue);
            // Label from a string resource, value from the formatter; for example, a job type text
            // of "" hides jobTypeRow and jobLine just below.
            this.bindFieldRow(jobTypeLayoutName,getString(R.string.u_jobtype),jobTypeLayoutValue,jobWantedFormat.getJobTypeText());
            if(null == jobWantedFormat.getJobTypeText() || jobWantedFormat.getJobTypeText().length() == 0){
                jobTypeRow.setVisibility(View.GONE);
                jobLine.setVisibility(View.GONE);
            }
            
            LinearLayout workLifeLayoutName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_workLifeName);
            LinearLayout workLifeLayoutValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_workLifeValue);
            this.bindFieldRow(workLifeLayoutName,getString(R.string.u_worklife),workLifeLayoutValue,jobWantedFormat.getWorkLifeText());
            if(null == jobWantedFormat.getWorkLifeText() || jobWantedFormat.getWorkLifeText().length() == 0){
                workLifePlliceRow.setVisibility(View.GONE);
                workLifeLine.setVisibility(View.GONE);
            }
            
            LinearLayout salaryLayoutName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_salaryName);
            LinearLayout salaryLayoutValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_salaryValue);
            this.bindFieldRow(salaryLayoutName,getString(R.string.u_salary),salaryLayoutValue,jobWantedFormat.getSalaryText());
            if(null == jobWantedFormat.getSalaryText() || jobWantedFormat.getSalaryText().length() == 0){
                salaryRow.setVisibility(View.GONE);
                salaryLine.setVisibility(View.GONE);
            }
            // The description is a single TextView inside descRow rather than a label/value pair,
            // so it is set directly instead of through bindFieldRow.
            TextView descRowTextView = (TextView)descRow.findViewById(R.id.u_detail_description);
            String des = jobWantedFormat.getDescription();
            descRowTextView.setText(des);
            if(null == des || des.length() == 0){
                descRow.setVisibility(View.GONE);
                descLine.setVisibility(View.GONE);
            }
            // The phone row reads the phone from the job-wanted formatter, so it is only bound in
            // this branch.
            LinearLayout phoneValueRowTextView = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_phoneName);
            LinearLayout phoneValueRowTextView2 = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_phoneValue);
            String phoneVal = jobWantedFormat.getPhone();
            this.bindFieldRow(phoneValueRowTextView,getString(R.string.u_phone),phoneValueRowTextView2,phoneVal);
            LinearLayout phoneLine = (LinearLayout)contentLinearLayout.findViewById(R.id.phone_line);
            // Only the row is handled here; bindButtons checks the raw phone on the job-wanted
            // record separately to disable the phone button.
            if(null == phoneVal || phoneVal.length() == 0){
                phoneValueRow.setVisibility(View.GONE);
                phoneLine.setVisibility(View.GONE);
            }
        }
        
        // The remaining rows depend only on the user, so they are bound whichever branch ran
        // above.
        LinearLayout realNameName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_realNameName);
        LinearLayout realNameValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_realNameValue);
        this.bindFieldRow(realNameName,getString(R.string.u_realname),realNameValue,userFormat.getRealName());
        TableRow real_name_tableRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_realName_tablerow);
        LinearLayout realNameLine = (LinearLayout)contentLinearLayout.findViewById(R.id.realname_line);
        // A null real name and an empty one are treated alike: both hide the row and
        // realname_line.
        if(null == userFormat.getRealName() || userFormat.getRealName().length() == 0){
            real_name_tableRow.setVisibility(View.GONE);
            realNameLine.setVisibility(View.GONE);
        }
        
        LinearLayout sex_layoutName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_sexName);
        LinearLayout sex_layoutValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_sexValue);
        this.bindFieldRow(sex_layoutName,getString(R.string.u_sex),sex_layoutValue,userFormat.getSexText());
        TableRow sex_TableRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_sexName_tablerow);
        LinearLayout sex_Line = (LinearLayout)contentLinearLayout.findViewById(R.id.sex_line);
        if(null == userFormat.getSexText() || userFormat.getSexText().length() == 0){
            sex_TableRow.setVisibility(View.GONE);
            sex_Line.setVisibility(View.GONE);
        }
        
        LinearLayout age_layoutName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_ageName);
        LinearLayout age_layoutValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_ageValue);
        this.bindFieldRow(age_layoutName,getString(R.string.u_age),age_layoutValue,userFormat.getAgeText());
        TableRow age_TableRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_ageName_tablerow);
        LinearLayout age_Line = (LinearLayout)contentLinearLayout.findViewById(R.id.age_line);
        // Same rule as the other rows: an age text of null or "" hides the row and age_Line.
        if(null == userFormat.getAgeText() || userFormat.getAgeText().length() == 0){
            age_TableRow.setVisibility(View.GONE);
            age_Line.setVisibility(View.GONE);
        }
        
        LinearLayout education_layoutName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_educationName);
        LinearLayout education_layoutValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_educationValue);
        this.bindFieldRow(education_layoutName,getString(R.string.u_education),education_layoutValue,userFormat.getEducationText());
        TableRow education_TableRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_educationName_tablerow);
        LinearLayout education_Line = (LinearLayout)contentLinearLayout.findViewById(R.id.education_line);
        if(null == userFormat.getEducationText() || userFormat.getEducationText().length() == 0){
            education_TableRow.setVisibility(View.GONE);
            education_Line.setVisibility(View.GONE);
        }
        
        LinearLayout provice_layoutName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_provinceName);
        LinearLayout provice_layoutValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_provinceValue);
        this.bindFieldRow(provice_layoutName,getString(R.string.u_province),provice_layoutValue,userFormat.getProvinceText());
        TableRow proviceTableRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_provinceName_tablerow);
        LinearLayout province_Line = (LinearLayout)contentLinearLayout.findViewById(R.id.province_line);
        if(null == userFormat.getProvinceText() || userFormat.getProvinceText().length() == 0){
            proviceTableRow.setVisibility(View.GONE);
            province_Line.setVisibility(View.GONE);
        }
        
        LinearLayout address_layoutName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_addressName);
        LinearLayout address_layoutValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_addressValue);
        this.bindFieldRow(address_layoutName,getString(R.string.u_address),address_layoutValue,userFormat.getAddress());
        TableRow address_TableRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_addressName_tablerow);
        LinearLayout address_Line = (LinearLayout)contentLinearLayout.findViewById(R.id.address_line);
        if(null == userFormat.getAddress() || userFormat.getAddress().length() == 0){
            address_TableRow.setVisibility(View.GONE);
            address_Line.setVisibility(View.GONE);
        }
        
        LinearLayout email_layoutName = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_emailName);
        LinearLayout email_layoutValue = (LinearLayout)contentLinearLayout.findViewById(R.id.u_detail_emailValue);
        this.bindFieldRow(email_layoutName,getString(R.string.u_email),email_layoutValue,userFormat.getEmail());
        TableRow email_TableRow = (TableRow)contentLinearLayout.findViewById(R.id.detail_emailValue_tablerow);
        LinearLayout email_Line = (LinearLayout)contentLinearLayout.findViewById(R.id.email_address_line);
        if(null == userFormat.getEmail() || userFormat.getEmail().length() == 0){
            email_TableRow.setVisibility(View.GONE);
            email_Line.setVisibility(View.GONE);
        }
    }
    
    /**
     * Writes name into the comm_edit_name view of the label layout and value into the
     * comm_angle_text_content view of the value layout. A null value leaves the value view empty;
     * callers decide visibility afterwards.
     */
    private void bindFieldRow(LinearLayout layoutName,String name,LinearLayout layoutValue,String value){
        TextView nameContentTextView = (TextView)layoutName.findViewById(R.id.comm_edit_name);
        nameContentTextView.setText(name);
        TextView angleContentTextView = (TextView)layoutValue.findViewById(R.id.comm_angle_text_content);
        // The value layout is made non-clickable on this screen.
        layoutValue.setClickable(false);
        angleContentTextView.setText(value);
    }
    
    /**
     * <p>
     * 描述：绑定4个按钮
     * </p>
     * 
     * @param userItemView
     * @param user
     */
    private void bindButtons(UserItemView userItemView, User user) {
        LinearLayout button_layout = (LinearLayout)findViewById(R.id.n_user_detail_buttom);
        
        // 已邀请layout对象及其文字部分对象
        userItemView.agreeButtonLayout = (LinearLayout)button_layout.findViewById(R.id.n_detail_user_invited_button);
        userItemView.agreeButton = (TextView)userItemView.agreeButtonLayout.findViewById(R.id.n_detail_user_invited_text);
        
        // 屏蔽layout对象及其文字部分对象
        userItemView.rejectButtonLayout = (LinearLayout)button_layout.findViewById(R.id.n_detail_user_collect_button);
        userItemView.rejectButton = (TextView)userItemView.rejectButtonLayout.findViewById(R.id.n_detail_user_collect_text);
        
        // 聊天layout对象及其文字部分对象
        userItemView.chatButton = (LinearLayout)button_layout.findViewById(R.id.n_detail_user_chat_button);
        userItemView.chatText = (TextView)button_layout.findViewById(R.id.n_detail_user_chat_text);
        // 电话layout对象及其文字部分对象
        userItemView.phoneButton = (LinearLayout)button_layout.findViewById(R.id.n_detail_user_phone_button);
        userItemView.phoneText = (TextView)button_layout.findViewById(R.id.n_detail_user_phone_text);
        // 点击事件对象
        
        UserApplyCollModel userApplyCollModel = new UserApplyCollModel();
        // One UserActionListener serves the chat, share and phone buttons; it gets an empty
        // UserApplyCollModel, type 2, the user, this activity and the view holder.
        UserActionListener userActionListener = new UserActionListener(userApplyCollModel, null);
        userActionListener.setType(2);
        userActionListener.setUser(user);
        userActionListener.setContext(this);
        userActionListener.setUserItemView(userItemView);
        userItemView.chatButton.setOnClickListener(userActionListener);
        userItemView.shareButton.setOnClickListener(userActionListener);
        
        userItemView.phoneButton.setOnClickListener(userActionListener);
        
        // 更改电话等按钮状态
        if (user.getJobWanted() == null || user.getJobWanted().getPhone() == null || user.getJobWanted().getPhone().length() <= 0) {
            // With no job-wanted record, or a null or empty phone, the phone button stays visible
            // but is made non-clickable and put in the selected state. The checks run left to
            // right, so getPhone is only called on a non-null record.
            userItemView.phoneButton.setClickable(false);
            userItemView.phoneButton.setSelected(true);
        }
        // 已邀请---屏蔽 按钮
        InviteActionListener agreeActionListener = new InviteActionListener(agreeRejectModel,contentHelper );
        // The same InviteActionListener handles both agree and reject taps; it holds the
        // application, the shared agreeRejectModel and the ApplyDetailHandler.
        agreeActionListener.setSeekerApply(applyModel);
        agreeActionListener.setContext(this);
        agreeActionListener.setUserItemView(userItemView);
        agreeActionListener.setType(2);
        userItemView.agreeButton.setOnClickListener(agreeActionListener);
        userItemView.rejectButton.setOnClickListener(agreeActionListener);
        ApplyUserItemHelper applyUserItemHelper = new ApplyUserItemHelper();
        // Sets the initial state of the agree and reject buttons from the application; it runs
        // after the holder's button fields are filled and the listeners attached.
        applyUserItemHelper.updateAgreeButtons(userItemView, applyModel, this);
    }
    
    /**
     * Binds the top section: avatar, title, nickname, distance and the count line, then the photo
     * album. Without a job-wanted record only the avatar and album are bound, the count line is
     * hidden, and title, nickname and distance are left as the layout has them.
     */
    private void bindHeader(LinearLayout topLinearLayout, UserItemView userItemView) {
        UserFormat userFormat = new UserFormat(user);
        userItemView.headerPhoto = (CustomImageView)topLinearLayout.findViewById(R.id.n_useritem_detail_Photo);
        // Decoded once and used both as the placeholder while the avatar loads and as the final
        // image when there is no avatar.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        String headUrl = user.getAvatar();
        // Made visible in both branches, before any image is set.
        userItemView.headerPhoto.setVisibility(View.VISIBLE);
        if (null != headUrl && headUrl.length() > 0) {
            userItemView.headerPhoto.setImageBitmap(defaultBitmap);
            // The view is tagged with the avatar key before loading starts, and the listener
            // receives the same key.
            userItemView.headerPhoto.setTag(headUrl);
            // Targets itemView.headerPhoto, which is the same view as userItemView.headerPhoto
            // because restartApp passes itemView in.
            ImageLoader.ImageListener mlistener = ThumbnailImageLoader.createListener(this, itemView.headerPhoto, 0, 0, user.getAvatar());
            String[] photoList = new String[]{headUrl};
            HttpRequest httpRequest = new HttpRequest();
            // Requests a sized file under a fixed upload path, built as the avatar key plus
            // "_120.jpg"; for example, key "abc" requests "abc_120.jpg".
            httpRequest.setUrl("http://www.photos.example:80/upload/" + headUrl + "_120.jpg");
            httpRequest.setType(HttpRequest.TYPE_IMAGE);
            httpRequest.setListener(mlistener);
            // Tapping the avatar opens the photo pager with a one-item list that holds only this
            // avatar key.
            itemView.headerPhoto.setOnClickListener(new PhotoClickListener(headUrl, photoList));
            // A failure to start the request is ignored, so the placeholder bitmap stays in place.
            try {
                httpRequest.execute();
            } catch (Exception e) {
                
            }
        } else {
            userItemView.headerPhoto.setImageBitmap(defaultBitmap);
        }
        
        // Looked up whether or not a job-wanted record exists, so these holder fields are filled
        // after this method in both cases.
        userItemView.title = (TextView)topLinearLayout.findViewById(R.id.n_useritem_detail_title);
        userItemView.userName = (TextView)topLinearLayout.findViewById(R.id.n_useritem_detail_username);
        userItemView.distance = (TextView)topLinearLayout.findViewById(R.id.n_useritem_detail_dist);
        userItemView.applyNum = (TextView)topLinearLayout.findViewById(R.id.n_useritem_detail_apply_num);
        
        if (null != user.getJobWanted()) {
            JobWantedFormat jobWantedFormat = new JobWantedFormat(user.getJobWanted());
            
            userItemView.title.setText(jobWantedFormat.getTitle());
            userItemView.userName.setText(userFormat.getNickName());
            
            userItemView.distance.setText(userFormat.getFormatDistance());
            
            SpannableStringBuilder spanNumStringBuilder = new SpannableStringBuilder();
            // The three count texts are joined with " | "; for example, texts A, B and C give "A |
            // B | C".
            spanNumStringBuilder.append(jobWantedFormat.getSeeCountText()).append(" | ");
            spanNumStringBuilder.append(jobWantedFormat.getApplyCountText()).append(" | ");
            spanNumStringBuilder.append(jobWantedFormat.getStowCountText());
            userItemView.applyNum.setText(spanNumStringBuilder);
        } else {
            userItemView.applyNum.setVisibility(View.GONE);
        }
        // The album is bound whether or not a job-wanted record exists.
        bindPhotoAlbum(topLinearLayout);
    }
    
    /**
     * Shows the user's album as a horizontal list. A missing album gives a null array, which is
     * still passed to the adapter; the photo layout and the RecyclerView are then both hidden.
     */
    private void bindPhotoAlbum(LinearLayout topLinearLayout) {
        PhotoAlbum photoAlbum = user.getPhotoAlbum();
        String[] listphotos = (null == photoAlbum) ? null : photoAlbum.getPhotoList();
        
        LinearLayout photoLayout = (LinearLayout)topLinearLayout.findViewById(R.id.user_photo_layout);
        RecyclerView photoRecycleView = (RecyclerView)photoLayout.findViewById(R.id.n_useritem_photoAlbum);
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(this);
        photoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration dividerItemDecoration =  new DividerItemDecoration(this, 0,R.drawable.cutting_line_shap);
        photoRecycleView.addItemDecoration(dividerItemDecoration);
        photoRecycleView.setLayoutManager(photoLayoutManager);
        // Images load through the app-wide loader in AppGlobals.
        PhotoRecyclerAdapter photoRecyclerAdapter = new PhotoRecyclerAdapter(listphotos, this, AppGlobals.imageLoader);
        photoRecycleView.setAdapter(photoRecyclerAdapter);
        // Hidden for both a null array and an empty one, for example an album with 0 photos.
        if (listphotos == null || listphotos.length <= 0) {
            photoLayout.setVisibility(View.GONE);
            // 为空隐藏photoReclycleview否则影响bar上的线
            photoRecycleView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onResume() {
        com.c.a.b_2.a(tagName);
        super.onResume();
    }
    
    @Override
    public void onPause() {
        com.c.a.b_2.b(tagName);
        super.onPause();
    }
    
    
    /**
     * Returns the holder built in restartApp; it is null if restartApp has not run.
     */
    public UserItemView getItemView() {
        return itemView;
    }

    
    public SeekerApplyModel getApplyModel() {
        return applyModel;
    }

    
    /**
     * Returns the model created in restartApp, the same instance the InviteActionListener was
     * given.
     */
    public SkAgreeRejectModel getAgreeRejectModel() {
        return agreeRejectModel;
    }

    /**
     * Opens PhotoApagerActivity with the url under "url" and the list under "photoList"; both are
     * fixed when the listener is created.
     */
    class PhotoClickListener implements View.OnClickListener {
        
        String url;
        
        String[] photoList;
        
        public PhotoClickListener(String url, String[] photoList) {
            this.url = url;
            this.photoList = photoList;
        }
        
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ApplyUserDetailActivity.this, PhotoApagerActivity.class);
            
            // 将url，photoList传递给下一个Activity
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putStringArray("photoList", photoList);
            intent.putExtras(bundle);
            
            ApplyUserDetailActivity.this.startActivity(intent);
        }
    }
}
