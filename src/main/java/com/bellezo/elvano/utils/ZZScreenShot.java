/*
 * Captures the current activity window by drawing its decor view into a bitmap and saving it as a
 * JPEG in the temp cache folder.
 */
package com.bellezo.elvano.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ZZScreenShot {

	/**
	 * Draws the activity's window into a JPEG in the temp cache folder and returns its path; null
	 * without an activity, before its window is laid out, or on a write failure.
	 */
	public static String getScreenShot(Activity activity) {
		if (activity == null) {
			return null;
		}
		try {
			View decor = activity.getWindow().getDecorView();
			// A window that has not been measured has zero size, and createBitmap would throw on
			// it.
			if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
				return null;
			}
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File file = new File(ZZSdCacheTools.getTempCacheDir(activity.getApplicationContext()), "screenshot_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 90 of 100; JPEG also drops any alpha channel.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
				// The bitmap is recycled even when compress fails, since only the path is
				// returned.
				bitmap.recycle();
			}
			return file.getPath();
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
}
