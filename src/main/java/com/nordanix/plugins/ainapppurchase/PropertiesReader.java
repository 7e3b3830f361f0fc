package com.nordanix.plugins.ainapppurchase;

/**
 * Key/value settings the plugin keeps between runs.
 */
public interface PropertiesReader {
	/** The value, or null when the key is not set. */
	String getProperty(String key);

	/** Sets the value and keeps it; null removes the key. */
	void setProperty(String key, String value);
}
