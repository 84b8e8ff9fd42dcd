/*
 * Builds Drawables from files in the app's assets and combines them, or plain colors, into
 * StateListDrawable selectors for the pressed, focused, disabled and checked states. Every
 * selector overload ends in the four-Drawable newSelector, which sets the order in which states
 * are matched. The asset loaders supply its inputs and return null, or throw in the scaled
 * variant, when a file can't be read. getNineDrawable works on its own and yields a
 * NinePatchDrawable only for assets that carry a compiled nine-patch chunk.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public final class DrawableUtils {

	/**
	 * 获取assets中的Drawable
	 */
	public static Drawable getDrawable(Context context, String picName) {
		// Stays null when the asset can't be opened or read, so callers such as the String-based
		// newSelector leave that state out.
		Drawable drawable = null;
		// try-with-resources closes the asset stream on both paths; the asset name is passed as
		// the source name and no TypedValue is supplied.
		try (InputStream is = context.getAssets().open(picName)) {
			drawable = Drawable.createFromResourceStream(context.getResources(), null,
					is, picName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static StateListDrawable newSelector(int normalColor, int pressedColor) {
		// -1 marks an unused state, so only the normal and pressed entries are added.
		return newSelector(normalColor, pressedColor, -1, -1);
	}

	public static Drawable getDrawable(Context context, String picName, float newWidth, float newHeigth)
			throws IOException {
		InputStream is = context.getAssets().open(picName);
		Bitmap bm = BitmapFactory.decodeStream(is);
		int width = bm.getWidth();
		int height = bm.getHeight();
		// The scale factors map the decoded size onto the requested one separately for each axis.
		// For example, a 200x100 image requested at 100x100 gives 0.5 horizontally and 1.0
		// vertically, so the aspect ratio is not kept.
		float scaleWidht = newWidth / width;
		float scaleHeight = newHeigth / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);
		// The last argument turns on filtering, so the scaled pixels are smoothed.
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		is.close();
		return new BitmapDrawable(context.getResources(), newbm);
	}

	/**
	 * -1 is the sentinel for "no drawable for this state". Because -1 is also the int value of
	 * opaque white (0xFFFFFFFF), that color can't be given for any state here.
	 */
	public static StateListDrawable newSelector(int normalColor, int pressedColor, int focusedColor, int unableColor) {
		Drawable normalDrawable = null;
		if (normalColor != -1) {
			normalDrawable = new ColorDrawable(normalColor);
		}

		Drawable pressedDrawable = null;
		if (pressedColor != -1) {
			pressedDrawable = new ColorDrawable(pressedColor);
		}

		Drawable focusedDrawable = null;
		if (focusedColor != -1) {
			focusedDrawable = new ColorDrawable(focusedColor);
		}

		Drawable unableDrawable = null;
		if (unableColor != -1) {
			unableDrawable = new ColorDrawable(unableColor);
		}

		return newSelector(normalDrawable, pressedDrawable, focusedDrawable, unableDrawable);
	}

	public static StateListDrawable newSelector(Context context, String normalPic, String pressedPic) {
		// The five-argument overload skips empty names, so the focused and disabled states are
		// left out.
		return newSelector(context, normalPic, pressedPic, "", "");
	}

	public static StateListDrawable newSelector(Context context, String normalPic, String pressedPic,
			String focusedPic, String unablePic) {
		Drawable normalDrawable = null;
		if (!TextUtils.isEmpty(normalPic)) {
			normalDrawable = getDrawable(context, normalPic);
		}

		Drawable pressedDrawable = null;
		if (!TextUtils.isEmpty(pressedPic)) {
			pressedDrawable = getDrawable(context, pressedPic);
		}

		Drawable focusedDrawable = null;
		if (!TextUtils.isEmpty(focusedPic)) {
			focusedDrawable = getDrawable(context, focusedPic);
		}

		Drawable unableDrawable = null;
		if (!TextUtils.isEmpty(unablePic)) {
			unableDrawable = getDrawable(context, unablePic);
		}

		return newSelector(normalDrawable, pressedDrawable, focusedDrawable, unableDrawable);
	}

	public static StateListDrawable newSelector(Drawable normalDrawable, Drawable pressedDrawable) {
		return newSelector(normalDrawable, pressedDrawable, null, null);
	}

	/**
	 * StateListDrawable uses the first entry whose state set matches, in insertion order. A view
	 * that is both focused and pressed therefore shows the focused drawable, and focus or press
	 * wins over the disabled entry.
	 */
	public static StateListDrawable newSelector(Drawable normalDrawable, Drawable pressedDrawable,
			Drawable focusedDrawable, Drawable unableDrawable) {
		StateListDrawable selector = new StateListDrawable();
		if (focusedDrawable != null) {
			selector.addState(new int[] { android.R.attr.state_focused }, focusedDrawable);
		}
		if (pressedDrawable != null) {
			selector.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		}
		if (unableDrawable != null) {
			selector.addState(new int[] { -android.R.attr.state_enabled }, unableDrawable);
		}
		if (normalDrawable != null) {
			// The empty state set matches every state, so it is added after the specific entries
			// to act as the fallback.
			selector.addState(new int[] {}, normalDrawable);
			selector.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
		}
		return selector;
	}

	/**
	 * Both images are scaled to width x heigth through the scaled getDrawable, and its IOException
	 * reaches the caller instead of producing a partial selector.
	 */
	public static StateListDrawable newCheckDrawable(Context context, String checkedPic, String unCheckedPic,
			int width, int heigth) throws IOException {
		Drawable checkedDrawable = getDrawable(context, checkedPic, width, heigth);
		Drawable unCheckedDrawable = getDrawable(context, unCheckedPic, width, heigth);
		StateListDrawable selector = new StateListDrawable();
		if (checkedDrawable != null) {
			selector.addState(new int[] { android.R.attr.state_checked }, checkedDrawable);
		}
		if (unCheckedDrawable != null) {
			// The negated attribute id means "not checked", so this entry covers every unchecked
			// state.
			selector.addState(new int[] { -android.R.attr.state_checked }, unCheckedDrawable);
		}
		return selector;
	}

	/**
	 * 获取assets中的.9 Drawable
	 */
	public static Drawable getNineDrawable(Context context, String picName) {
		NinePatchDrawable drawable = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(picName);
			Bitmap bm = BitmapFactory.decodeStream(is);
			// The chunk is present only for assets already compiled as nine-patch; a plain PNG
			// gives no valid chunk, and the method then returns null.
			byte[] chunk = bm.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				drawable = new NinePatchDrawable(context.getResources(), new NinePatch(bm, chunk));
			}
		} catch (Exception e) {
			// 加载失败时返回当前结果
		} finally {
			// Closing happens in finally because any exception above, including a failed decode,
			// is swallowed and the method then returns null.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}
}
