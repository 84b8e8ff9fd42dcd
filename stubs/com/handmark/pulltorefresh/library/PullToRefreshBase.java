/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (a modified fork, not served by
 * Maven Central): a small working pull-to-refresh container with only what the forum calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds one refreshable view. Dragging down while the view is scrolled to its start, or up while
 * it is scrolled to its end, further than a threshold starts a refresh of that end (as the mode
 * allows): the listener is told and that end's loading row shows until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;
	protected final LoadingLayout mHeaderLayout;
	protected final LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing = false;
	private final int mTouchSlop;
	private final int mPullThreshold;
	private float mDownY;
	private boolean mDragging = false;
	private boolean mDraggingStart = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Builds the refreshable view; subclasses also place the loading rows in it. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its very end. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode == null ? Mode.DISABLED : mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * The loading rows of the start and/or end, as one handle.
	 */
	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void hideAll() {
				if (includeStart) mHeaderLayout.hideAll();
				if (includeEnd) mFooterLayout.hideAll();
			}

			@Override
			public void showAll() {
				if (includeStart) mHeaderLayout.showAll();
				if (includeEnd) mFooterLayout.showAll();
			}
		};
	}

	/** Ends the running refresh and hides its loading row. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.setRefreshing(false);
		mFooterLayout.setRefreshing(false);
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		if (fromStart) {
			mHeaderLayout.setRefreshing(true);
		} else {
			mFooterLayout.setRefreshing(true);
		}
		if (mListener != null) {
			if (fromStart) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Moves reach the list during a refresh here; the library by default takes them while
		// refreshing, so the list cannot scroll.
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = event.getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - mDownY;
				if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
					mDragging = true;
					mDraggingStart = true;
				} else if (dy < -mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
					mDragging = true;
					mDraggingStart = false;
				}
				break;
			default:
				mDragging = false;
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mDragging) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP) {
			mDragging = false;
			float dy = event.getY() - mDownY;
			// A fixed 48dp pull refreshes here even with no listener set; the library needs a
			// listener, needs a pull past the loading row's height, and moves the content with the
			// finger meanwhile.
			if (mDraggingStart ? dy >= mPullThreshold : -dy >= mPullThreshold) {
				startRefresh(mDraggingStart);
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			mDragging = false;
		}
		return true;
	}
}
