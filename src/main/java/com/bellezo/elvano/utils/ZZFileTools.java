/*
 * File helpers for Java serialization of one object per file and a recursive copy of an asset
 * folder. Errors are printed and turned into a null or false result instead of being thrown.
 */
package com.bellezo.elvano.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ZZFileTools {

	/**
	 * Java-serializes the object into the file, replacing it.
	 */
	public static void saveObject(File file, Object obj) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Close errors are ignored because the write has already succeeded or failed by
				// then.
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The object saved in the file, or null when the file is missing or unreadable.
	 */
	public static Object readObject(File file) {
		// A missing file gives null without printing a stack trace.
		if (file == null || !file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// The result is a plain Object, so callers cast it and must allow for null.
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies the asset folder assetDir (with its subfolders) into destDir.
	 */
	public static boolean copyFilesFassets(Context ctx, String assetDir, String destDir) {
		try {
			// list returns both files and folders; a folder is recognised by having children.
			String[] names = ctx.getAssets().list(assetDir);
			File dest = new File(destDir);
			if (!dest.exists()) {
				// dest is created before the null check, so it can exist even when false is
				// returned.
				dest.mkdirs();
			}
			if (names == null) {
				return false;
			}
			for (String name : names) {
				String assetPath = assetDir + "/" + name;
				String[] children = ctx.getAssets().list(assetPath);
				if (children != null && children.length > 0) {
					if (!copyFilesFassets(ctx, assetPath, new File(dest, name).getPath())) {
						// The first failing subfolder stops the copy, and files copied before it
						// stay in place.
						return false;
					}
				} else {
					InputStream in = ctx.getAssets().open(assetPath);
					OutputStream out = new FileOutputStream(new File(dest, name));
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
						out.close();
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
