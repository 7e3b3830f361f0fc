/*
 * Keeps the store plugin's key/value state in one file: the constructor loads it into memory,
 * reads are answered from memory, and each setProperty rewrites the whole file.
 */
package com.nordanix.plugins.ainapppurchase.common;

import android.app.Activity;

import com.nordanix.plugins.ainapppurchase.PropertiesReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Properties kept in a file (java.util.Properties format): read when created, written on every
 * change. A file that cannot be read counts as empty.
 */
public class PropertiesHelper implements PropertiesReader {
	private final XLogger log = XLoggerFactory.getXLogger(this.getClass());

	private final Activity activity;

	private final File file;

	private final Properties properties = new Properties();

	/**
	 * A missing file means an empty store; a read error is only logged, and the object keeps
	 * working from memory.
	 */
	public PropertiesHelper(Activity activity, File file) {
		this.activity = activity;
		this.file = file;
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				log.catching(e);
			}
		}
	}

	@Override
	public synchronized String getProperty(String key) {
		return properties.getProperty(key);
	}

	@Override
	public synchronized void setProperty(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
		// The whole file is written again on each change; a failed write is only logged, so the
		// file may lag behind memory until a later write succeeds.
		try (OutputStream out = new FileOutputStream(file)) {
			// The package name is written as the file's header comment.
			properties.store(out, activity.getPackageName());
		} catch (IOException e) {
			log.catching(e);
		}
	}
}
