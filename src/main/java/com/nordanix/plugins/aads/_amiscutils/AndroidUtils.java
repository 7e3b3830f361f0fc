package com.nordanix.plugins.aads._amiscutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AndroidUtils {

	/**
	 * Runs the task on the UI thread and waits for it: at once when called from the UI thread,
	 * otherwise through the main looper. A failure of the task comes back as ExecutionException.
	 */
	public static void runOnUIThreadBlocking(Runnable runnable) throws ExecutionException, InterruptedException {
		FutureTask<Void> task = new FutureTask<Void>(runnable, null);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
		task.get();
	}
}
