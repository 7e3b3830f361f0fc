package com.nordanix.blammo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches the game under Robolectric and plays the GL thread's part, as the device would. */
public final class Game {
	public static ActivityController<Blammo> controller;

	/** Creates, starts and resumes the launcher activity. */
	public static Blammo launch() {
		controller = Robolectric.buildActivity(Blammo.class).setup();
		return controller.get();
	}

	public static BlammoOpenGLES20SurfaceView view() {
		return controller.get().view;
	}

	public static BlammoRenderer renderer() {
		try {
			Field f = BlammoOpenGLES20SurfaceView.class.getDeclaredField("mBlammoRenderer");
			f.setAccessible(true);
			return (BlammoRenderer) f.get(view());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void surface(int width, int height) {
		renderer().onSurfaceChanged(null, width, height);
	}

	public static void frame() {
		renderer().onDrawFrame(null);
	}

	/** Waits until the GL thread has run every event queued so far. */
	public static void glSync() {
		CountDownLatch done = new CountDownLatch(1);
		view().queueEvent(done::countDown);
		try {
			done.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs call on a thread of its own, as the engine does, while the UI thread runs, until the
	 * thread has ended and done holds (10 s at most); then lets the UI thread run once more.
	 */
	public static void engine(Runnable call, BooleanSupplier done) throws InterruptedException {
		Thread t = new Thread(call);
		t.setDaemon(true);
		t.start();
		for (long end = System.currentTimeMillis() + 10000; (t.isAlive() || !done.getAsBoolean()) && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the view one touch event, as Android would. */
	public static boolean touch(int action, long downTime, long eventTime, float x, float y) {
		MotionEvent e = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
		try {
			return view().onTouchEvent(e);
		} finally {
			e.recycle();
		}
	}
}
