// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library); not the real one.
// A vertical LinearLayout: a label row over the refreshable view and one under it, shown while a
// refresh from that end runs. A drag down at the top (or setRefreshing()) refreshes from the start,
// a drag up at the end (mode BOTH) from the end; the OnRefreshListener is called and
// onRefreshComplete() ends the refresh. isRefreshFromStart()/isRefreshFromEnd() tell which end the
// current refresh came from.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2, UPDATED = 3;

	private final T refreshableView;
	private final TextView[] labelViews = new TextView[2];
	// [0] start, [1] end: pull, release, refreshing, last updated
	private final CharSequence[][] labels = { { "下拉刷新", "松开刷新", "正在刷新...", null },
			{ "上拉加载更多", "松开加载更多", "正在加载...", null } };
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean fromEnd;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		for (int i = 0; i < 2; i++) {
			labelViews[i] = new TextView(context);
			labelViews[i].setGravity(android.view.Gravity.CENTER);
			labelViews[i].setVisibility(GONE);
		}
		addView(labelViews[0], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(labelViews[1], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	final Mode getMode() {
		return mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the current refresh and hides both label rows. */
	public final void onRefreshComplete() {
		refreshing = false;
		labelViews[0].setVisibility(GONE);
		labelViews[1].setVisibility(GONE);
	}

	/** Starts a refresh from the start, which calls onRefresh. */
	public final void setRefreshing() {
		startRefresh(false);
	}

	/** Whether the current refresh came from the start. */
	public final boolean isRefreshFromStart() {
		return !fromEnd;
	}

	/** Whether the current refresh came from the end. */
	public final boolean isRefreshFromEnd() {
		return fromEnd;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				set(UPDATED, label);
			}

			public void setPullLabel(CharSequence label) {
				set(PULL, label);
			}

			public void setRefreshingLabel(CharSequence label) {
				set(REFRESHING, label);
			}

			public void setReleaseLabel(CharSequence label) {
				set(RELEASE, label);
			}

			private void set(int which, CharSequence label) {
				if (includeStart) {
					labels[0][which] = label;
				}
				if (includeEnd) {
					labels[1][which] = label;
				}
				showLabel();
			}
		};
	}

	void startRefresh(boolean end) {
		refreshing = true;
		fromEnd = end;
		labelViews[end ? 0 : 1].setVisibility(GONE);
		labelViews[end ? 1 : 0].setVisibility(VISIBLE);
		showLabel();
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private void showLabel() {
		int end = fromEnd ? 1 : 0;
		CharSequence[] l = labels[end];
		labelViews[end].setText(l[UPDATED] == null ? l[REFRESHING] : l[REFRESHING] + "\n" + l[UPDATED]);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return true;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
			float dy = ev.getY() - downY;
			float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
			if (dy > slop && isReadyForPullStart()) {
				startRefresh(false);
			} else if (-dy > slop && mode == Mode.BOTH && isReadyForPullEnd()) {
				startRefresh(true);
			}
		}
		return handled;
	}
}
