package com.lanrinex.nanobox.base;

import android.app.Activity;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.log.NaNoLog;

/**
 * Builds the plugin named under NaNo_Plugin_{type} in the developer params through its (Activity)
 * constructor: 1 is the user plugin, 2 the pay plugin.
 */
public class PluginFactory {
	private static PluginFactory instance;

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	private PluginFactory() {
	}

	/** Null when the class is not configured, missing or fails to build. */
	public Object initPlugin(int type) {
		String className = NaNoSDK.getInstance().getSDKParams().getString("NaNo_Plugin_" + type);
		try {
			return Class.forName(className).getDeclaredConstructor(Activity.class)
					.newInstance(NaNoSDK.getInstance().getActivity());
		} catch (Exception e) {
			NaNoLog.e("init plugin " + type + " (" + className + ") failed: " + e);
			return null;
		}
	}
}
