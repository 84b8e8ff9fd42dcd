/*
 * Stores and restores three cached objects as files in the app's own inner cache directory: the
 * config, the banner list and the forum list. Writing and reading go through ZZFileTools object
 * serialization. Each save/get pair shares a fixed file name, so a get returns only what the
 * matching save wrote. The casts on read assume that file was never written with another type.
 */
package com.bellezo.elvano.utils;

import android.content.Context;

import com.bellezo.elvano.model.Banner;
import com.bellezo.elvano.model.BigConfig;
import com.bellezo.elvano.model.Forum;

import java.io.File;
import java.util.ArrayList;

public class ZZFileCache {

	
	private static File getCacheFileDir(Context ctx){
		return ZZSdCacheTools.getOwnInnerFileCacheDir(ctx);
	}
	
	public static void saveConf(Context ctx, BigConfig dataObj){
		File f = new File(getCacheFileDir(ctx), "big_config");
		ZZFileTools.saveObject(f, dataObj);
	}

	public static BigConfig getConf(Context ctx){
		File f = new File(getCacheFileDir(ctx), "big_config");
		// If the file holds an object of another class, this cast throws ClassCastException.
		return (BigConfig) ZZFileTools.readObject(f);
	}
	
	public static void saveBinnerData(Context ctx, ArrayList<Banner> datas){
		File f = new File(getCacheFileDir(ctx), "banner");
		ZZFileTools.saveObject(f, datas);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Banner> getBannerData(Context ctx){
		File f = new File(getCacheFileDir(ctx), "banner");
		// The cast is unchecked, so a list with elements of the wrong type only fails when an
		// element is used.
		ArrayList<Banner> cacheData = (ArrayList<Banner>) ZZFileTools.readObject(f);
		return cacheData;
	}

	
	/** 缓存全部版块数据 */
	public static void saveForums(ArrayList<Forum> datas, Context ctx){
		File f = new File(getCacheFileDir(ctx), "forum_group");
		ZZFileTools.saveObject(f, datas);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Forum> getForums(Context ctx){
		File f = new File(getCacheFileDir(ctx), "forum_group");
		ArrayList<Forum> cacheData = (ArrayList<Forum>) ZZFileTools.readObject(f);
		return cacheData;
	}


}
