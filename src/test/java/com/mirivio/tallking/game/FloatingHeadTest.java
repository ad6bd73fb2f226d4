/*
 * Robolectric tests of the srvFloatingWidget overlay and of when UnityPlayerActivity starts it.
 * startHead creates the service, takes the three views it added to the window manager, and reads
 * the values stored under "Sirina" and "Visina" in default shared preferences into width and
 * height. The tests send synthetic touches to the third view, the head. They then check its
 * drawable resource, its window x, the second view's visibility, the started activity and whether
 * the service stopped itself. startHead must run before touch or image, which use the fields it
 * sets.
 */
package com.mirivio.tallking.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingHeadTest {
	private Application app;
	private ServiceController<srvFloatingWidget> service;
	private ShadowWindowManagerImpl window;
	/**
	 * Views in the order the service added them: index 2 is the head, and index 1 is shown while
	 * the head is held. Both 0 and 1 fade while dragging.
	 */
	private List<View> views;
	private ImageView head;
	private int width;
	private int height;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private void startHead() {
		service = Robolectric.buildService(srvFloatingWidget.class).create();
		window = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
		views = window.getViews();
		// Relies on the service adding the head last; a different add order gives a
		// ClassCastException here.
		head = (ImageView) views.get(2);
		// Both default to 0 when the service wrote nothing, which the tap test rules out by
		// asserting they are positive.
		width = PreferenceManager.getDefaultSharedPreferences(app).getInt("Sirina", 0);
		height = PreferenceManager.getDefaultSharedPreferences(app).getInt("Visina", 0);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each call builds a new event whose down time is now and sends it straight to the head's
		// dispatch, so its touch handling runs without a real window.
		head.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private int image() {
		// The shadow reports the resource the drawable was loaded from, so the tests can compare
		// against R.drawable ids.
		return shadowOf(head.getDrawable()).getCreatedFromResId();
	}

	private Intent nextStartedHead() {
		// Pops one entry from the shadow's queue of started services; null means nothing was
		// started since the last pop.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void leavingTheGameStartsTheHeadWhenAllowed() {
		ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// With freshly written preferences, pausing the game starts the head.
		game.pause();
		assertEquals(srvFloatingWidget.class.getName(), nextStartedHead().getComponent().getClassName());
		game.resume();
		game.get().ZabraniChathead();
		game.pause();
		assertNull(nextStartedHead());
		game.resume();
		// DozvoliChathead after ZabraniChathead turns starting back on.
		game.get().ZabraniChathead();
		game.get().DozvoliChathead();
		game.pause();
		assertEquals(srvFloatingWidget.class.getName(), nextStartedHead().getComponent().getClassName());
		// The head's switch is the key that onCreate writes back as FloatNotif_string.
		app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).edit()
				.putString("PushNotif", "false").commit();
		// The "false" string written above is read on this resume and pause, so no start follows.
		game.resume().pause();
		assertNull(nextStartedHead());
	}

	@Test
	public void tapOpensTheGameAndStopsTheHead() {
		startHead();
		assertEquals(3, views.size());
		assertTrue(width > 0 && height > 0);
		// A down at (10, 100) makes the second view visible at once.
		touch(MotionEvent.ACTION_DOWN, 10, 100);
		assertEquals(View.VISIBLE, views.get(1).getVisibility());
		// An up at the same point straight after the down counts as a tap. The game is opened with
		// FLAG_ACTIVITY_NEW_TASK, which Android needs when a service starts an activity, and the
		// service stops itself.
		touch(MotionEvent.ACTION_UP, 10, 100);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(UnityPlayerActivity.class.getName(), open.getComponent().getClassName());
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void dragSnapsToTheNearerSideAndDropOnTheXCloses() throws InterruptedException {
		startHead();
		touch(MotionEvent.ACTION_DOWN, 10, 100);
		// The point (0.9 width, 0.65 height) lies right of the middle and away from the bottom
		// centre, so dropping here snaps rather than closes.
		touch(MotionEvent.ACTION_MOVE, width * 0.9f, height * 0.65f);
		assertEquals(R.drawable.fl_dragging, image());
		assertEquals(0.75f, ((WindowManager.LayoutParams) views.get(1).getLayoutParams()).alpha, 0.01f);
		assertEquals(0.75f, ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).alpha, 0.01f);
		// Held longer than a tap.
		Thread.sleep(300);
		// Snapping right puts the head's left edge at width minus the drawable's intrinsic width:
		// for width 320 and a 60-pixel image, x is 260.
		touch(MotionEvent.ACTION_UP, width * 0.9f, height * 0.65f);
		assertEquals(R.drawable.fl_right_side, image());
		assertEquals(width - head.getDrawable().getIntrinsicWidth(), ((WindowManager.LayoutParams) head.getLayoutParams()).x);
		assertEquals(View.INVISIBLE, views.get(1).getVisibility());
		int[] right = {R.drawable.fl_right_side_play, R.drawable.fl_right_side_eat, R.drawable.fl_right_side_wc,
				R.drawable.fl_right_side_sleep, R.drawable.fl_right_side_wakeup};
		// chImage is static and maps needs 1 to 5 to play, eat, wc, sleep and wakeup; the side of
		// the last drop picks the right or left set.
		for (int need = 1; need <= 5; need++) {
			srvFloatingWidget.chImage(need);
			assertEquals(right[need - 1], image());
		}
		// Sent with no new down; the later check that the service has not stopped shows it was not
		// taken as a tap. At 0.2 width it snaps left to x 0.
		touch(MotionEvent.ACTION_UP, width * 0.2f, height * 0.5f);
		assertEquals(R.drawable.fl_left_side, image());
		assertEquals(0, ((WindowManager.LayoutParams) head.getLayoutParams()).x);
		int[] left = {R.drawable.fl_left_side_play, R.drawable.fl_left_side_eat, R.drawable.fl_left_side_wc,
				R.drawable.fl_left_side_sleep, R.drawable.fl_left_side_wakeup};
		for (int need = 1; need <= 5; need++) {
			srvFloatingWidget.chImage(need);
			assertEquals(left[need - 1], image());
		}
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		// Dropping at the bottom centre stops the service without opening the game.
		touch(MotionEvent.ACTION_UP, width * 0.5f, height * 0.9f);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void sizesFollowTheScreenAndViewsGoWithTheService() {
		startHead();
		// Switches the qualifiers to landscape; the broadcast and looper idle let the service's
		// receiver store the new size.
		RuntimeEnvironment.setQualifiers("+land");
		app.sendBroadcast(new Intent("android.intent.action.CONFIGURATION_CHANGED"));
		shadowOf(Looper.getMainLooper()).idle();
		// The stored pair is swapped: a 320 by 480 portrait screen is stored as 480 by 320.
		assertEquals(height, PreferenceManager.getDefaultSharedPreferences(app).getInt("Sirina", 0));
		assertEquals(width, PreferenceManager.getDefaultSharedPreferences(app).getInt("Visina", 0));
		// Destroying the service removes all three views from the window manager.
		service.destroy();
		assertTrue(window.getViews().isEmpty());
	}
}
