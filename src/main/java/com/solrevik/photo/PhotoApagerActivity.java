/*
 * Full-screen pager over a list of photo URLs, with a dot indicator and a header that can be faded
 * away. initPager reads url, photoList and type from the intent and opens the pager at the entry
 * that matches url. It passes this activity as the single-tap listener to every PhotoFragment, and
 * those taps toggle the controls in onSingleTap.
 */
package com.solrevik.photo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.custom.photo.AlbumViewPager;
import com.solrevik.listener.BackClickListener;
import com.easemob.chatuidemo.widget.photoview.PhotoViewAttacher;
import com.viewpagerindicator.CirclePageIndicator;

public class PhotoApagerActivity extends FragmentActivity implements
		PhotoViewAttacher.OnSingleTapListener {

	private LinearLayout controlsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_circle_page);
		try {
			initPager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPager() {
		Bundle bundle = getIntent().getExtras();
		controlsLayout = (LinearLayout) findViewById(R.id.photo_layout);
		TextView headerBack = (TextView) controlsLayout
				.findViewById(R.id.photo_header_text);
		headerBack.setText(R.string.comm_back);
		headerBack.setOnClickListener(new BackClickListener(this, headerBack));
		String[] array = null;
		String src = "";
		int type = 0;
		// Missing extras are printed and skipped; a null photoList then throws in the loop below,
		// and onCreate catches that.
		try {
			src = bundle.getString("url");
			array = bundle.getStringArray("photoList");
			type = bundle.getInt("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		int position = 0;
		// The loop does not stop at a match, so with duplicates the last equal entry wins; with no
		// match, position stays 0.
		for (int i = 0; i < array.length; i++) {
			if (src.equals(array[i])) {
				position = i;
			}
		}
		AlbumViewPager pager = (AlbumViewPager) findViewById(R.id.pager);
		FragmentManager fragmentManager = getSupportFragmentManager();
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(fragmentManager,
				array, type, PhotoApagerActivity.this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}

	@Override
	public void onSingleTap() {
		// Each tap flips visibility with a 200 ms fade; the view is set GONE or VISIBLE at once,
		// and the animation only covers the change.
		if(controlsLayout.getVisibility() == View.VISIBLE){
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);  
			animation.setDuration(200);
			controlsLayout.startAnimation(animation);
			controlsLayout.setVisibility(View.GONE);
		}else{
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);  
			animation.setDuration(200);
			controlsLayout.startAnimation(animation);
			controlsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
