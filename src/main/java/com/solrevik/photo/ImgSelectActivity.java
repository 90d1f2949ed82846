/*
 * Screen for picking local photos to add to the user's album. It lists the paths of a
 * FileTraversal passed in the "data" extra, lets the user tick them, and uploads compressed
 * copies. Selection is capped so that album photos plus chosen ones stay within 8. This class owns
 * album, traversal and selectedPaths, while SelectClickCallback updates selectedPaths and calls
 * updateWarning. The upload runs on a new thread that compresses each file, sends them as one
 * albumUpload request and reports through PhotoUploadHandler; build or execute failures dismiss
 * the progress dialog with an error on the UI thread.
 */
package com.solrevik.photo;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.R;
import com.solrevik.activity.BaseActivity;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.domain.PhotoAlbum;
import com.solrevik.domain.User;
import com.solrevik.domain.model.ImageUpModel;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.PhotoUploadHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.listener.BackClickListener;
import com.solrevik.request.ImageUploadRequest;
import com.solrevik.ui.PhotoPicker;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择
 * 
 */
@SuppressWarnings("deprecation")
public class ImgSelectActivity extends BaseActivity {

	private GridAdapter adapter;

	private GridView gridView;

	private TextView warningText;

	private BaseHandler uploadCallback;

	GridAdapter.OnItemSelectListener selectListener = new SelectClickCallback(this);

	private Bundle extras;

	FileTraversal traversal;

	private PhotoPicker fileManager;

	ImageLoadCallback imageLoader = new ActivityImageCallback(this);

	private List<File> uploadedFiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_list_gridview_activity);

		// Exceptions from initViews are printed and not rethrown, so the activity stays open with
		// whatever views were set up before the failure.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {

		fileManager = new PhotoPicker();
		uploadedFiles = new ArrayList<File>();

		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.photo_gridview);
		LinearLayout bottomLayout = (LinearLayout) layout
				.findViewById(R.id.rouPlan_layout);
		bottomLayout.setVisibility(View.VISIBLE);
		TextView uploadBtn = (TextView) layout
				.findViewById(R.id.rouPlan_change_text);
		TextView headerText = (TextView) layout.findViewById(R.id.jobfind_text);
		headerText.setText(R.string.me_photoselect_header_title);
		uploadBtn.setText(R.string.me_photoselect_upLoad);

		headerText.setOnClickListener(new BackClickListener(this, headerText));

		warningText = (TextView) this.findViewById(R.id.photo_select_warning);

		uploadCallback = new PhotoUploadHandler(this);

		gridView = (GridView) this.findViewById(R.id.photo_list_gridview);
		bottomLayout.setOnClickListener(new UploadClickListener());
		// The "data" extra must hold a FileTraversal; its filePaths become the grid's items and
		// are also what SelectClickCallback maps positions to.
		extras = getIntent().getExtras();
		traversal = extras.getParcelable("data");
		adapter = new GridAdapter(this, traversal.filePaths, selectListener);

		gridView.setAdapter(adapter);

		// Must exist before any tap reaches SelectClickCallback, which adds and removes paths
		// here.
		selectedPaths = new ArrayList<String>();
		// 作用图片回显
		User currentUser = AppGlobals.currentUser;
		// The album comes from the logged-in user if there is one, otherwise from the stored user
		// loaded by the saved userId; updateWarning needs it set.
		if (currentUser != null) {
			album = currentUser.getPhotoAlbum();
		} else {
			YgzUserService userService = new YgzUserService();
			album = userService.loadMyUser(
					AppGlobals.prefs.getString("userId"))
					.getPhotoAlbum();
		}
		updateWarning(0);

	}

	PhotoAlbum album;

	void updateWarning(int num) {
		// Remaining slots are 8 minus album photos minus num; for example, 3 album photos and 2
		// selected give 3, which fills the numwarn format string.
		int photoAmount = album.getPhotoList() == null ? 0 : album
				.getPhotoList().length;
		int disAmount = 8 - (photoAmount + num);
		StringBuilder sb = new StringBuilder(String.valueOf(disAmount));
		String formatStr = String
				.format(getString(R.string.me_photoselect_numwarn),
						sb.toString());
		warningText.setText(formatStr);
	}

	class UploadClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Nothing selected, so a toast is shown and both the dialog and the thread are
			// skipped.
			if (selectedPaths == null || selectedPaths.size() == 0) {
				Toast.makeText(ImgSelectActivity.this, "请选择要上传图片！", Toast.LENGTH_SHORT).show();
				return;
			}
			CustomProgressDialog.ResultInterface result = new ProgressResultListener();
			ImgSelectActivity.this.progressDialog.show(R.string.uploading,
					result);
			new Thread(new UploadTask()).start();
		}

	}

	ArrayList<String> selectedPaths;

	class UploadTask implements Runnable {

		@Override
		public void run() {
			// Files are keyed imageUp0, imageUp1 and so on in selection order; each compressed
			// copy is also appended to uploadedFiles, which restartApp returns.
			if (selectedPaths != null && selectedPaths.size() > 0) {
				Map<String, Object> params = new HashMap<String, Object>();
				for (int i = 0; i < selectedPaths.size(); i++) {
					String pathString = selectedPaths.get(i);
					File file = new File(pathString);
					File compressed = compressImage(file);
					uploadedFiles.add(compressed);
					params.put("imageUp" + i, compressed);
				}

				ImageUpModel model = new ImageUpModel();
				model.setParams(params);
				model.setCmdCode("albumUpload");
				ImageUploadRequest request = new ImageUploadRequest();
				try {
					HttpRequest httpRequest = request.buildRequest(model);
					// Responses go to PhotoUploadHandler. Only build or execute errors land in the
					// catch below, and that catch must post to the UI thread to touch the dialog.
					httpRequest.setHandler(uploadCallback);
					httpRequest.execute();
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getProgressDialog().errDism(R.string.failUp);
						}
					});
				}

			}
		}
	}

	public void tobreak(View v) {
		this.finish();
	}

	/**
	 * Decodes src scaled to fit within 800 by 800, saves the result through PhotoPicker and
	 * returns that file, which is what gets uploaded.
	 */
	private File compressImage(File src) {
		ImageCompressor compressor = new ImageCompressor();

		ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
		options.uri = Uri.fromFile(src);
		options.maxWidth = 800;
		options.maxHeight = 800;
		Bitmap dst = compressor.compress(this, options);
		return fileManager.saveBitmapToFile(dst);
	}

	class ProgressResultListener implements CustomProgressDialog.ResultInterface {
		@Override
		public void onResult(int result) {
			if (1 == result) {
				// 成功
				// 关闭页面
				ImgSelectActivity.this.finish();
			}
		}

	}

	public List<File> restartApp() {
		return uploadedFiles;
	}

}
