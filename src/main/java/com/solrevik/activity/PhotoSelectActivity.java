/*
 * Lists the device's photo folders, one row per folder with its image count, first image path and
 * folder name. Tapping a row opens ImgSelectActivity for that folder with request code 19. When
 * that screen returns result code 2, its result goes straight back to this activity's caller and
 * this screen closes.
 */
package com.solrevik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.listener.BackClickListener;
import com.solrevik.photo.AlbumListAdapter;
import com.solrevik.photo.FileTraversal;
import com.solrevik.photo.ImgSelectActivity;
import com.solrevik.photo.PhotoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 照片选择界面 相册列表
 */
public class PhotoSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 数据管理类 **/
	private PhotoManager photoManager;
	
	/** 相册 图片数据 **/
	private List<FileTraversal> fileTraversals;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_select_activity);
		setupAlbums();
	}
	
	/**
	 * 设置相册
	 */
	private void setupAlbums(){
		ListView listView = (ListView) findViewById(R.id.photo_album_listview);
		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.photo_select);
		TextView cancleText = (TextView) headerLayout.findViewById(R.id.jobfind_text);
		cancleText.setText(getString(R.string.me_photoselect_header_title));
		// 个人照片选项返回按钮
		cancleText.setOnClickListener(new BackClickListener(this, cancleText));
		photoManager = new PhotoManager(this);
		// Any exception here is logged. fileTraversals then stays null and an empty album list
		// is shown.
		try {
			fileTraversals = photoManager.groupByFolder();
		} catch (Exception e) {
			Log.e("PhotoSelectActivity", "Failed to read photo folders", e);
		}
		
		List<HashMap<String, String>> albumItems = new ArrayList<HashMap<String,String>>();
		if(fileTraversals!=null){
			Bitmap[] bitmaps = new Bitmap[fileTraversals.size()];
			for(int i=0; i<fileTraversals.size(); i++){
				HashMap<String, String> item = new HashMap<String, String>();
				// The count label is the folder's path count followed by 张, e.g. 12 paths gives
				// "12张"; the folder's first path is stored as the row image.
				item.put("filecount", new StringBuilder().append(fileTraversals.get(i).filePaths.size()).append("张").toString());
				item.put("imgpath", fileTraversals.get(i).filePaths.get(0)==null?null:fileTraversals.get(i).filePaths.get(0));
				item.put("filename", fileTraversals.get(i).folderName);
				albumItems.add(item);
			}
		}
		
		AlbumListAdapter adapter = new AlbumListAdapter(this, albumItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ImgSelectActivity.class);
		Bundle bundle = new Bundle();
		// position indexes fileTraversals directly because rows were added in the same order; when
		// fileTraversals is null the list is empty, so no row can be tapped.
		bundle.putParcelable("data", fileTraversals.get(position));
		intent.putExtras(bundle);
		startActivityForResult(intent, 19);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 is forwarded, with its data unchanged; any other result, including a
		// cancel, leaves the album list open. requestCode is not checked.
		if(resultCode == 2){
			setResult(resultCode,data);
			finish();
		}
	}
	
}
