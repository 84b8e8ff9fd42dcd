/*
 * Builds Universal Image Loader display options: caching in both memory and on disk, or on disk
 * only with an optional default avatar. Every variant uses RGB_565, which takes 2 bytes per pixel
 * instead of the 4 of ARGB_8888 and drops transparency.
 */
package com.bellezo.elvano.utils;

import android.graphics.Bitmap;

import com.bellezo.elvano.bigsdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ZZImageLoaderOptions {

	/**
	 * Cached in memory and on disk.
	 */
	public static DisplayImageOptions getOptionsCachedBoth() {
		// Each call builds a new options object.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Cached on disk only.
	 */
	public static DisplayImageOptions getOptionsCachedDisk() {
		return getOptionsCachedDisk(false);
	}

	/**
	 * Cached on disk only; for a user avatar (true) the default user picture stands in while
	 * loading, for an empty URL and on failure.
	 */
	public static DisplayImageOptions getOptionsCachedDisk(boolean user) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (user) {
			builder.showImageOnLoading(R.drawable.zz_bs_ic_default_user)
					.showImageForEmptyUri(R.drawable.zz_bs_ic_default_user)
					.showImageOnFail(R.drawable.zz_bs_ic_default_user);
		}
		return builder.build();
	}
}
