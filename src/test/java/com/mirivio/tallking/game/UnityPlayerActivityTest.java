/*
 * Tests UnityPlayerActivity's startup, the input and lifecycle calls it forwards, its banner and
 * interstitial rules and its rewarded video. They also cover analytics, sharing, store links, file
 * storage, brightness, vibration and alarm dates. Many checks read log lines written under tags
 * such as UnityPlayer, FlurryAgent and Answers and collected by ShadowLog. newProcess resets the
 * static ad counters through reflection, and start must run before a test touches activity or
 * controller.
 */
package com.mirivio.tallking.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private Application app;
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before
	public void newProcess() {
		app = RuntimeEnvironment.getApplication();
		// The ad gap counters live for the whole process; each test starts as a new process would.
		ReflectionHelpers.setStaticField(UnityPlayerActivity.class, "brojReklama", 0);
		// The gap starts at 40 s, as adGapGrowsWithTheNumberOfAds shows.
		ReflectionHelpers.setStaticField(UnityPlayerActivity.class, "vremeCekanja", 40 * 1000L);
		UnityPlayerActivity.lasttime = 0;
	}

	private void start() {
		// setup runs create, start, postCreate, resume and visible; onResume restarts lasttime.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
	}

	/**
	 * Collects only the message text of every line logged under one tag since the test began.
	 */
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private View banner() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 0 of the content view is the Unity player, and child 1 is a layout whose first
		// child is the banner.
		return ((ViewGroup) content.getChildAt(1)).getChildAt(0);
	}

	@Test
	public void firstStartShowsUnityAndWritesPrefs() {
		start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertEquals(View.INVISIBLE, banner().getVisibility());
		SharedPreferences prefs = prefs();
		// A fresh preferences file gets 200 coins.
		assertEquals(200, prefs.getInt("coins", -1));
		int tipReklama = prefs.getInt("tipReklama", -1);
		// Either value is stored on first start, so both are accepted.
		assertTrue(tipReklama == 0 || tipReklama == 1);
		assertEquals("Da", prefs.getString("ImaProdaja", null));
		assertEquals("true", prefs.getString("imaFloatingIcon", null));
		assertEquals("true", prefs.getString("PushNotif", null));
		assertEquals("true", prefs.getString("FloatNotif", null));
		assertTrue(UnityPlayerActivity.ADM_interstitialAd.isLoaded());
		assertTrue(log("Fabric").contains("started Crashlytics"));
		assertTrue(log("FlurryAgent").contains("session start"));
	}

	@Test
	public void laterStartKeepsStoredValues() {
		// Stored values survive start; "FALSE" is written back lowercased.
		prefs().edit().putInt("coins", 35).putInt("tipReklama", 1).putString("PushNotif", "FALSE").commit();
		start();
		assertEquals(35, prefs().getInt("coins", -1));
		assertEquals(1, prefs().getInt("tipReklama", -1));
		assertEquals("false", prefs().getString("PushNotif", null));
	}

	@Test
	public void inputAndLifecycleReachUnity() {
		start();
		long now = SystemClock.uptimeMillis();
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// A multiple-character key event, the third of five injections with the touch and generic
		// motion below.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
		activity.onWindowFocusChanged(true);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// The last pause must fall between the first resume and quit.
		controller.pause().resume().pause().stop().destroy();
		List<String> calls = log("UnityPlayer");
		int injected = 0;
		for (String call : calls) {
			injected += call.startsWith("injectEvent") ? 1 : 0;
		}
		// Key down, key up, the multiple-character event, the touch and the hover each reach Unity
		// once.
		assertEquals(5, injected);
		assertTrue(calls.contains("windowFocusChanged true"));
		assertTrue(calls.contains("configurationChanged " + Configuration.ORIENTATION_LANDSCAPE));
		int paused = calls.lastIndexOf("pause");
		assertTrue(calls.indexOf("resume") < paused && paused < calls.indexOf("quit"));
	}

	@Test
	public void bannerFollowsTheGamesChoice() {
		start();
		activity.ShowBanner("menu");
		assertEquals(View.VISIBLE, banner().getVisibility());
		// Both "menu" and "loc" show the banner.
		activity.ShowBanner("loc");
		assertEquals(View.VISIBLE, banner().getVisibility());
		// A "loc" hide keeps the choice, and the 9 s re-check shows the banner again.
		activity.HideBanner("loc");
		assertEquals(View.INVISIBLE, banner().getVisibility());
		// Runs main-looper tasks due within 9 s, including the banner re-check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(View.VISIBLE, banner().getVisibility());
		// A "game" hide clears the choice, so a later "loc" show leaves the banner hidden after
		// the re-check.
		activity.HideBanner("game");
		activity.ShowBanner("loc");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(View.INVISIBLE, banner().getVisibility());
	}

	@Test
	public void interstitialShowsOnlyWhenTheGapAllows() {
		start();
		// onResume restarted the gap, so the first call only finds the ad loaded and waits.
		activity.Eclipse_Reklame("level");
		assertFalse(log("Answers").toString().contains("Interstitial Prikazan"));
		// Moves the last ad 41 s into the past, beyond the 40 s gap.
		UnityPlayerActivity.lasttime -= 41 * 1000;
		activity.Eclipse_Reklame("level");
		assertTrue(log("Answers").toString().contains("Interstitial Prikazan"));
		assertTrue(log("Answers").toString().contains("brojReklama=1"));
		// Closing the shown ad loaded the next one.
		assertTrue(UnityPlayerActivity.ADM_interstitialAd.isLoaded());
	}

	@Test
	public void adGapGrowsWithTheNumberOfAds() {
		start();
		UnityPlayerActivity.lasttime = 0;
		// lasttime 0 lies far in the past, so an ad is allowed; an allowed result restarts
		// lasttime at the current time, which is why 39 s later fails.
		assertTrue(activity.reklame_nono_timer());
		UnityPlayerActivity.lasttime -= 39 * 1000;
		assertFalse(activity.reklame_nono_timer());
		UnityPlayerActivity.lasttime -= 2 * 1000;
		assertTrue(activity.reklame_nono_timer());
		// Ads 2 to 6 need a gap between 45 and 51 s; after the sixth the gap lies between 75 and
		// 81 s.
		for (int ad = 2; ad <= 6; ad++) {
			UnityPlayerActivity.lasttime -= 45 * 1000;
			assertFalse(activity.reklame_nono_timer());
			UnityPlayerActivity.lasttime -= 6 * 1000;
			assertTrue(activity.reklame_nono_timer());
		}
		UnityPlayerActivity.lasttime -= 75 * 1000;
		assertFalse(activity.reklame_nono_timer());
		UnityPlayerActivity.lasttime -= 6 * 1000;
		assertTrue(activity.reklame_nono_timer());
	}

	@Test
	public void rewardedVideoAnswersTheGameAndRewards() {
		start();
		activity.ImaLiVideoReward("shop");
		assertTrue(log("UnityPlayer").contains("UnitySendMessage Ads.IzAS_statusRewardVideo(shop)"));
		// lasttime is set to 1 so that the assertion after the video shows it was moved forward.
		UnityPlayerActivity.lasttime = 1;
		activity.ShowRewardVide0("daily");
		assertTrue(log("UnityPlayer").contains("UnitySendMessage Ads.IzAS_OdgledaoVideo(daily)"));
		// Watching a rewarded video restarts the interstitial gap.
		assertTrue(UnityPlayerActivity.lasttime > 1);
		// The watched video is gone: the next question only starts a load.
		activity.ImaLiVideoReward("again");
		// Right after a video no answer is sent; the following question finds the new load ready.
		assertFalse(log("UnityPlayer").toString().contains("(again)"));
		activity.ImaLiVideoReward("later");
		assertTrue(log("UnityPlayer").contains("UnitySendMessage Ads.IzAS_statusRewardVideo(later)"));
	}

	@Test
	public void flurryCallsLogEvents() {
		start();
		// "***" separates the event name from its click value; a string without it throws
		// NoSuchElementException.
		activity.callFlurry("booyah***Rating");
		activity.callFlurry_single("opened");
		assertTrue(log("FlurryAgent").contains("event booyah {click=Rating}"));
		assertTrue(log("FlurryAgent").contains("event opened"));
		assertThrows(NoSuchElementException.class, () -> activity.callFlurry("booyah"));
	}

	@Test
	public void toastShowsTheMessage() {
		start();
		activity.makeToast("Saved!");
		assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filesAreWrittenAndReadBack() {
		start();
		activity.write("level=3", "save.txt");
		assertEquals("level=3", activity.read("save.txt"));
		// A missing file reads as an empty string, not an exception.
		assertEquals("", activity.read("missing.txt"));
	}

	@Test
	public void sharingSendsTheStoreLinkAndPictures() {
		start();
		activity.Share("menu");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual share intent in EXTRA_INTENT.
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", text.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.bob2.talking.game",
				text.getStringExtra(Intent.EXTRA_TEXT));

		// Pictures are read from Pictures/ColorityCatPages/<name>.jpg under external storage.
		Uri picture = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath()
				+ "/Pictures/ColorityCatPages/cat.jpg");
		activity.ShareMore("cat");
		activity.ShareOnInstagram("cat");
		activity.ShareOnFacebook("cat");
		// The newest started activity comes first.
		String[] packages = {"com.facebook.katana", "com.instagram.android", null};
		for (String target : packages) {
			Intent send = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(target, send.getPackage());
		}
	}

	@Test
	public void appChecksNeedAnInstalledEnabledApp() {
		start();
		// Nothing is installed yet, so the check is false.
		assertFalse(activity.CheckIfThereIsInstagramApp(""));
		install("com.instagram.android", true);
		// An installed but disabled package still counts as absent.
		install("com.facebook.katana", false);
		assertTrue(activity.CheckIfThereIsInstagramApp(""));
		assertFalse(activity.CheckIfThereIsFacebookApp(""));
	}

	private void install(String packageName, boolean enabled) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.enabled = enabled;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void rateOpensTheStoreOrItsWebPage() {
		start();
		// Makes startActivity throw ActivityNotFoundException for intents nothing resolves, so
		// Rate takes the web page until the market link has a handler.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.bob2.talking.game"));
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bob2.talking.game"));
		handle(web);
		activity.Rate("menu");
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
		handle(market);
		activity.Rate("menu");
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	private void handle(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.viewer";
		info.activityInfo.name = "Viewer";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	@Test
	public void brightnessIsWrittenAndRead() {
		start();
		activity.SetBrightness("120");
		// The brightness value written is read back unchanged.
		assertEquals(120, activity.GetCurrentNativeBrightnes(""));
		// A value that is not a number throws NumberFormatException.
		assertThrows(NumberFormatException.class, () -> activity.SetBrightness("bright"));
	}

	@Test
	public void vibratesShortlyAfterTheCall() {
		start();
		activity.Vibrate("");
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibration is posted, not immediate; it starts within 100 ms and lasts 30 ms.
		assertFalse(shadowOf(vibrator).isVibrating());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void alarmDateIsNextSaturdayOrWednesdayEvening() {
		start();
		int[] days = {Calendar.SATURDAY, Calendar.WEDNESDAY};
		for (int i = 0; i < 2; i++) {
			long now = System.currentTimeMillis();
			// true gives Saturday and false gives Wednesday, at 19:00:00.
			Calendar date = activity.ActionDate(i == 0);
			assertEquals(days[i], date.get(Calendar.DAY_OF_WEEK));
			assertEquals(19, date.get(Calendar.HOUR_OF_DAY));
			assertEquals(0, date.get(Calendar.MINUTE));
			assertEquals(0, date.get(Calendar.SECOND));
			long ahead = date.getTimeInMillis() - now;
			// At least one day and at most eight days ahead, so a date later the same day is never
			// chosen.
			assertTrue(ahead >= 24 * 3600 * 1000L && ahead <= 8 * 24 * 3600 * 1000L);
		}
		assertTrue(log("FlurryAgent").toString().contains("event Alarm Set ->"));
	}
}
