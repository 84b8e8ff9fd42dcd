/*
 * Keeps one icon window and at most one panel window on the activity's WindowManager, with
 * mImageAdded and mListAdded guarding every add and remove. show attaches to an activity and
 * rebuilds the views when the activity changes. ImageTouchListener turns touches into drags or
 * taps. ToolbarHandler, which is handed this object, moves the shared mImageParams to snap the
 * icon and hide it at the edge, then calls updateImageLayout or setImagePressed. Every position
 * change writes into mImageParams before updateImageLayout pushes it. hide keeps the position;
 * destroy also lets go of the activity.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.base.response.InitConfig;

import java.util.List;

/**
 * The floating toolbar: an icon in a window of the activity's own (no overlay permission) that can
 * be dragged, snaps to the nearer side when let go and, after 5 s untouched, slides half off that
 * edge (ToolbarHandler). A tap opens a panel beside it with one TopBarItemLayout per
 * SdkConfig.getTopbarList() entry; a tap on an item runs ToolBarItemClickListener and closes the
 * panel. Call it on the main thread.
 */
public class ToolBar {

	private Activity mActivity;
	private WindowManager mWindowManager;
	/**
	 * Made once: ToolbarHandler keeps this object and moves it.
	 */
	private final WindowManager.LayoutParams mImageParams;
	private ImageView mImageView;
	private View mListView;
	private ToolbarHandler mHandler;
	/**
	 * True between addView and removal of the icon; it prevents adding twice or removing a view
	 * that is not attached.
	 */
	private boolean mImageAdded;
	private boolean mListAdded;
	/**
	 * Once a position exists, init on a new activity keeps the last place instead of resetting to
	 * the default.
	 */
	private boolean mPositioned;
	/**
	 * Base width from LayoutUtils; all toolbar sizes scale from it against 600.
	 */
	private int mLayoutWidth;
	/**
	 * Width and height of the square icon, also used in the centre test that picks a side.
	 */
	private int mToolbarHeight;

	public ToolBar() {
		// Created before any activity exists so show(activity, x, y) can store a position first.
		mImageParams = createParams();
	}

	/**
	 * Shows the icon on the activity, where it was last (at first: the left edge, a quarter down).
	 */
	public void show(Activity activity) {
		// A different activity needs its own WindowManager and views; hide removes the windows
		// from the old one first.
		if (activity != mActivity || mImageView == null) {
			hide();
			init(activity);
		}
		if (!mImageAdded) {
			// Reset to full brightness because an earlier edge-hide may have dimmed it.
			mImageView.setAlpha(1f);
			mWindowManager.addView(mImageView, mImageParams);
			mImageAdded = true;
		} else {
			// Already attached, so only the current position is pushed.
			updateImageLayout();
		}
		// Restarts the idle timer that slides the icon half off the edge.
		mHandler.sendHideMessage();
	}

	/**
	 * Shows the icon on the activity with its top left corner at x, y (pixels).
	 */
	public void show(Activity activity, int x, int y) {
		mImageParams.x = x;
		mImageParams.y = y;
		// Marks the position as chosen so init does not overwrite it with the default.
		mPositioned = true;
		show(activity);
	}

	/**
	 * Removes the icon and the panel; show() brings the icon back.
	 */
	public void hide() {
		if (mHandler != null) {
			// Pending moves are stopped first so the handler does not update a view that is being
			// removed.
			mHandler.removeAllCallbacks();
		}
		hideList();
		if (mImageAdded) {
			try {
				// removeViewImmediate detaches synchronously, so the flag below matches the real
				// state.
				mWindowManager.removeViewImmediate(mImageView);
			} catch (IllegalArgumentException e) {
				// Already removed together with its activity.
			}
			mImageAdded = false;
		}
	}

	/**
	 * Hides the toolbar and lets go of the activity.
	 */
	public void destroy() {
		hide();
		// Clearing these lets the activity be collected; the next show finds mImageView null and
		// runs init again.
		mHandler = null;
		mImageView = null;
		mWindowManager = null;
		mActivity = null;
	}

	WindowManager.LayoutParams getImageParms() {
		return mImageParams;
	}

	boolean isListShown() {
		// Checks the flag, the view and its visibility, since hideList clears the panel reference.
		return mListAdded && mListView != null && mListView.getVisibility() == View.VISIBLE;
	}

	void updateImageLayout() {
		// Skipped when not attached, because updateViewLayout on a detached view throws.
		if (mImageAdded) {
			try {
				mWindowManager.updateViewLayout(mImageView, mImageParams);
			} catch (IllegalArgumentException e) {
				// The window went with its activity.
				mImageAdded = false;
			}
		}
	}

