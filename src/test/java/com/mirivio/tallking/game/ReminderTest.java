/*
 * Tests the reminder cycle. Leaving UnityPlayerActivity reads need values and "isAwake" from the
 * ".v2.playerprefs" file. It stores a type in "notifikacijaTip" and, for coin offers, an amount in
 * "notifikacijaVal", then sets an RTC_WAKEUP alarm for NotifReceiver. NotifReceiver.onReceive
 * reads that type back, posts the notification, badges the launcher and changes the floating
 * head's image. The tests set the local time of day by swapping the default time zone, restored
 * after each test. They seed the needs before playAndLeave.
 */
package com.mirivio.tallking.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private static final long DAY = 24 * 3600 * 1000L;
	/**
	 * Read when JUnit builds the test instance, one per test, so it holds the zone from before
	 * localTime changes it.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Makes the local time of day hour:minute now, so the 13:05 and 20:05 coin slots are known. */
	private static void localTime(int hour, int minute) {
		// The wanted time since midnight minus the current UTC instant, taken modulo a day: at
		// 10:30 UTC, asking for 8:00 gives 8 h minus 10.5 h, which is minus 2.5 h and becomes 21.5
		// h.
		long offset = Math.floorMod(hour * 3600000L + minute * 60000L - System.currentTimeMillis(), DAY);
		// Offsets above half a day lose a day, so 21.5 h becomes minus 2.5 h and the offset stays
		// within plus or minus 12 h; SimpleTimeZone adds no daylight-saving rules.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Game"));
	}

	private void needs(float play, float eat, float wc, float sleep, int isAwake) {
		// commit writes at once, so the activity built next reads these values.
		prefs.edit().putFloat("playValue", play).putFloat("eatValue", eat).putFloat("wcValue", wc)
				.putFloat("sleepValue", sleep).putInt("isAwake", isAwake).commit();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Plays the game and leaves it; returns the activity's controller, stopped. */
	private ActivityController<UnityPlayerActivity> playAndLeave() {
		// setup runs create through resume and visible; by the time the controller is stopped the
		// reminder has been chosen and scheduled.
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().pause().stop();
	}

	@Test
	public void leavingSchedulesTheEarliestNeed() {
		localTime(8, 0);
		// wc has the lowest of the four values and is the type chosen while awake.
		needs(20, 50, 10, 80, 1);
		ActivityController<UnityPlayerActivity> game = playAndLeave();
		long stop = prefs.getLong("timeOnSaveSTOJA", 0);
		assertEquals("wc", prefs.getString("notifikacijaTip", ""));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// "timeOnSaveSTOJA" holds seconds, and the alarm fires 300 s after it: a stop of 1000
		// gives 1,300,000 ms.
		assertEquals((stop + 300) * 1000, alarm.getTriggerAtMs());
		assertEquals(NotifReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Back in the game: the alarm and the floating head are gone.
		game.restart().resume();
		assertNull(alarms().peekNextScheduledAlarm());
		assertEquals(srvFloatingWidget.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void needChoiceFollowsSleepAndCoinSlots() {
		localTime(8, 0);
		// Asleep (isAwake 0) gives "wakeup", also 300 s after leaving.
		needs(0, 0, 0, 80, 0);
		playAndLeave();
		assertEquals("wakeup", prefs.getString("notifikacijaTip", ""));
		assertEquals((prefs.getLong("timeOnSaveSTOJA", 0) + 300) * 1000,
				alarms().peekNextScheduledAlarm().getTriggerAtMs());

		// A need far ahead loses to the 13:05 coin slot, which then falls back to the general type.
		localTime(13, 0);
		needs(100, 0, 0, 0, 1);
		playAndLeave();
		assertEquals("opste", prefs.getString("notifikacijaTip", ""));

		// No need: the coin offer, with the amount for the receiver.
		localTime(19, 0);
		needs(0, 0, 0, 0, 1);
		// DayOffer is copied into "notifikacijaVal" for the receiver.
		prefs.edit().putInt("DayOffer", 2).commit();
		playAndLeave();
		assertEquals("novcici", prefs.getString("notifikacijaTip", ""));
		assertEquals(2, prefs.getInt("notifikacijaVal", 0));
		long slot = alarms().peekNextScheduledAlarm().getTriggerAtMs();
		// From 19:00 the 20:05 slot is 65 minutes ahead; the trigger time less the current time,
		// taken modulo a day, is compared within one minute to absorb clock drift since localTime.
		assertEquals(65 * 60 * 1000, Math.floorMod(slot - System.currentTimeMillis(), DAY), 60 * 1000);

		// With "daoNagradu" set, the coin offer is off and the general type returns.
		prefs.edit().putBoolean("daoNagradu", true).commit();
		playAndLeave();
		assertEquals("opste", prefs.getString("notifikacijaTip", ""));
	}

	@Test
	public void nothingAheadOrRemindersOffSetsNoAlarm() {
		// At 21:00 both coin slots of the day have passed and no need is set, so the type stays
		// "opste" and no alarm is set.
		localTime(21, 0);
		needs(0, 0, 0, 0, 1);
		prefs.edit().putInt("DayOffer", 2).commit();
		playAndLeave();
		assertEquals("opste", prefs.getString("notifikacijaTip", ""));
		assertNull(alarms().peekNextScheduledAlarm());

		localTime(8, 0);
		needs(20, 50, 10, 80, 1);
		// The reminder switch is the key that onCreate writes back as PushNotif_string.
		prefs.edit().putString("FloatNotif", "false").commit();
		// The needs match the first test's, so only the switch explains the missing alarm.
		playAndLeave();
		assertNull(alarms().peekNextScheduledAlarm());
	}

	private Notification receive(String type) {
		// NotifReceiver reads the type from the shared preferences, not from the intent, so an
		// empty Intent is enough.
		prefs.edit().putString("notifikacijaTip", type).commit();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications, so a null result means this call posted nothing.
		manager.cancelAll();
		new NotifReceiver().onReceive(app, new Intent());
		return shadowOf(manager).getNotification(UnityPlayerActivity._notifID);
	}

	@Test
	public void eachTypePostsItsReminder() {
		String[] types = {"play", "eat", "wc", "sleep", "wakeup", "opste"};
		// "opste" takes its texts from opste_1 and shares the wakeup icon.
		int[] texts = {R.array.play, R.array.eat, R.array.wc, R.array.sleep, R.array.wakeup, R.array.opste_1};
		int[] icons = {R.drawable.ic_notif_play, R.drawable.ic_notif_eat, R.drawable.ic_notif_wc,
				R.drawable.ic_notif_sleep, R.drawable.ic_notif_wakeup, R.drawable.ic_notif_wakeup};
		for (int i = 0; i < types.length; i++) {
			Notification notification = receive(types[i]);
			List<String> choices = Arrays.asList(app.getResources().getStringArray(texts[i]));
			// The text is one entry of the type's string array, so any entry is accepted.
			assertTrue(choices.contains(notification.extras.getString(Notification.EXTRA_TEXT)));
			assertEquals("Talking Pet", notification.extras.getString(Notification.EXTRA_TITLE));
			assertEquals(icons[i], notification.getSmallIcon().getResId());
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(UnityPlayerActivity.class.getName(), open.getComponent().getClassName());
		}
		Uri sound = receive("play").sound;
		// The next line checks that the last path segment names a raw resource.
		assertEquals(Uri.parse("android.resource://com.bob2.talking.game/2131034112"), sound);
		assertEquals("raw", app.getResources().getResourceTypeName(Integer.parseInt(sound.getLastPathSegment())));
		// Logs pile up over the loop; the check only needs one such event line under the
		// FlurryAgent tag.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("event not:1"));
	}

	@Test
	public void coinOfferPostsItsAmountAndBadTypesPostNothing() {
		prefs.edit().putInt("notifikacijaVal", 1).commit();
		// Amount 1 selects entry 1 of novcici_1.
		assertEquals(app.getResources().getStringArray(R.array.novcici_1)[1],
				receive("novcici").extras.getString(Notification.EXTRA_TEXT));
		prefs.edit().putInt("notifikacijaVal", 99).commit();
		// An amount past the array posts nothing.
		assertNull(receive("novcici"));
		// Nothing posted, but the next reminder is still scheduled.
		prefs.edit().putLong("timeOnSaveSTOJA", System.currentTimeMillis() / 1000).commit();
		needs(0, 0, 0, 0, 0);
		// An unknown type posts nothing, but the receiver still chooses again: asleep gives
		// "wakeup" and a new alarm.
		assertNull(receive("party"));
		assertEquals("wakeup", prefs.getString("notifikacijaTip", ""));
		assertNotNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void reminderBadgesTheLauncherAndChangesTheHead() {
		// The launcher's part: it takes badge broadcasts.
		ActivityInfo launcher = new ActivityInfo();
		launcher.packageName = "com.example.launcher";
		launcher.name = "BadgeReceiver";
		// Registers a receiver for BADGE_COUNT_UPDATE so the badge broadcast resolves to this
		// package.
		shadowOf(app.getPackageManager()).addOrUpdateReceiver(launcher);
		shadowOf(app.getPackageManager()).addIntentFilterForReceiver(
				new ComponentName(launcher.packageName, launcher.name),
				new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
		// Creating the service first gives the reminder a head to change.
		srvFloatingWidget head = Robolectric.buildService(srvFloatingWidget.class).create().get();
		receive("eat");
		Intent badge = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(1, badge.getIntExtra("badge_count", 0));
		assertEquals("com.example.launcher", badge.getPackage());
		ShadowWindowManagerImpl window = Shadow.extract(head.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = window.getViews();
		// The head is the last view the service added; it has not been dragged, so the left-side
		// eat image is expected.
		ImageView chatHead = (ImageView) views.get(views.size() - 1);
		assertEquals(R.drawable.fl_left_side_eat, shadowOf(chatHead.getDrawable()).getCreatedFromResId());
		// Each reminder adds one until the game is opened again.
		receive("eat");
		assertEquals(2, shadowOf(app).getBroadcastIntents().get(1).getIntExtra("badge_count", 0));
		// Opening the game resets the badge count, so the next reminder counts from 1 again.
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		receive("eat");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.get(sent.size() - 1).getIntExtra("badge_count", 0));
	}
}
