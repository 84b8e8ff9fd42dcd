/*
 * Holds one centre-cropped ImageView whose picture is swapped by show(), which wraps the index and
 * tells the indicator. A self-reposting Runnable on the view's message queue drives
 * auto-switching. Flings, attach and detach cancel and re-arm it, so at most one run is pending.
 * Touch goes through a GestureDetector for taps and flings.
 */
package com.bellezo.elvano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellezo.elvano.utils.ZZImageLoaderOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner view: shows one picture of a list of image URIs at a time. After startSwitching() it
 * moves on to the next picture every few seconds (wrapping round); a horizontal fling moves one
 * picture forward or back. Every switch is reported to the flow indicator, and a tap reports the
 * shown picture's 0-based index to the item click listener.
 */
public class ZZImageSwitcher extends FrameLayout {

	/**
	 * Told about every switch, with the new 0-based position.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private static final long SWITCH_INTERVAL = 4000;

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private final DisplayImageOptions mOptions = ZZImageLoaderOptions.getOptionsCachedBoth();
	/**
	 * Never null: setUri swaps null for an empty array, so length checks suffice.
	 */
	private String[] mUris = new String[0];
	private int mPosition = 0;
	private boolean mSwitching = false;
	private ZZFlowIndicator mIndicator;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	private final Runnable mSwitchTask = new Runnable() {
		@Override
		public void run() {
			// Stops re-arming itself once switching is off or there are fewer than two pictures.
			if (mSwitching && mUris.length > 1) {
				show(mPosition + 1);
				postDelayed(this, SWITCH_INTERVAL);
			}
		}
	};

	public ZZImageSwitcher(Context context) {
		this(context, null);
	}

	public ZZImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what makes the detector receive the rest of the
				// gesture.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mOnItemClickListener != null && mUris.length > 0) {
					// There is no AdapterView, so the parent is null and the position doubles as
					// the id.
					mOnItemClickListener.onItemClick(null, ZZImageSwitcher.this, mPosition, mPosition);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) > Math.abs(velocityY) && mUris.length > 1) {
					// Only mostly horizontal flings count; a negative velocityX, a swipe to the
					// left, moves forward.
					show(velocityX < 0 ? mPosition + 1 : mPosition - 1);
					// Re-armed so a full interval follows a manual swipe.
					restartTimer();
					return true;
				}
				return false;
			}
		});
	}

	public void setUri(String[] uris) {
		mUris = uris == null ? new String[0] : uris;
		// Back to the first picture; the indicator is not told here.
		mPosition = 0;
		if (mUris.length > 0) {
			ImageLoader.getInstance().displayImage(mUris[0], mImageView, mOptions);
		} else {
			mImageView.setImageDrawable(null);
		}
	}

	public void setFlowIndicator(ZZFlowIndicator indicator) {
		mIndicator = indicator;
		if (mIndicator != null) {
			mIndicator.setImageSwitcher(this);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void startSwitching() {
		mSwitching = true;
		restartTimer();
	}

	private void restartTimer() {
		// Removing first keeps at most one pending task, however often this runs.
		removeCallbacks(mSwitchTask);
		if (mSwitching) {
			postDelayed(mSwitchTask, SWITCH_INTERVAL);
		}
	}

	private void show(int position) {
		if (mUris.length == 0) {
			return;
		}
		// Wraps both ways: with 3 pictures, -1 becomes (-1 + 3) % 3 = 2, and 3 becomes 0.
		mPosition = (position % mUris.length + mUris.length) % mUris.length;
		ImageLoader.getInstance().displayImage(mUris[mPosition], mImageView, mOptions);
		if (mIndicator != null) {
			mIndicator.onSwitched(mImageView, mPosition);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes auto-switching after re-attach only if startSwitching was called.
		restartTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops posted switches while detached.
		removeCallbacks(mSwitchTask);
		super.onDetachedFromWindow();
	}
}
