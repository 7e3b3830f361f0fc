package com.nordanix.blammo;

import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
