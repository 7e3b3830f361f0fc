/*
 * Launches the game, gives it an 800 by 480 surface, draws a frame, taps once and draws another,
 * then checks the engine's call log. AppCreate must come first, with the surface size, app name,
 * version name and files path. Each frame's update and render must come after the touches queued
 * before it.
 */
package com.nordanix.blammo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.nordanix.engine.Engine;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void launchedGameCreatesTheEngineDrawsFramesAndTaps() {
		Engine.reset();
		Blammo blammo = Game.launch();
		Game.surface(800, 480);
		Game.frame();
		Game.touch(MotionEvent.ACTION_DOWN, 1000, 1000, 100, 100);
		Game.touch(MotionEvent.ACTION_UP, 1000, 1080, 100, 100);
		Game.frame();

		String create = Engine.calls.get(0);
		assertTrue(create, create.startsWith("AppCreate(800, 480, Stardom NG, 1.0.1, "));
		assertTrue(create, create.contains(blammo.getFilesDir().getAbsolutePath()));
		assertTrue(create, create.endsWith(", true, en)"));
		assertEquals(Arrays.asList("AppUpdate()", "AppRender()", "AppTouchDown(100.0, 100.0, 0, 0)",
				"AppTouchUp(100.0, 100.0, 0, 0, 1)", "AppUpdate()", "AppRender()"), Engine.calls.subList(1, 7));
	}
}
