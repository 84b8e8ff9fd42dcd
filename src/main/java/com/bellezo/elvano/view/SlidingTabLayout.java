/*
 * Builds one TextView tab per adapter page inside an inner LinearLayout strip, and draws the
 * underline and dividers on that strip. The pager's scroll callbacks feed the strip's selected
 * position and offset, which place the underline and drive the horizontal scroll. setViewPager
 * must be called after the pager has its adapter, because tabs are made once from the adapter's
 * count and titles.
 */
package com.bellezo.elvano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs for a ViewPager: one tab per page, titled with the adapter's page title.
 * Tapping a tab shows its page; paging moves the underline of the selected tab (drawn in the
 * selected indicator colour) and scrolls it into view. Tabs are parted by thin dividers.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private final TabStrip mTabStrip;
	private ViewPager mViewPager;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the strip to the view's width when the tabs together are
		// narrower.
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Colours of the selected tab's underline, used in turn by tab position.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		// Needs at least one colour: onDraw picks one by selected position modulo the array
		// length.
		mTabStrip.mIndicatorColors = colors;
		mTabStrip.invalidate();
	}

	/**
	 * Colours of the dividers between tabs, used in turn by tab position.
	 */
	public void setDividerColors(int... colors) {
		mTabStrip.mDividerColors = colors;
		mTabStrip.invalidate();
	}

	/**
	 * Clears old tabs first, so calling again rebuilds the row; a null pager leaves it empty.
	 */
	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager == null) {
			return;
		}
		// setOnPageChangeListener keeps one listener, so this replaces any the pager already had.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the page at the left edge, and positionOffset is its fraction toward
				// the next page, from 0 up to below 1.
				mTabStrip.onScrolled(position, positionOffset);
				scrollToTab(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				// A settled page has no offset; this also marks only the chosen tab selected.
				mTabStrip.onScrolled(position, 0f);
				scrollToTab(position, 0f);
				for (int i = 0; i < mTabStrip.getChildCount(); i++) {
					mTabStrip.getChildAt(i).setSelected(i == position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		int padding = dp(12);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(padding, padding, padding, padding);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			tab.setSelected(i == viewPager.getCurrentItem());
			mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		mTabStrip.onScrolled(viewPager.getCurrentItem(), 0f);
	}

	private void scrollToTab(int position, float offset) {
		View tab = mTabStrip.getChildAt(position);
		if (tab == null) {
			return;
		}
		// Example: left 300 px, width 100 px and offset 0.5 give x = 350; scrolling to x minus 24
		// dp keeps some of the previous tab in view, floored at 0.
		int x = tab.getLeft() + (int) (offset * tab.getWidth());
		scrollTo(Math.max(0, x - dp(24)), 0);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private class TabStrip extends LinearLayout {
		private final Paint mPaint = new Paint();
		int[] mIndicatorColors = {Color.BLUE};
		int[] mDividerColors = {Color.LTGRAY};
		private int mSelected;
		private float mOffset;

		TabStrip(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			// LinearLayout skips onDraw by default; without this the underline and dividers never
			// appear.
			setWillNotDraw(false);
		}

		void onScrolled(int position, float offset) {
			mSelected = position;
			mOffset = offset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int count = getChildCount();
			int height = getHeight();
			if (count == 0) {
				return;
			}
			// Clamped so a position past the last tab still draws under the last one.
			View selected = getChildAt(Math.min(mSelected, count - 1));
			float left = selected.getLeft();
			float right = selected.getRight();
			// Slides toward the next tab: left 0, right 100, next tab 100 to 250 and offset 0.4
			// give left 40 and right 160.
			if (mOffset > 0f && mSelected < count - 1) {
				View next = getChildAt(mSelected + 1);
				left = left + mOffset * (next.getLeft() - left);
				right = right + mOffset * (next.getRight() - right);
			}
			mPaint.setColor(mIndicatorColors[mSelected % mIndicatorColors.length]);
			canvas.drawRect(left, height - dp(3), right, height, mPaint);

			// Dividers cover the middle half of the height; none is drawn after the last tab.
			int dividerMargin = height / 4;
			for (int i = 0; i < count - 1; i++) {
				View child = getChildAt(i);
				mPaint.setColor(mDividerColors[i % mDividerColors.length]);
				canvas.drawRect(child.getRight(), dividerMargin, child.getRight() + dp(1), height - dividerMargin, mPaint);
			}
		}
	}
}
