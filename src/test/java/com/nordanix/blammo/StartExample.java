package com.nordanix.blammo;

import android.view.MotionEvent;

import com.nordanix.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the game, gives it an 800x480 surface, draws three frames with a
 * tap at (100,100) before the third, and prints what the engine's stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		Engine.reset();
		Game.launch();
		Game.surface(800, 480);
		Game.frame();
		Game.frame();
		Game.touch(MotionEvent.ACTION_DOWN, 1000, 1000, 100, 100);
		Game.touch(MotionEvent.ACTION_UP, 1000, 1080, 100, 100);
		Game.frame();
		System.out.println("Engine received:");
		for (String call : Engine.calls) {
			System.out.println("  " + call);
		}
	}
}
