/*
 * A single manager whose platform field always holds a template: NONE at start and during each
 * load, then the loaded plugin once loadPlatform succeeds.
 */
package com.mellerel.framework.platform;

import android.app.Activity;

/**
 * Holds the game's Activity and the loaded platform plugin.
 */
public class MelleRelPlatformManager {
	/**
	 * An anonymous subclass that overrides nothing, so calls reach the template's own method
	 * bodies.
	 */
	private static final MelleRelPlatformTemplate NONE = new MelleRelPlatformTemplate() {
	};
	private static MelleRelPlatformManager instance = null;
	private Activity activity = null;
	private MelleRelPlatformTemplate platform = NONE;

	public static synchronized MelleRelPlatformManager getInstance() {
		if (instance == null) {
			instance = new MelleRelPlatformManager();
		}
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	/** Keeps the Activity and hands it to the plugin. */
	public void setActivity(Activity activity) {
		this.activity = activity;
		platform.setActivity(activity);
	}

	/** The loaded plugin, or an empty one that does nothing. */
	public MelleRelPlatformTemplate getPlatform() {
		return platform;
	}

	/**
	 * Loads the plugin class through its static getInstance(): the plugins keep statics that only
	 * getInstance sets. Until a load succeeds the empty platform stands in.
	 */
	public void loadPlatform(String jarName, Activity activity) throws Exception {
		this.activity = activity;
		// Reset first so a failed load leaves NONE rather than the previous plugin. getInstance
		// must be public and static, since it is invoked with a null receiver, and its result must
		// be a template or the cast throws.
		platform = NONE;
		platform = (MelleRelPlatformTemplate) Class.forName(jarName).getMethod("getInstance").invoke(null);
	}
}
