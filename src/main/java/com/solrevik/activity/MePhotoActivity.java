/*
 * Shows the user's photo album in a grid and lets the user add, select and delete photos.
 * initViews copies the album's keys into photoUrls, which PhotoAdapter displays, and an add tile
 * serves as the grid's empty view. A picked photo (request 18) is compressed and uploaded on a
 * worker thread, and the result goes to PhotoUploadHandler. Deleting sends the adapter's selected
 * keys as a RequestTask that reports to MePhotoDeleteHandler. editMode, photoUrls, the adapter and
 * the edit controls are exposed through public getters and updateEditState, so other objects built
 * with this activity can read or reset them.
 */
package com.solrevik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.R;
import com.solrevik.adapter.PhotoAdapter;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.domain.User;
import com.solrevik.domain.model.ImageDeletModel;
import com.solrevik.domain.model.ImageUpModel;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.MePhotoDeleteHandler;
import com.solrevik.handler.PhotoUploadHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.listener.BackClickListener;
import com.solrevik.request.ImageUploadRequest;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.PhotoPicker;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.ImageCompressor;
import com.tracking.stats.PageTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的相册
 * 
 */
public class MePhotoActivity extends BaseActivity {

    /**
     * Page name reported to PageTracker in onResume and onPause.
     */
    private String tag = this.getClass().getSimpleName();
    private BaseHandler uploadHandler;
    private BaseHandler deleteHandler;
    private PhotoPicker photoFileHelper;
    /**
     * Each compressed file handed to an upload is appended here.
     */
    private List<File> uploadedFiles;
    /**
     * Shown while an upload runs; if the upload cannot start, it closes with the failure message.
     */
    public CustomProgressDialog progressDialog3;
    /*********** 相册控件相关变量 ***********/
    private GridView photoGrid;
    private PhotoAdapter photoAdapter;
    /**
     * Mutable copy of the album keys. The adapter displays this list, so any change needs
     * notifyDataSetChanged.
     */
    private List<String> photoUrls;
    private int editMode = 0;/*编辑模式，0:非编辑模式;1:编辑模式;2:全选;3:删除*/
    private LinearLayout deleteBar;
    private TextView editText;
    private TextView selectAllText;
    private TextView deleteText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_photo_activity);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
	private void initViews() {
        photoFileHelper = new PhotoPicker(this);
        progressDialog3 = new CustomProgressDialog(this);
        uploadedFiles = new ArrayList<File>();
        RelativeLayout headerBtn = (RelativeLayout) findViewById(R.id.photo_ablum_header);
        TextView tv = (TextView)headerBtn.findViewById(R.id.jobfind_text);
        tv.setText(getString(R.string.me_photo_header_title));
        tv.setOnClickListener(new BackClickListener(this,tv));
        LinearLayout editWrap = (LinearLayout)headerBtn.findViewById(R.id.rouPlan_layout);
        editWrap.setVisibility(View.VISIBLE);
        editText = (TextView)headerBtn.findViewById(R.id.rouPlan_change_text);
        editText.setText(R.string.m_detail_edit);
        // The bottom select-all and delete bar is INVISIBLE rather than GONE, so it keeps its
        // space until edit mode is entered.
        deleteBar = (LinearLayout)findViewById(R.id.member_delet_buttom);
        selectAllText = (TextView)deleteBar.findViewById(R.id.member_all_select);
        deleteText = (TextView)deleteBar.findViewById(R.id.member_delect);
        deleteBar.setVisibility(View.INVISIBLE);
        selectAllText.setOnClickListener(new EditModeClickListener(2));
        deleteText.setOnClickListener(new EditModeClickListener(3));
        // The header listener is built with the current editMode, 0, so its first click enters
        // edit mode; after that it toggles its own mode between 0 and 1.
        editWrap.setOnClickListener(new EditModeClickListener(editMode));
        uploadHandler = new PhotoUploadHandler(this);
        deleteHandler = new MePhotoDeleteHandler(this);
        
        photoGrid = (GridView) findViewById(R.id.me_photoAlbum);

        // Copies the album array into an ArrayList so later result handling can clear and refill
        // it in place.
        User user = loadUser();
        photoUrls = new ArrayList<>();
        for(int i=0;i<user.getPhotoAlbum().getPhotoList().length;i++){
            photoUrls.add(user.getPhotoAlbum().getPhotoList()[i]);
        }
        photoAdapter = new PhotoAdapter(photoUrls,this, this);
        photoGrid.setAdapter(photoAdapter);

        // The add tile is inflated, added to the grid's parent and registered as the empty view,
        // so it appears only while the list is empty. Tapping it calls the adapter's
        // showAvatarDialog.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.thumb_photo_item, null);
        CustomImageView addImage = (CustomImageView) emptyView.findViewById(R.id.pc_item_image);
        addImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.photo_add));
        ViewGroup parent = (ViewGroup) photoGrid.getParent();
        parent.addView(emptyView);
        emptyView.setOnClickListener(new AddPhotoClickListener());
        photoGrid.setEmptyView(emptyView);
    }
    
    /**
     * Returns the in-memory user or, failing that, the stored user keyed by the userId preference.
     * Load errors are ignored, so the result can be null.
     */
    private User loadUser(){
        User user = AppGlobals.currentUser;
        if(null == user){
            YgzUserService service; 
            try {
                service = new YgzUserService();
                user = service.loadMyUser(AppGlobals.prefs.getString("userId"));
            } catch (Exception e) {
            }
        }
        return user;
    }
    /**
     * Codes 0 and 1 set only the select-all state. Code 8 returns to non-edit mode: it restores
     * the edit label, clears both selections and hides the delete bar. Any other code does
     * nothing.
     */
    public void updateEditState(int type){
        switch (type) {
            case 0:
                selectAllText.setSelected(false);
                break;
            case 1:
                selectAllText.setSelected(true);
                break;
            case 8:
                editText.setText(R.string.m_detail_edit);
                editMode = 0;
                selectAllText.setSelected(false);
                deleteText.setSelected(false);
                deleteBar.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 18, only RESULT_OK starts an upload, behind the uploading dialog. For
        // request 19, result code 2 carries an updated key list in the photo extra.
        switch (requestCode) {
            case 18:
                if (resultCode == RESULT_OK) {
                    progressDialog3.show(R.string.uploading);
                    new Thread(new PhotoUploadTask()).start();
                }
                break;
            case 19:
                if (resultCode == 2 ) {
                    try {
                        String[] newPhotoList = data.getStringArrayExtra("photo");
                        // An empty or missing list falls back to the current user's album keys.
                        // The grid is replaced only if one of the two lists is non-empty, and any
                        // exception leaves it unchanged.
                        if(null == newPhotoList || newPhotoList.length<=0){
                            User user = AppGlobals.currentUser;
                            newPhotoList = user.getPhotoAlbum().getUsrls();
                        }
                        if(null != newPhotoList && newPhotoList.length>0){
                            photoUrls.clear();
                            for(int i=0;i<newPhotoList.length;i++){
                                photoUrls.add(newPhotoList[i]);
                            }
                            photoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
                // Result 4 is set for every request 19, whatever result code came back.
                setResult(4);
                break;
            default:
                break;
        }

    }

    /**
     * 压缩图片
     *
     * @param file
     */
    private File compressPhoto(File file) {
        // Scales the picked image to fit within 800 by 800, then writes the bitmap through
        // PhotoPicker.saveBitmapToFile and returns that file as the upload payload.
        ImageCompressor compressResult = new ImageCompressor();
        ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
        options.uri = Uri.fromFile(file);
        options.maxWidth = 800;
        options.maxHeight = 800;
        Bitmap b = compressResult.compress(this, options);
        return photoFileHelper.saveBitmapToFile(b);
    }

    // 照片上传任务
    class PhotoUploadTask implements Runnable {

        @Override
        public void run() {
            // Runs off the UI thread. It compresses the picker's current photo file, records the
            // result in uploadedFiles, and sends it as the imageUp part of an albumUpload command.
            HashMap<String, File> params = new HashMap<String, File>();
            String path = photoFileHelper.getPhotoFile().getAbsolutePath();
            File oldFile = new File(path);
            File file = compressPhoto(oldFile);
            uploadedFiles.add(file);
            params.put("imageUp", file);
            ImageUpModel model = new ImageUpModel();
            model.setParams(params);
            model.setCmdCode("albumUpload");
            ImageUploadRequest uploadReqeust = new ImageUploadRequest();
            try {
                HttpRequest httpRequest = uploadReqeust.buildRequest(model);
                
                // The upload result reaches uploadHandler. If building or sending throws, the
                // progress dialog closes with 上传失败.
                httpRequest.setHandler(uploadHandler);
                httpRequest.execute();
            } catch (Exception e) {
                e.printStackTrace();
                // Dialog changes have to run on the UI thread, so this worker posts them with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getProgressDialog3().errDism(R.string.failUp);
                    }
                });
            }
        }
    }


    class AddPhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                photoAdapter.showAvatarDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Instances are built with mode 2 for select-all, 3 for delete, and the current editMode for
     * the header, which then toggles between 0 and 1. mode is an instance field, so the header's
     * value persists across clicks.
     */
    class EditModeClickListener implements View.OnClickListener {
        
        private int mode;

        public EditModeClickListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            // With no photos, every edit control does nothing.
            if(photoUrls == null || photoUrls.size() <= 0) return;
            // If editMode was reset elsewhere, for example through updateEditState(8), the
            // header's stale mode 1 is dropped, so the next click enters edit mode instead of
            // cancelling.
            if(mode == 1 && editMode == 0) mode = 0;
            // Delete sends the adapter's selected keys as photoAlbumImgDel on a worker thread.
            // With nothing selected it only shows a toast.
            if (mode == 3) {
                if(null != photoAdapter.getSelectedPaths() 
                        && photoAdapter.getSelectedPaths().size()>0){
                    
                    ImageDeletModel model = new ImageDeletModel();
                    model.setImgList(photoAdapter.getSelectedPaths());
                    model.setCmdCode("photoAlbumImgDel");
                    progressDialog.show(R.string.deleting);
                    new Thread(new RequestTask(model,"photoAlbumImgDel", deleteHandler)).start();
                }else{
                    Toast.makeText(MePhotoActivity.this, "请选择要删除图片！", Toast.LENGTH_SHORT).show();
                }
            }else {
                if(mode==0){
                    editText.setText(R.string.m_detail_cancle);
                    deleteBar.setVisibility(View.VISIBLE);
                    mode = 1;
                    setEditMode(mode);
                }else if(mode==2){
                    editText.setText(R.string.m_detail_cancle);
                    if(selectAllText.isSelected()){
                        selectAllText.setSelected(false);
                    }else{
                        selectAllText.setSelected(true);
                    }
                    photoAdapter.getSelectedPaths().clear();
                    if(selectAllText.isSelected()) photoAdapter.getSelectedPaths().addAll(photoUrls);
                    deleteBar.setVisibility(View.VISIBLE);
                    setEditMode(mode);
                }else{
                    editText.setText(R.string.m_detail_edit);
                    mode = 0;
                    selectAllText.setSelected(false);
                    deleteText.setSelected(false);
                    deleteBar.setVisibility(View.INVISIBLE);
                    setEditMode(mode);
                }
                // Redraws the grid so the adapter shows the new edit mode and selection.
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        // Page start and end are paired by the same tag in onResume and onPause.
        PageTracker.onPageStart(tag);
        super.onResume();
    }

    @Override
    public void onPause() {
        PageTracker.onPageEnd(tag);
        super.onPause();
    }

    /**
     * Returns the same list the upload task appends to.
     */
    public List<File> getUploadedFiles() {
        return uploadedFiles;
    }

	public int getEditMode() {
		return editMode;
	}

	public void setEditMode(int editMode) {
		this.editMode = editMode;
	}

	public PhotoAdapter getAdapter() {
		return photoAdapter;
	}

	public List<String> getPhotoUrls() {
		return photoUrls;
	}

	public PhotoPicker getFileHelper() {
		return photoFileHelper;
	}

	public TextView getSelectAllText() {
		return selectAllText;
	}

	public CustomProgressDialog getProgressDialog3() {
		return progressDialog3;
	}

}
