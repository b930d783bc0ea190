/*
 * Wraps a Properties set loaded once from a stream. The getters trim values and map a missing key
 * to null, 0 or false.
 */
package com.lanrinex.nanobox.param;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The developer params, read from assets/nano_developer_config.properties. */
public class SDKParams {
	private final Properties props = new Properties();

	public SDKParams(InputStream in) throws IOException {
		props.load(in);
	}

	public String getString(String key) {
		String value = props.getProperty(key);
		// Trimming lets "true " or " 5" in the file still parse in getBoolean and getInt.
		return value == null ? null : value.trim();
	}

	/** 0 when the key is missing. */
	public int getInt(String key) {
		String value = getString(key);
		// A non-numeric value throws NumberFormatException; only a missing or blank one gives 0.
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}
}
