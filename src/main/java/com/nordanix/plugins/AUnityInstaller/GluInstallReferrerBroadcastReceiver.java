/*
 * Passes an incoming broadcast on to every receiver class listed in the app's manifest metadata
 * under keys that start with INSTALL_REFERRER_PREFIX. onReceive gets the class names from
 * getInstallReferrers and loads each one by name. callReceiver then builds it with its public
 * no-argument constructor and hands it the same context and intent. A listed class that cannot be
 * found is skipped. A constructor failure is logged, and the loop goes on to the next class.
 */
package com.nordanix.plugins.AUnityInstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

public class GluInstallReferrerBroadcastReceiver extends BroadcastReceiver {
    public static final String INSTALL_REFERRER_PREFIX = "com.nordanix.plugins.installreferrer.";

    public GluInstallReferrerBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        log("onReceive()");

        // A Set removes duplicates, so two metadata keys that name the same class still give only
        // one instance and one call.
        final Set<String> installReferrers = getInstallReferrers(context);
        for (String installReferrer : installReferrers) {
            final Class<?> receiverClass;
            try {
                receiverClass = Class.forName(installReferrer);
            } catch (ClassNotFoundException e) {
                // A listed class that is not in the build is skipped without any log line.
                continue;
            }

			try {
				// Only constructor failures are caught here, so a RuntimeException thrown from a
				// delegate's onReceive leaves this method and the remaining receivers are not
				// called.
				callReceiver(receiverClass, context, intent);
			} catch (ConstructorException e) {
				logError(String.format("Failed to instantiate %s", installReferrer), e);
			}
		}
    }

    private void logError(String message) {
        Log.e(getClass().getName(), message);
    }

    private void logError(String message, Throwable e) {
        logError(message);
    }

	private void log(String message) {
		Log.d("Install Referrer", message);
	}

    private Set<String> getInstallReferrers(Context context) {
        final Set<String> ret = new HashSet<>();
        final ApplicationInfo applicationInfo;
        try {
            applicationInfo = context
                    .getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            logError(String.format("Failed to find package name: %s", context.getPackageName()), e);
            // If the app's own package cannot be found, the checked exception becomes an unchecked
            // one, and onReceive ends before any receiver runs.
            throw new IllegalStateException(
                    String.format("Failed to find package name: %s", context.getPackageName()), e);
        }

        final Bundle bundle = applicationInfo.metaData;
        for (String k : bundle.keySet()) {
            // The key only marks an entry, and its value is the class name: a key of
            // INSTALL_REFERRER_PREFIX + "a" with the value "x.Y" adds "x.Y".
            if (k.startsWith(INSTALL_REFERRER_PREFIX)) {
                final String v = bundle.getString(k);
                ret.add(v);
            }
        }

        return ret;
    }

	private void callReceiver(Class<?> receiverClass, Context context, Intent intent) throws ConstructorException {
		if (context == null) log("context == null"); else log("Package name = " + context.getPackageName());
		final BroadcastReceiver receiver;
		try {
			// getConstructor finds only a public no-argument constructor. A class that is not a
			// BroadcastReceiver fails the cast with a ClassCastException, which is not wrapped and
			// goes up to the caller.
			Constructor<?> ctor = receiverClass.getConstructor();
			receiver = (BroadcastReceiver) ctor.newInstance();
		} catch (NoSuchMethodException e) {
			throw new ConstructorException(String.format("%s's ctor is not found", receiverClass.getName()), e);
		} catch (InvocationTargetException e) {
			throw new ConstructorException(String.format("%s's ctor failed", receiverClass.getName()), e);
		} catch (InstantiationException e) {
			throw new ConstructorException(String.format("%s's ctor failed", receiverClass.getName()), e);
		} catch (IllegalAccessException e) {
			throw new ConstructorException(String.format("%s's ctor failed", receiverClass.getName()), e);
		}
		// The delegate runs on the same thread before this method returns.
		receiver.onReceive(context, intent);
	}

    private static class ConstructorException extends Exception {
        public ConstructorException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
