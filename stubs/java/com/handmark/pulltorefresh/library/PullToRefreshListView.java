// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library); not the real one.
// Inflatable from XML; the list inside has the id android.R.id.list. As in the library, the list's
// first row is the (here empty) refresh header, so list positions are adapter positions + 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}
}