	/**
	 * The icon has slid half off the edge: it is dimmed until touched.
	 */
	void setImagePressed() {
		if (mImageView != null) {
			// Null after destroy; the layout update then does nothing, since hide already cleared
			// mImageAdded.
			mImageView.setAlpha(0.5f);
		}
		updateImageLayout();
	}

	private static WindowManager.LayoutParams createParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// An application window belongs to the activity, so it can vanish with it, which is why
		// the remove and update calls catch IllegalArgumentException.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSLUCENT;
		// NOT_TOUCH_MODAL passes touches outside the window to the activity; NOT_FOCUSABLE keeps
		// key input with the activity.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// Left/top gravity makes x and y absolute offsets from the top left, which the drag and
		// snap maths rely on.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		return params;
	}

	private void init(Activity activity) {
		mActivity = activity;
		mWindowManager = activity.getWindowManager();
		mLayoutWidth = LayoutUtils.getLayoutWidth(activity);
		// Example: a layout width of 1080 gives 1080 * 80 / 600 = 144 px.
		mToolbarHeight = mLayoutWidth * 80 / 600;
		mImageParams.width = mToolbarHeight;
		mImageParams.height = mToolbarHeight;
		if (!mPositioned) {
			mImageParams.x = 0;
			// Example: a display 1920 px tall gives y = 480.
			mImageParams.y = activity.getResources().getDisplayMetrics().heightPixels / 4;
			mPositioned = true;
		}
		mImageView = new ImageView(activity);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Without the logo drawable the icon falls back to a round background whose radius is half
		// the icon, so it draws as a circle.
		Drawable logo = DrawableUtils.getDrawable(activity, "yz_ic_logo");
		if (logo != null) {
			mImageView.setImageDrawable(logo);
		} else {
			mImageView.setBackgroundDrawable(new RoundCorner(activity, Color.TOPBAR_BACK, mToolbarHeight / 2));
		}
		// The system touch slop decides when a press becomes a drag.
		mImageView.setOnTouchListener(new ImageTouchListener(ViewConfiguration.get(activity).getScaledTouchSlop()));
		// The second argument scales the same way but never drops below 1; a width of 1080 gives
		// 18, a width of 50 gives 1.
		mHandler = new ToolbarHandler(this, mToolbarHeight, Math.max(1, mLayoutWidth * 10 / 600));
		// Set here and refreshed on every drag release.
		mHandler.setScreenWidth(LayoutUtils.getScreenWidth(activity));
	}

	private void showList() {
		// The list is read each time the panel opens, so config changes appear the next time it
		// opens.
		List<InitConfig> configs = SdkConfig.getInstance().getTopbarList();
		int itemWidth = mLayoutWidth * 110 / 600;
		int padding = mLayoutWidth * 5 / 600;
		// Example: a layout width of 600 and 4 entries give items of 110, padding of 5 and a panel
		// of 110 * 4 + 10 = 450.
		int panelWidth = itemWidth * configs.size() + padding * 2;

		LinearLayout panel = new LinearLayout(mActivity);
		panel.setPadding(padding, padding, padding, padding);
		panel.setBackgroundDrawable(new RoundCorner(mActivity, Color.BG_TOOLBAR));
		GridView grid = new GridView(mActivity);
		// Every entry sits in one row; there is always at least one column so GridView gets a
		// valid count.
		grid.setNumColumns(Math.max(1, configs.size()));
		grid.setColumnWidth(itemWidth);
		grid.setStretchMode(GridView.NO_STRETCH);
		// A transparent selector hides the grid's default press highlight.
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setAdapter(new ItemAdapter(configs));
		// The listener gets the same list and the panel, so grid positions map straight to
		// configs.
		final ToolBarItemClickListener itemClickListener = new ToolBarItemClickListener(mActivity, configs, panel);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				itemClickListener.onItemClick(parent, view, position, id);
				// The panel closes after any item, then the idle timer restarts.
				hideList();
				if (mHandler != null) {
					mHandler.sendHideMessage();
				}
			}
		});
		// The grid is exactly as wide as its columns; the panel's padding adds the rest of
		// panelWidth.
		panel.addView(grid, new LinearLayout.LayoutParams(itemWidth * configs.size(),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		WindowManager.LayoutParams params = createParams();
		params.width = panelWidth;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The panel opens on the screen side of the icon.
		if (mImageParams.x + mToolbarHeight / 2 <= LayoutUtils.getScreenWidth(mActivity) / 2) {
			// Left half: the panel starts right of the icon. Example: icon at x 0, size 144,
			// screen 1920: 72 <= 960, so x = 144.
			params.x = mImageParams.x + mToolbarHeight;
		} else {
			// Right half: the panel ends at the icon's left edge.
			params.x = mImageParams.x - panelWidth;
		}
		// Top aligned with the icon.
		params.y = mImageParams.y;
		mListView = panel;
		mWindowManager.addView(panel, params);
		mListAdded = true;
	}

	private void hideList() {
		if (mListAdded) {
			try {
				mWindowManager.removeViewImmediate(mListView);
			} catch (IllegalArgumentException e) {
				// Already removed together with its activity.
			}
			mListAdded = false;
		}
		// Cleared even when the panel was never added, so isListShown returns false afterwards.
		mListView = null;
	}

	/**
	 * Brings a half-hidden icon fully back on screen at full brightness.
	 */
	private void restoreImage() {
		// Example: a screen of 1920 and an icon of 144 give maxX 1776; an x of -72 becomes 0.
		int maxX = LayoutUtils.getScreenWidth(mActivity) - mToolbarHeight;
		if (mImageParams.x < 0) {
			mImageParams.x = 0;
		} else if (mImageParams.x > maxX) {
			mImageParams.x = maxX;
		}
		mImageView.setAlpha(1f);
		updateImageLayout();
	}

	private class ImageTouchListener implements View.OnTouchListener {
		private final int mTouchSlop;
		private float mDownX;
		private float mDownY;
		private int mStartX;
		private int mStartY;
		private boolean mMoved;

		ImageTouchListener(int touchSlop) {
			mTouchSlop = touchSlop;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A pending edge-hide is cancelled while the finger is down.
				mHandler.removeAllCallbacks();
				// A half-hidden icon is brought back before recording mStartX, so the drag starts
				// from the visible position.
				restoreImage();
				// Raw coordinates are screen based, so moving the window under the finger does not
				// shift them.
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				mStartX = mImageParams.x;
				mStartY = mImageParams.y;
				mMoved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) (event.getRawX() - mDownX);
				int dy = (int) (event.getRawY() - mDownY);
				// Until the finger leaves the slop square the gesture stays a tap and the icon
				// does not move.
				if (!mMoved && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
					break;
				}
				if (!mMoved) {
					mMoved = true;
					// The first real move closes the panel, which would no longer sit beside the
					// icon.
					hideList();
				}
				// The offset from the press point is added to the start, so the icon keeps the
				// point where it was grabbed.
				mImageParams.x = mStartX + dx;
				mImageParams.y = mStartY + dy;
				updateImageLayout();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release after a drag snaps the icon; a release after a tap toggles the panel.
				if (mMoved) {
					int screenWidth = LayoutUtils.getScreenWidth(mActivity);
					mHandler.setScreenWidth(screenWidth);
					// The side that holds the icon's centre wins. Example: screen 1920, icon 144
					// at x 1000: 1072 > 960, so moveToRight.
					if (mImageParams.x + mToolbarHeight / 2 <= screenWidth / 2) {
						mHandler.moveToLeft();
					} else {
						mHandler.moveToRight();
					}
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					if (isListShown()) {
						hideList();
					} else {
						showList();
					}
				}
				// The timer restarts only while no panel is open, so an open panel keeps the icon
				// in place.
				if (!isListShown()) {
					mHandler.sendHideMessage();
				}
				break;
			default:
				break;
			}
			// Always consumes the event so the ImageView receives the whole gesture.
			return true;
		}
	}

	/**
	 * Adapter over the same list the click listener uses; positions are indexes into it.
	 */
	private static class ItemAdapter extends BaseAdapter {
		private final List<InitConfig> mConfigs;

		ItemAdapter(List<InitConfig> configs) {
			mConfigs = configs;
		}

		@Override
		public int getCount() {
			return mConfigs.size();
		}

		@Override
		public Object getItem(int position) {
			return mConfigs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			InitConfig config = mConfigs.get(position);
			// convertView is ignored, so each call builds a fresh item.
			TopBarItemLayout item = new TopBarItemLayout(context);
			item.setText(config.getName());
			ImageView icon = item.getImageView();
			if (!TextUtils.isEmpty(config.getIcon())) {
				// The image named in the config is loaded by name; if none is found, the ImageView
				// stays as TopBarItemLayout made it.
				Drawable drawable = DrawableUtils.getDrawable(context, config.getIcon());
				if (drawable != null) {
					icon.setImageDrawable(drawable);
				}
			}
			// A clickable icon would take the tap and the item click would never come.
			icon.setClickable(false);
			return item;
		}
	}
}
