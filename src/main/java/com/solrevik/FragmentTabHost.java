package com.solrevik;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

/**
 * Tab host of fragments (main tabs and member tabs). Each tab's fragment is kept in the fragment
 * manager under the tab's tag; the three getters return it by that tag.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

	private FragmentManager fragmentManager;

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		fragmentManager = manager;
	}

	public Fragment getFragmentByTag(String tag) {
		return fragmentManager.findFragmentByTag(tag);
	}

	public Fragment getFragment(String tag) {
		return getFragmentByTag(tag);
	}

	public Fragment a(String tag) {
		return getFragmentByTag(tag);
	}
}
