/*
 * On every tab switch, MemTableActivity leaves edit mode: editState is reset to 0, the edit button
 * text is restored and the delete bar is hidden. The reset state is then passed to the new tab's
 * fragment adapter.
 */
package com.solrevik.activity;

import android.view.View;
import android.widget.TabHost;

import com.solrevik.R;
import com.solrevik.fragment.BaseFragment;

class TabChangeListener implements TabHost.OnTabChangeListener {

	final MemTableActivity activity;
	
	TabChangeListener(MemTableActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		activity.editState = 0;
		activity.editButton.setText(R.string.m_detail_edit);
		activity.deleteLayout.setVisibility(View.GONE);
		// 获取Fragment的标签
		String currentTabTag = activity.tabHost.getCurrentTabTag();
		BaseFragment fragment = (BaseFragment) activity.tabHost.getFragmentByTag(currentTabTag);
		// Skipped when the tab has no fragment yet or the fragment has no adapter.
		if (fragment != null && fragment.getAdapter() != null) {
			fragment.getAdapter().updateState(activity.editState);
		}
	}

}
