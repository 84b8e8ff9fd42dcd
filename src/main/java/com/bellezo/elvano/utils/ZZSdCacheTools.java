/*
 * Each getter builds its folder path and creates the folder when it is missing, so callers can
 * write into the returned File directly.
 */
package com.bellezo.elvano.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The forum's cache folders: volley, log, image and temp under the app's external cache dir (its
 * cache dir when no external storage is mounted), the inner file cache under its files dir.
 */
public class ZZSdCacheTools {

	private static File getCacheRoot(Context ctx) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can still return null while storage reads as mounted, which is
			// why the second null check is needed.
			root = ctx.getExternalCacheDir();
		}
		if (root == null) {
			root = ctx.getCacheDir();
		}
		return new File(root, "zz_bs");
	}

	private static File dir(File parent, String name) {
		File f = new File(parent, name);
		if (!f.exists()) {
			// The mkdirs result is ignored; if creation fails, the returned folder does not exist
			// and later writes into it fail.
			f.mkdirs();
		}
		return f;
	}

	public static File getOwnVolleyCacheDir(Context ctx) {
		return dir(getCacheRoot(ctx), "volley");
	}

	public static File getOwnLogCacheDir(Context ctx) {
		return dir(getCacheRoot(ctx), "log");
	}

	public static File getOwnImageCacheDir(Context ctx) {
		return dir(getCacheRoot(ctx), "image");
	}

	public static File getTempCacheDir(Context ctx) {
		return dir(getCacheRoot(ctx), "temp");
	}

	public static File getOwnInnerFileCacheDir(Context ctx) {
		return dir(ctx.getFilesDir(), "zz_bs");
	}

	/**
	 * Free bytes on external storage (true) or on the data partition (false); -1 when external
	 * storage is not mounted.
	 */
	public static long getAvailableSize(boolean external) {
		try {
			if (external) {
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					return -1;
				}
				// getUsableSpace counts only the space this app is allowed to use.
				return Environment.getExternalStorageDirectory().getUsableSpace();
			}
			return Environment.getDataDirectory().getUsableSpace();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
