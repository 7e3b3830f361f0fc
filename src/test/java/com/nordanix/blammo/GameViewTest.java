/*
 * Checks the game view's input and lifecycle paths against the engine's call log. It covers which
 * surface sizes create the engine and which keyboard a text request gets, touches and multi-touch
 * queued until the next frame, and the cap on queued events. It also covers the inline keyboard's
 * keys, the dialog's trimmed text, pause, resume, keys, quit, and the engine's end on destroy.
 */
package com.nordanix.blammo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.nordanix.engine.Engine;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	private Blammo blammo;

	@Before
	public void launch() {
		blammo = Game.launch();
		// Reset after launch, so calls made by the launch are not counted.
		Engine.reset();
	}

	private static boolean move(long down, long time, float[] xy) {
		return pointers(MotionEvent.ACTION_MOVE, down, time, xy);
	}

	/**
	 * Builds one event with a pointer per x,y pair and ids from 0: {105, 102, 300, 200} gives
	 * pointer 0 at (105, 102) and pointer 1 at (300, 200).
	 */
	private static boolean pointers(int action, long down, long time, float[] xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return Game.view().onTouchEvent(MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private boolean key(int keyCode) {
		return Game.view().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void surfaceSizePicksEngineStartAndKeyboardPath() {
		Game.surface(480, 800);
		// A portrait 480 by 800 surface creates no engine.
		assertTrue(Engine.calls.isEmpty());

		Game.surface(800, 480);
		assertEquals(1, Engine.named("AppCreate").size());
		Game.renderer().requestKeyboardInput("Ann", 0, 8, 5);
		// At 800 by 480, a text request opens a KeyboardDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof KeyboardDialog);

		Game.surface(1280, 720);
		Game.renderer().requestKeyboardInput("Ann", 0, 8, 6);
		// At 1280 by 720, it shows the soft input instead, and this size change created the engine
		// a second time.
		assertTrue(shadowOf((InputMethodManager) blammo.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		assertEquals(2, Engine.named("AppCreate").size());
	}

	@Test
	public void touchesReachTheEngineInOrderBeforeUpdateAndRender() {
		Game.surface(800, 480);
		Engine.reset();
		Game.touch(MotionEvent.ACTION_DOWN, 0, 0, 100, 100);
		move(0, 50, new float[] {105, 102, 300, 200});
		Game.touch(MotionEvent.ACTION_UP, 0, 200, 110, 110);
		Game.frame();
		// AppTouchMove carries the pointer count, then all x values, all y values and the ids, so
		// the two pointers become [105.0, 300.0], [102.0, 200.0], [0, 1].
		assertEquals(Arrays.asList("AppTouchDown(100.0, 100.0, 0, 0)",
				"AppTouchMove(2, [105.0, 300.0], [102.0, 200.0], [0, 1])",
				"AppTouchUp(110.0, 110.0, 0, 0, 1)", "AppUpdate()", "AppRender()"), Engine.calls);
	}

	@Test
	public void swipesLongPressesAndSecondPointers() {
		// Worked: the first tap moves 20 px in 100 ms and the second is held 301 ms; both ups end
		// with 0 here, while GameStartTest's still 80 ms tap ends with 1.
		Game.touch(MotionEvent.ACTION_DOWN, 0, 0, 100, 100);
		Game.touch(MotionEvent.ACTION_UP, 0, 100, 100, 120);
		Game.touch(MotionEvent.ACTION_DOWN, 1000, 1000, 100, 100);
		Game.touch(MotionEvent.ACTION_UP, 1000, 1301, 100, 100);
		// ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, so the down and up
		// below are for the second pointer.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		Game.touch(MotionEvent.ACTION_DOWN, 2000, 2000, 10, 20);
		pointers(MotionEvent.ACTION_POINTER_DOWN | second, 2000, 2250, new float[] {10, 20, 500, 600});
		pointers(MotionEvent.ACTION_POINTER_UP | second, 2000, 2350, new float[] {15, 25, 490, 590});
		Game.frame();
		// The second pointer's up reports its own last position with index and id 1.
		assertEquals(Arrays.asList("AppTouchUp(100.0, 120.0, 0, 0, 0)", "AppTouchUp(100.0, 100.0, 0, 0, 0)",
				"AppTouchUp(490.0, 590.0, 1, 1, 1)"), Engine.named("AppTouchUp"));
		// Downs so far are the two taps, the third touch at (10, 20), then this second pointer, so
		// it sits at index 3.
		assertEquals("AppTouchDown(500.0, 600.0, 1, 1)", Engine.named("AppTouchDown").get(3));
	}

	@Test
	public void sixtyFifthEventBeforeAFrameIsDropped() {
		for (int i = 0; i < 64; i++) {
			// Each of the first 64 moves is accepted while no frame runs.
			assertTrue(move(0, i, new float[] {i, i}));
		}
		// The 65th is refused and dropped, so the frame delivers only 64.
		assertFalse(move(0, 64, new float[] {64, 64}));
		Game.frame();
		assertEquals(64, Engine.named("AppTouchMove").size());
	}

	@Test
	public void inlineKeyboardEditsWithinTheLengthLimit() {
		Game.surface(1280, 720);
		Engine.reset();
		Game.renderer().requestKeyboardInput("Bob", 0, 5, 77);
		// While the inline keyboard is up, BACK is taken before the input method sees it.
		assertTrue(Game.view().onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		key(KeyEvent.KEYCODE_B);
		key(KeyEvent.KEYCODE_DEL);
		key(KeyEvent.KEYCODE_C);
		key(KeyEvent.KEYCODE_D);
		key(KeyEvent.KEYCODE_E);
		// Worked with limit 5: B makes "Bobb", DEL gives "Bob", C and D give "Bobc" and "Bobcd"; E
		// would make six characters, so no change is sent, and ENTER dismisses with "Bobcd".
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(Arrays.asList("KeyboardInputMgrChanged(Bobb, 77)", "KeyboardInputMgrChanged(Bob, 77)",
				"KeyboardInputMgrChanged(Bobc, 77)", "KeyboardInputMgrChanged(Bobcd, 77)"), Engine.named("KeyboardInputMgrChanged"));
		assertEquals(Arrays.asList("KeyboardInputMgrDismiss(Bobcd, 77)"), Engine.named("KeyboardInputMgrDismiss"));
		assertEquals(4, Engine.named("AndroidEvent").size());
		// Once dismissed, BACK is no longer taken before the input method.
		assertFalse(Game.view().onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void keyboardDialogHandsOverTheTrimmedText() {
		Game.surface(800, 480);
		Engine.reset();
		Game.renderer().requestKeyboardInput("Bob", 0, 5, 9);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Bob", input.getText().toString());
		input.setText("  Alice  ");
		// DONE sends the trimmed text as a change and then as the dismissal, and closes the
		// dialog.
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(Arrays.asList("KeyboardInputMgrChanged(Alice, 9)", "KeyboardInputMgrDismiss(Alice, 9)"), Engine.calls);
		assertFalse(dialog.isShowing());

		Engine.reset();
		Game.renderer().requestKeyboardInput("Bob", 0, 5, 9);
		dialog = ShadowDialog.getLatestDialog();
		EditText emptied = (EditText) ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0);
		emptied.setText("   ");
		emptied.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Whitespace alone trims to empty text in the dismissal, the second call.
		assertEquals("KeyboardInputMgrDismiss(, 9)", Engine.calls.get(1));
	}

	@Test
	public void lifecycleAndKeysReachTheEngine() {
		Game.surface(1280, 720);
		Game.renderer().requestKeyboardInput("", 0, 5, 3);
		Engine.reset();
		Game.controller.pause();
		// Pause and resume reach the engine on the GL thread, so glSync waits for them before the
		// log is read.
		Game.glSync();
		// With a text request open, the pause sends AndroidEvent(100) before AppPause and hides
		// the soft input.
		assertEquals(Arrays.asList("AndroidEvent(100)", "AppPause()"), Engine.calls);
		InputMethodManager imm = (InputMethodManager) blammo.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		Game.controller.resume();
		Game.glSync();
		assertEquals(Arrays.asList("AppResume(true)"), Engine.named("AppResume"));
		// Resuming the activity sends AppResume(true) and shows the soft input again; the
		// renderer's own onResume below sends AppResume(false).
		assertTrue(shadowOf(imm).isSoftInputVisible());
		Game.renderer().onResume();
		Game.glSync();
		assertEquals("AppResume(false)", Engine.named("AppResume").get(1));

		// Volume up is not consumed; MENU is consumed and forwarded as its key code.
		assertFalse(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(key(KeyEvent.KEYCODE_MENU));
		// Index 1, because the pause's AndroidEvent(100) came first.
		assertEquals("AndroidEvent(" + KeyEvent.KEYCODE_MENU + ")", Engine.named("AndroidEvent").get(1));

		Game.renderer().quitGame();
		// quitGame finishes the activity.
		assertTrue(blammo.isFinishing());
	}

	/** Keeps the renderer's System.exit out of the test JVM; not instrumented, so it can run under the JVM's checks. */
	@DoNotInstrument
	static class NoExit extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void destroyEndsTheEngine() {
		Game.surface(800, 480);
		// NoExit turns the exit during destroy into a SecurityException, caught below, and finally
		// removes the security manager so later tests are unaffected.
		System.setSecurityManager(new NoExit());
		try {
			Game.controller.pause().stop().destroy();
		} catch (RuntimeException exitBlocked) {
		} finally {
			System.setSecurityManager(null);
		}
		// AppDestroy reached the engine exactly once.
		assertEquals(Arrays.asList("AppDestroy()"), Engine.named("AppDestroy"));
	}
}
