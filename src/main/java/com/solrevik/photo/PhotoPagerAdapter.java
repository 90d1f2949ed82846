/*
 * Pager adapter with one PhotoFragment per URL; every fragment gets the same type and tap
 * listener.
 */
package com.solrevik.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.easemob.chatuidemo.widget.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends FragmentPagerAdapter {
	private String[] urls;
	private int type;
	private PhotoViewAttacher.OnSingleTapListener tapListener;

	public PhotoPagerAdapter(FragmentManager fm, String[] urls, int type,
			PhotoViewAttacher.OnSingleTapListener tapListener) {
		super(fm);
		this.urls = urls;
		this.tapListener = tapListener;
		this.type = type;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
		// each call makes a new one.
		PhotoFragment fragment = new PhotoFragment(urls[position], type,
				tapListener);
		return fragment;
	}

	@Override
	public int getCount() {
		return urls.length;
	}
}
