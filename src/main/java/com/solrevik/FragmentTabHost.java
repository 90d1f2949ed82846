package com.solrevik;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * Tab host of fragments (main tabs and member tabs). Each tab's fragment is added to the container
 * once, under the tab's tag, and is hidden while another tab shows, so it keeps its view and the
 * lists it looked up there; the three getters return it by that tag.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private TabHost.OnTabChangeListener onTabChangeListener;
	private TabInfo lastTab;
	private boolean attached;

	static final class TabInfo {
		final String tag;
		final Class<?> fragmentClass;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
			this.tag = tag;
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context) {
		super(context, null);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	/** The caller's listener hears each change after the fragments have been switched. */
	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
		onTabChangeListener = listener;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
		// the tab's own content is an empty view; the fragment shows in the container
		tabSpec.setContent(tag -> new View(context));
		tabs.add(new TabInfo(tabSpec.getTag(), fragmentClass, args));
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String current = getCurrentTabTag();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (TabInfo tab : tabs) {
			// a fragment the manager kept when the activity was created again
			if (tab.fragment == null) {
				tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
			}
			if (tab.fragment != null && tab.tag.equals(current)) {
				lastTab = tab;
			} else if (tab.fragment != null) {
				ft.hide(tab.fragment);
			}
		}
		ft.commit();
		attached = true;
		showTab(current);
		fragmentManager.executePendingTransactions();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (attached) {
			showTab(tabId);
		}
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
	}

	/** Hides the last tab's fragment and shows this tab's, adding it the first time. */
	private void showTab(String tag) {
		TabInfo next = null;
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tag)) {
				next = tab;
			}
		}
		if (next == null || next == lastTab) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (lastTab != null && lastTab.fragment != null) {
			ft.hide(lastTab.fragment);
		}
		if (next.fragment == null) {
			next.fragment = Fragment.instantiate(context, next.fragmentClass.getName(), next.args);
			ft.add(containerId, next.fragment, next.tag);
		} else {
			ft.show(next.fragment);
		}
		lastTab = next;
		ft.commit();
	}

	public Fragment getFragmentByTag(String tag) {
		return fragmentManager.findFragmentByTag(tag);
	}

	public Fragment getFragment(String tag) {
		return getFragmentByTag(tag);
	}
}
