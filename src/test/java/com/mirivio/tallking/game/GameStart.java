/*
 * Runs UnityPlayerActivity from a launcher intent through create, start, resume, visible, pause
 * and stop; there are no assertions, so it fails only if a lifecycle step throws.
 */
package com.mirivio.tallking.game;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the launcher would, then leaves it, with the app's log on standard output.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void launchAndLeave() {
		// Set before the activity is built, so log lines from its first callback onward are
		// printed.
		ShadowLog.stream = System.out;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(org.robolectric.RuntimeEnvironment.getApplication(), UnityPlayerActivity.class);
		Robolectric.buildActivity(UnityPlayerActivity.class, launcher).create().start().resume().visible()
				.pause().stop();
	}
}
