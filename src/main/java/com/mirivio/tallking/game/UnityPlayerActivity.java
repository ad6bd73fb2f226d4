/*
 * Hosts the Unity game view as the app's main Android activity and offers methods for showing
 * banner, interstitial and rewarded video ads, logging analytics events, sharing saved images,
 * reading and writing private files, changing screen brightness, vibrating and opening the store
 * page. Input, focus and configuration events go to the UnityPlayer, and rewarded video results go
 * back through UnitySendMessage to the "Ads" object. State is shared through the preferences file
 * named after the package plus ".v2.playerprefs". onCreate seeds that file. onStop stores the stop
 * time and, when notifications are switched on, schedules one alarm from the stored values, and
 * onResume cancels that alarm and clears the badge. The static fields lasttime, vremeCekanja and
 * brojReklama space out interstitials, and dozvola_za_chathead, which is cleared when an ad is
 * shown and set again on resume, decides together with a stored switch whether onPause starts the
 * floating widget service.
 */
package com.mirivio.tallking.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import me.leolin.shortcutbadger.ShortcutBadger;

public class UnityPlayerActivity extends Activity   {
    /**
     * Static, so the one UnityPlayer built in onCreate is reachable from every lifecycle callback;
     * onDestroy calls quit on it.
     */
    protected static UnityPlayer mUnityPlayer;
	/**
	 * Created in Init_Interstitial_ADS only when f_PRO is false; its onAdClosed listener starts a
	 * new load after every close.
	 */
	public static InterstitialAd ADM_interstitialAd;
	private AdView mAdView;
	private AdRequest adRequest;
	Context mContext;
    private RewardedVideoAd ADM_rew_video;
    private Activity _activity;
    /**
     * Set by ShowRewardVide0 and sent to Unity in onRewarded, so a reward is reported under the
     * most recent ShowRewardVide0 subject.
     */
    private static String videoPozicija = ""; //odakle oglas
    /**
     * Minimum gap in milliseconds checked by reklame_nono_timer: 40 s at first, then 50 s after a
     * timed pass, and 80 s once brojReklama passes 5.
     */
    private static long vremeCekanja = 40 * 1000;
	private static int brojReklama = 0;
    /**
     * Start of the current interstitial wait in epoch milliseconds, with 0 meaning no wait yet.
     * onResume, ShowRewardVide0 and onRewarded also reset it, so each of those moments restarts
     * the gap.
     */
    public static long lasttime = 0;

	Context appCon;
	RelativeLayout layout;
	RelativeLayout.LayoutParams params_BAN;
	/**
	 * When true, banner and interstitial setup is skipped and a first run seeds 500000 coins
	 * instead of 200.
	 */
	private boolean f_PRO = false;

	//------------------------------------------------------ Notification Stuff --------------------------------------
    public static int _notifID = Integer.valueOf(BuildConfig.Notif_ID);
    private long _notifDelay;

    private String _notifMessage;


    private String _notifTitle = "Talking";
    private Intent pomIntent;

    /**
     * Preference keys holding "true"/"false": PushNotif_string is read into PrikaziNotif and
     * FloatNotif_string into PrikaziChatHead, in onCreate, onStop and onPause.
     */
    private String FloatNotif_string             = "PushNotif";
    private String PushNotif_string             = "FloatNotif";
    /**
     * Set in onCreate; true only below Android 6.0 or when targetSdkVersion is below 23, and
     * onPause needs it to start the floating widget.
     */
    boolean canShowFLoat = false;


    String ADM_IDINTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    String ADM_REW_VIDEO = "YOUR_ADMOB_REWARDED_VIDEO_UNIT_ID";

	String locale;
	String subjectX;
	boolean PrikaziNotif = true;
	boolean f_ShowBanners = false;
	private boolean PrikaziChatHead = true;
	private boolean ADS_INT_ENABLED = true;

	/**
	 * 0 or 1, chosen once at random in onCreate and kept in preferences under "tipReklama".
	 */
	private int tipReklama = 0;

	/**
	 * Adds a full-screen RelativeLayout over the Unity view with addContentView, so it must run
	 * after setContentView, and puts one smart banner at its top. The banner starts loading at
	 * once but stays INVISIBLE until ShowBanner makes it visible; the null check keeps a second
	 * banner from being built.
	 */
	private void CreateBanners() {
		if (!f_PRO) {
			layout = new RelativeLayout(getApplicationContext());
			layout.setGravity(Gravity.TOP | Gravity.RIGHT);
			addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			params_BAN = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			Log.e("admob BAN", "ad -> create");
			if (mAdView == null) {
				mAdView = new AdView(this);
				mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
				mAdView.setAdSize(AdSize.SMART_BANNER);
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}

					@Override
					public void onAdLeftApplication() {
					}
				});
				mAdView.loadAd(new AdRequest.Builder().build());
				layout.addView(mAdView, params_BAN);
				// ShowBanner and HideBanner change only this visibility; the loaded ad stays in
				// place.
				mAdView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * A subject other than "loc" sets f_ShowBanners, which stays set until HideBanner gets a
	 * non-"loc" subject, while "loc" only reapplies the current flag. Example: ShowBanner("menu")
	 * followed by HideBanner("loc") hides the view but keeps the flag, so the next "loc" tick
	 * shows it again.
	 */
	public void ShowBanner(String subject) {
		if (!f_PRO) {
			Log.e("ShowBanner", "odakle:" + subject + f_ShowBanners);
			if (!subject.equals("loc")) {
				f_ShowBanners = true;
			}
			if (!f_ShowBanners) {
				HideBanner("loc");
			} else {
				// Android views may only be touched on the UI thread, so the change is posted
				// there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdView.setVisibility(View.VISIBLE);
					}
				});
			}
			// "loc" calls re-check the banner state every 9 seconds
			if (subject.equals("loc")) {
				// new Handler() binds to the calling thread's Looper, so the first "loc" call
				// needs a thread that has one. Each tick reposts on that thread, and every outside
				// "loc" call starts its own 9-second chain.
				Handler h_Ads = new Handler();
				h_Ads.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e("Handler BAN", "TIMER");
						ShowBanner("loc");
					}
				}, 9000);
			}
		}
	}

	/**
	 * A non-"loc" subject clears f_ShowBanners, so later "loc" ticks keep the banner hidden; "loc"
	 * hides only the view and leaves the flag as it is.
	 */
	public void HideBanner(String subject) {
		if (!f_PRO) {
			Log.e("HideBanner", "HideBanner");
			if (!subject.equals("loc")) {
				f_ShowBanners = false;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdView.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Only logs; subject is not used.
	 */
	public void ImaLiBanner(String subject) {
		if (!f_PRO) {
			Log.e("ImaLiBanner", "odgledao");
		}
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The no-title feature has to be requested before any content view is set, so before
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);

			Fabric.with(this, new Crashlytics());
		mContext = getApplicationContext();
		locale = mContext.getResources().getConfiguration().locale.getCountry();
		getWindow().setFormat(PixelFormat.RGBX_8888);
		// currentActivity is read only after the UnityPlayer exists; _activity then serves as the
		// toast context in makeToast.
		mUnityPlayer = new UnityPlayer(this);
		_activity = UnityPlayer.currentActivity;
		setContentView(mUnityPlayer);

		//------------------------------------------------------ Notification Stuff --------------------------------------
		/*
		li jeste 		"true"
		li nije 		"false"
		*/
        Context appContext = UnityPlayer.currentActivity.getApplicationContext();
        // onStop, onPause, onResume and SpremiNotifikaciju open the same file name, so all of them
        // share these keys.
        SharedPreferences prefs = appContext.getSharedPreferences(appContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);

		// commit writes synchronously, so each value is stored before the next line reads the
		// file.
		prefs.edit().putString("ImaProdaja", "Da").commit();
		ApplicationInfo ai = mContext.getApplicationInfo();
		int targetSdkVersion = ai.targetSdkVersion;
		// On Android 6.0 or later with targetSdkVersion 23 or later, canShowFLoat becomes false
		// and "imaFloatingIcon" is stored as "false"; otherwise both are true. Example: an API 28
		// device with target 26 gives false, and an API 22 device gives true whatever the target.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
			canShowFLoat = false;
            prefs.edit().putString("imaFloatingIcon", "false").commit();
		}
		else{
			canShowFLoat = true;
            prefs.edit().putString("imaFloatingIcon", "true").commit();
		}

        // Each switch is read and written back: a missing key becomes "true", "TRUE" is stored as
        // "true", and any other text, such as "yes", is stored as "false".
        PrikaziNotif = prefs.getString(PushNotif_string, "true").equalsIgnoreCase("true");
        prefs.edit().putString(PushNotif_string, ""+PrikaziNotif).commit();
        PrikaziChatHead = prefs.getString(FloatNotif_string, "true").equalsIgnoreCase("true");
        prefs.edit().putString(FloatNotif_string, ""+PrikaziChatHead).commit();

		Log.e("ch!!!",prefs.getString(PushNotif_string, "test"));
		// -1 marks a first run; the roll below happens once and its result is then persisted.
		tipReklama = prefs.getInt("tipReklama", -1);
		if (tipReklama < 0) {

			Random r = new Random();
			int roll = r.nextInt(100);

			// nextInt(100) yields 0–99, so rolls 51–99 (49 of 100) pick 0 and rolls 0–50 (51 of
			// 100) pick 1.
			if (roll > 50) {
				tipReklama = 0; //interstitial
			} else {
				tipReklama = 1; //video
			}
			prefs.edit().putInt("tipReklama", tipReklama).commit();
			android.util.Log.e("tipReklama", "" + tipReklama);
		}

		// Seeds the balance only when the key is absent; an existing balance, 0 included, is left
		// alone.
		int tmpCoins = prefs.getInt("coins", -1);
		if (tmpCoins == -1){
			if(f_PRO) {
				tmpCoins = 500000;
			}else {
				tmpCoins = 200;
			}
			prefs.edit().putInt("coins", tmpCoins).commit();
		}
		// Creates the interstitial and rewarded video objects that Eclipse_Reklame,
		// ImaLiVideoReward, ShowRewardVide0 and the lifecycle methods dereference.
		Init_Interstitial_ADS();
        //---------------------------- BANERI
        CreateBanners();
		mUnityPlayer.requestFocus();
	}

	/**
	 * Shows a short toast on the UI thread with _activity from onCreate as its context.
	 */
	public void makeToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(_activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Returns true and restarts the wait when lasttime is 0 or more than vremeCekanja ms have
	 * passed; otherwise returns false. Each timed pass adds one to brojReklama and raises the gap:
	 * passes 1–5 set 50 s, and the sixth and later set 80 s. Example: lasttime 100000 and now
	 * 145000 with a 40000 gap gives 45000 > 40000, so the result is true, brojReklama becomes 1
	 * and the gap becomes 50000.
	 */
	public boolean reklame_nono_timer() {
		Log.e("reklame_nono_timer", "Ecur" + System.currentTimeMillis());

		Log.e("reklame_nono_timer", "Elast" + lasttime);

		Log.e("reklame_nono_timer", "E=" + (System.currentTimeMillis() - lasttime));

		// The first check with lasttime 0 passes without counting toward brojReklama or changing
		// vremeCekanja.
		if (lasttime == 0) {
			lasttime = System.currentTimeMillis();
			return true;
		} else if ((System.currentTimeMillis() - lasttime) > vremeCekanja) {
			lasttime = System.currentTimeMillis();
			brojReklama++;
			vremeCekanja = 50 * 1000;
			if (brojReklama > 5) {
				vremeCekanja = 80 * 1000;
			}
			// Each counted pass is logged to Answers with the new count and gap.
			Answers.getInstance().logContentView(new ContentViewEvent()
					.putContentName("Interstitial Atribut")
					.putContentType("Ads Vreme")

					.putCustomAttribute("brojReklama", "" + brojReklama)
					.putCustomAttribute("vremeCekanja", "" + vremeCekanja));

			Log.e("reklame_nono_timer", " interstitial is ok to go" + (System.currentTimeMillis() - lasttime));
			return true;
		} else {
			Log.e("reklame_nono_timer", " interstitial timer still counting" + (System.currentTimeMillis() - lasttime));
			return false;
		}
	}


	/**
	 * Shows the interstitial when the timer allows it and an ad is loaded; otherwise requests a
	 * new one. The timer check comes before the load state is known, so a pass with no ad ready
	 * still restarts the wait.
	 */
	public void Eclipse_Reklame(String subject)
	{
		if (ADS_INT_ENABLED) {
			if (!f_PRO) {

				Log.e("Eclipse_Reklame", ":" + subject);

				if (reklame_nono_timer()) {

					Log.e("Eclipse_Reklame", "OK!!!");

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (ADM_interstitialAd.isLoaded()) {
                            // Cleared before showing so that an onPause while the ad is up does
                            // not start the floating widget; onResume sets it back.
                            dozvola_za_chathead = false;
                            ADM_interstitialAd.show();
                            Answers.getInstance().logContentView(new ContentViewEvent()
                                    .putContentName("Interstitial Prikazan")
                                    .putContentType("Ads")
                                    .putContentId("AdMob Interstitial"));

							} else {
								if (ADM_interstitialAd != null) {
									ADM_interstitialAd.loadAd(new AdRequest.Builder().build());
								}
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Answers the game only when a rewarded video is ready, by sending the subject to the "Ads"
	 * object's IzAS_statusRewardVideo. With none loaded it starts a load and sends nothing. The
	 * subject passes through the subjectX field, so a newer call made before this Runnable runs
	 * replaces it.
	 */
	public  void ImaLiVideoReward(String subject){
		subjectX = subject;
		Log.e("ImaLiVideoReward", "?");
		if  (ADS_INT_ENABLED) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ADM_rew_video.isLoaded()) {
						Log.e("ImaLiVideoReward", "ima AdMob!!");
						try {
							Log.e("ImaLiVideoReward", "pokusaj slanja ima!!");

							UnityPlayer.UnitySendMessage("Ads", "IzAS_statusRewardVideo", subjectX);

							Log.e("ImaLiVideoReward", "posle slanja ima!!" );
						} catch (Resources.NotFoundException e1) {

							e1.printStackTrace();

							Log.e("ImaLiVideoReward", "greska slanja ima!!"+e1.toString() );
						}
					} else {
						ADM_rew_video_LOADAD();
					}
				}
			});
		}
	}

	/**
	 * Resetting lasttime makes a shown video also delay the next interstitial by vremeCekanja.
	 * videoPozicija is stored before showing so that onRewarded can report it; with no video
	 * loaded, a load starts and nothing is shown.
	 */
	public void ShowRewardVide0(String subject) {
		lasttime = System.currentTimeMillis();
		if (ADS_INT_ENABLED) {
			videoPozicija = subject;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dozvola_za_chathead = false;
					if (ADM_rew_video.isLoaded()) {
						ADM_rew_video.show();
					} else {
						ADM_rew_video_LOADAD();
					}
				}
			});
		}
	}

	/**
	 * Expects "event***value". StringTokenizer treats each '*' as a delimiter and skips empty
	 * tokens, so "Menu***Rate" logs event "Menu" with click "Rate", and "Menu*Rate" splits the
	 * same way. With fewer than two tokens nextToken throws NoSuchElementException, and tokens
	 * after the second are ignored.
	 */
	public void callFlurry(String param) {

		//booyah***Rating

		Log.e("filter", "flurry" + param + "!!!!");

		StringTokenizer tokens = new StringTokenizer(param, "***");
		String part1 = tokens.nextToken();
		String part2 = tokens.nextToken();

		Log.e("part1", part1);
		Log.e("part2", part2);

		Map<String, String> flurry_param = new HashMap<String, String>();

		flurry_param.put("click", part2);

		FlurryAgent.logEvent(part1, flurry_param);

	}



	public void callFlurry_single(final String p) {
		FlurryAgent.logEvent(p);
	}


    /**
     * Initializes Flurry and opens a session each time the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();

        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");


    }


	/**
	 * Returns the next Saturday (saturday true) or Wednesday (false) at 19:00:00 that is at least
	 * a day away. It sets Friday or Tuesday of the current calendar week, adds one day, and moves
	 * a week ahead when the result is past or less than 24 h away; milliseconds stay as in the
	 * current time. Example: a call on Saturday at 18:00 with true gives today 19:00, only 1 h
	 * ahead, so the result is next Saturday 19:00.
	 */
	public Calendar ActionDate(boolean saturday) {
		Calendar current_time = Calendar.getInstance();



		Calendar temp_time = Calendar.getInstance();
		if(saturday) {
			temp_time.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		}else{
			temp_time.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
		}
		temp_time.set(Calendar.HOUR_OF_DAY, 19);
		temp_time.set(Calendar.MINUTE, 0);
		temp_time.set(Calendar.SECOND, 0);

		temp_time.add(Calendar.DAY_OF_MONTH, 1);

		if ((temp_time.getTimeInMillis()-current_time.getTimeInMillis())<= 0){ //came next week | 1day
			temp_time.add(Calendar.DAY_OF_MONTH, 7);
		} else if ((temp_time.getTimeInMillis()-current_time.getTimeInMillis())< DateUtils.DAY_IN_MILLIS){
			temp_time.add(Calendar.DAY_OF_MONTH, 7);
		}


		DateFormat df = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
		android.util.Log.e("ALARM", df.format(temp_time.getTime()));

			// Each call logs the chosen time to Flurry under "Date set".
			FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Date set", df.format(temp_time.getTime()));
			FlurryAgent.logEvent("Alarm Set ->", articleParams);


		return temp_time;


	}
	/**
	 * IO failures are printed and swallowed rather than thrown, so the caller gets no signal that
	 * the write failed.
	 */
	public void write(String content,String fileName) {

		FileOutputStream fos = null;
		try {
			// Private, and replaces any old contents. The bytes use the same default charset that
			// read decodes with.
			fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the file decoded with the default charset, or "" when it is missing or unreadable.
	 * The buffer is sized by available(), which for a local file is its remaining length, and the
	 * loop repeats read until the buffer is full or the stream ends, because one read may return
	 * fewer bytes.
	 */
	public String read(String fileName) {
		String content = "";
		FileInputStream fis = null;
		try {
			fis = openFileInput(fileName);
			byte[] input = new byte[fis.available()];
			int offset = 0;
			int count;
			while (offset < input.length && (count = fis.read(input, offset, input.length - offset)) != -1) {
				offset += count;
			}
			fis.close();
			content += new String(input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}


	/**
	 * The stop time is committed in seconds before SpremiNotifikaciju runs, because that method
	 * reads it back as the base for every estimate. Both switches are re-read so the stored values
	 * decide whether a notification is scheduled.
	 */
	@Override
	protected void onStop() {
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
		long _timeOnStop = System.currentTimeMillis() / 1000;
		prefs.edit().putLong("timeOnSaveSTOJA", _timeOnStop).commit();
		PrikaziNotif = prefs.getString(PushNotif_string, "true").equalsIgnoreCase("true");
		PrikaziChatHead = prefs.getString(FloatNotif_string, "true").equalsIgnoreCase("true");
		if (PrikaziNotif) {
			SpremiNotifikaciju(mContext);
		}
		super.onStop();
	}

	/**
	 * Releases the rewarded video before quitting the UnityPlayer; the null check covers runs
	 * where Init_Interstitial_ADS did not create it.
	 */
	@Override
	protected void onDestroy() {
		if (ADM_rew_video != null) {
			ADM_rew_video.destroy(this);
		}
		mUnityPlayer.quit();
		super.onDestroy();
	}

	/**
	 * Picks the soonest event more than two minutes ahead, stores its kind under "notifikacijaTip"
	 * and sets one wake-up alarm for it. It is static and takes its Context as a parameter, using
	 * only the static _notifID besides that. All times here are epoch seconds until the final
	 * conversion.
	 */
	public static void SpremiNotifikaciju(Context conLoc) {

		SharedPreferences prefs = conLoc.getSharedPreferences(conLoc.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
		long _timeOnSave = prefs.getLong("timeOnSaveSTOJA", 0L);
		long _timeNow = System.currentTimeMillis() / 1000;
		float play_value =  prefs.getFloat("playValue", 0f);
		float eat_value =  prefs.getFloat("eatValue", 0f);
		float wc_value =  prefs.getFloat("wcValue", 0f);
		float sleep_value =  prefs.getFloat("sleepValue", 0f);
		boolean isAwake = prefs.getInt("isAwake", 0) != 0;
		boolean daoNagradu =  prefs.getBoolean("daoNagradu",false);
		int dan_novcici =   prefs.getInt("DayOffer", 0);

		android.util.Log.e("---> ","! ");
		android.util.Log.e("---> _timeOnSave","! " + _timeOnSave);
		android.util.Log.e("--->  play_value","! " + play_value);
		android.util.Log.e("---> _eat_value","! " + eat_value);
		android.util.Log.e("---> _wc_value","! " + wc_value);
		android.util.Log.e("---> _sleep_value","! " + sleep_value);
		android.util.Log.e("---> _isAwake","! " + isAwake);
		android.util.Log.e("---> time now","! " + _timeNow);
		android.util.Log.e("---> DayOffer","! " + dan_novcici);
		android.util.Log.e("---> daoNagradu","! " + daoNagradu);





		//45,40,30,35


		 long _timePlay = _timeOnSave + (long) (45 * play_value);
		 long _timeEat =  (long) (40*eat_value)+_timeOnSave;
		long _timeWc =  (long) (30*wc_value)+_timeOnSave;
		long _timeSleep = _timeOnSave + (long) (35 * sleep_value);
		if (!isAwake){
			_timeSleep = _timeOnSave + (long) (15 * (100-sleep_value));
		}

		android.util.Log.e("---> eta","! ");
		android.util.Log.e("--->  play_value eta","! " + _timePlay);
		android.util.Log.e("---> _eat_value eta","! " + _timeEat);
		android.util.Log.e("---> _wc_value eta","! " + _timeWc);
		android.util.Log.e("---> _sleep_value","! " + _timeSleep);

		
		
		// Slots 0–3 hold the four estimates, and slots 4–5 hold today's 13:05 and 20:05, each 0
		// when already past.
		long [] array = new long[6];
		array[0] = _timePlay;
		array[1] = _timeEat;
		array[2] = _timeWc;
		array[3] = _timeSleep;
		
		//debug za datum
		DateFormat df1 = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
		android.util.Log.e("---> eta","! date");
		android.util.Log.e("--->  play_value eta","! " + df1.format(new Date(array[0]*1000).getTime()));
		android.util.Log.e("---> _eat_value eta","! " + df1.format(new Date(array[1]*1000).getTime()));
		android.util.Log.e("---> _wc_value eta","! " + df1.format(new Date(array[2]*1000).getTime()));
		android.util.Log.e("---> _sleep_value","! " + df1.format(new Date(array[3]*1000).getTime()));
		//kraj debuga za datum


		final Calendar current_time = Calendar.getInstance();

		Calendar temp_time = Calendar.getInstance();
		// Only the hour changes for the second check, so it is 20:05:00 today.
		temp_time.set(Calendar.HOUR_OF_DAY, 13);
		temp_time.set(Calendar.MINUTE, 5);
		temp_time.set(Calendar.SECOND, 0);

		if ((temp_time.getTimeInMillis()-current_time.getTimeInMillis())<= 0L){
			array[4] = 0L;
		} else {
			array[4] = temp_time.getTimeInMillis() / 1000;
		}
		temp_time.set(Calendar.HOUR_OF_DAY, 20);
		if ((temp_time.getTimeInMillis()-current_time.getTimeInMillis())<= 0L){
			array[5] = 0L;
		} else {
			array[5] = temp_time.getTimeInMillis() /1000;
		}

		// The coin time is today's 13:05 if still ahead, else 20:05, else 0.
		long _timeNovcici;
		if (array[4]>0L)
			_timeNovcici= array[4];
		else
			_timeNovcici= array[5];

		android.util.Log.e("---> time 13" ,"! " +   df1.format(new Date(array[4] * 1000).getTime()));
		android.util.Log.e("---> time 20" ,"! " +  df1.format(new Date(array[5]*1000).getTime()));

		// Sorting puts past times (0) first, and the scan takes the earliest entry more than 120 s
		// after now. Example: now 1000 with sorted [0, 0, 1050, 1450, 1800, 2000] skips both zeros
		// and 1050 (only 50 s away) and picks 1450. When none qualifies, minEvent stays 0 and no
		// alarm is set.
		Arrays.sort(array);
		long minEvent = 0;
		long tipNotif = 0;
		String notifikacijaTip = "";
		if ((array[0]  - _timeNow)>2*60) { minEvent = array[0]; }
		else if ((array[1]  - _timeNow)>2*60) { minEvent = array[1]; }
		else if ((array[2]  - _timeNow)>2*60) { minEvent = array[2]; }
		else if ((array[3]  - _timeNow)>2*60) { minEvent = array[3]; }
		else if ((array[4]  - _timeNow)>2*60) { minEvent = array[4]; }
		else if ((array[5]  - _timeNow)>2*60) { minEvent = array[5]; }


		// The checks run in order and a later match overwrites an earlier one, so among equal
		// estimates sleep wins over wc, wc over eat and eat over play.
		if ( _timePlay == minEvent) {
			notifikacijaTip = "play";
			tipNotif = 1;
		}

		if ( _timeEat == minEvent) {
			notifikacijaTip = "eat";
			tipNotif = 1;
		}

		if ( _timeWc == minEvent) {
			notifikacijaTip = "wc";
			tipNotif = 1;
		}

		if ( _timeSleep == minEvent) {
			tipNotif = 1;
			if (!isAwake)
				notifikacijaTip = "wakeup";
			else
				notifikacijaTip = "sleep";
		}


		// The coin kind applies only when no estimate matched, the reward flag is false, the day's
		// offer is positive and a coin time exists; the offer amount is then stored as
		// "notifikacijaVal".
		if (tipNotif == 0 &&  _timeNovcici == minEvent){
			if (!daoNagradu && dan_novcici>0 && _timeNovcici>0 ) {
				tipNotif = 2;
				notifikacijaTip = "novcici";
				prefs.edit().putInt("notifikacijaVal", dan_novcici).commit();
			}
		}


		// Any other case, including no qualifying event at all, is stored as "opste".
		if ( tipNotif == 0) {

			notifikacijaTip = "opste";
		}

		prefs.edit().putString("notifikacijaTip", notifikacijaTip).commit();
		Boolean fTest = false;

		android.util.Log.e("---> end","! ");
		android.util.Log.e("---> notifikacijaTip",notifikacijaTip );

		if (minEvent > 0){

			minEvent = minEvent * 1000;
			if (fTest)
				minEvent =  (_timeOnSave + 60L ) * 1000;
			// FLAG_CANCEL_CURRENT with the shared _notifID replaces any earlier pending alarm for
			// this receiver, so only the latest schedule stands; CancelNotifications builds the
			// same intent to remove it.
			Intent intent = new Intent(conLoc, NotifReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(conLoc, _notifID, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager alarmManager = (AlarmManager) conLoc.getSystemService(ALARM_SERVICE);
			// RTC_WAKEUP takes wall-clock milliseconds, which is why minEvent was multiplied by
			// 1000, and wakes the device when the alarm is due.
			alarmManager.set(AlarmManager.RTC_WAKEUP, minEvent, pendingIntent);
			android.util.Log.e("---> setNotif","! " + minEvent );


			Date d = new Date(minEvent);
			DateFormat df = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
			android.util.Log.e("---> setNotif ddatum","! " + df.format(d.getTime()));
		}else{
			android.util.Log.e("---> no Notif","! " + minEvent);
				}
	}
	private long DateTimeNowInSec() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Cancels the pending notification alarm, restarts the interstitial wait, clears the launcher
	 * badge and its stored count, resumes Unity and stops the floating widget service. Any
	 * exception from the badge step is printed and ignored. dozvola_za_chathead is set true last,
	 * so the next onPause may start the widget again.
	 */
	@Override 
	protected void onResume() {
		android.util.Log.e("---> ","! ");
		android.util.Log.e("---> onResume","! ");
        CancelNotifications();

		lasttime = System.currentTimeMillis();
		if (ADM_rew_video != null) {
			ADM_rew_video.resume(this);
		}
		try {
			ShortcutBadger.removeCount(mContext);
			mContext.getSharedPreferences(mContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).edit()
					.putInt("badgeCount", 0).apply();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// Resume the Unity engine
	    super.onResume();
		mUnityPlayer.resume();
		Intent pomIntent = new Intent(mContext, srvFloatingWidget.class);
		stopService(pomIntent);
		dozvola_za_chathead = true;
	}

	/**
	 * Rebuilds the PendingIntent with the same receiver class and _notifID as SpremiNotifikaciju;
	 * matching intents identify the same alarm, so cancel removes it. If none exists, getBroadcast
	 * with flags 0 creates one, and cancel has nothing to remove.
	 */
	private void CancelNotifications(){
		Intent intent = new Intent(getApplicationContext(), NotifReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), _notifID, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		android.util.Log.e("---> Notif Cancel","! ");
	}

    /**
     * Pauses ads and Unity, then starts the floating widget only when the stored FloatNotif_string
     * switch is true, dozvola_za_chathead is set and canShowFLoat allows it. The switch is re-read
     * here, so the stored value overrides whatever Ukljuci_Widget or Iskljuci_Widget set.
     */
    @Override
    protected void onPause() {
        super.onPause();
		if (ADM_rew_video != null) {
			ADM_rew_video.pause(this);
		}
        mUnityPlayer.pause();
        Context appContext = UnityPlayer.currentActivity.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(appContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);

        Log.e("!!!1",prefs.getString(FloatNotif_string, "xxx"));
        Log.e("!!!2",prefs.getString(PushNotif_string, "xxx"));
		PrikaziChatHead = prefs.getString(FloatNotif_string, "true").equalsIgnoreCase("true");

		if(dozvola_za_chathead)
			Log.i("chathead", "---> dozvola je true");
		else
			Log.i("chathead", "---> dozvola je false");

        pomIntent = new Intent(mContext, srvFloatingWidget.class);

		if (PrikaziChatHead && dozvola_za_chathead && canShowFLoat) {
			startService(pomIntent);
		}
    }

	/**
	 * Passes configuration changes to Unity after the default handling; onWindowFocusChanged below
	 * does the same for focus.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * ACTION_MULTIPLE events go straight to Unity; other actions take the normal route to
	 * onKeyDown and onKeyUp, which also forward to Unity.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}



	// Override these Activity methods if you want to forward these events to the UnityPlayer instead of letting Android call them automatically.
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)         { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)       { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)              { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)      { return mUnityPlayer.injectEvent(event); } 

	/**
	 * Creates the interstitial (unless f_PRO is set) and the rewarded video, attaches their
	 * listeners and starts the first loads; the whole setup is skipped when ADS_INT_ENABLED is
	 * false.
	 */
	public void Init_Interstitial_ADS() {
		appCon = getApplicationContext();

		if (ADS_INT_ENABLED) {
			/* ------------------------------------------------------ INIT INTERSTITIAL ------------------------------------------------------ */


			if (!f_PRO) {
				ADM_interstitialAd = new InterstitialAd(appCon);
				ADM_interstitialAd.setAdUnitId(ADM_IDINTERSTITIAL);
				ADM_interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}

					@Override
					public void onAdLeftApplication() {
					}

					@Override
					public void onAdClosed() {
						ADM_interstitialAd.loadAd(new AdRequest.Builder().build());
					}
				});

				if (ADM_interstitialAd != null) {
					try {
						ADM_interstitialAd.loadAd(new AdRequest.Builder().build());
					} catch (Resources.NotFoundException e1) {
						e1.printStackTrace();
					}
				}
			}
			/* ------------------------------------------------------ INIT REW_VIDEO ---------------------------------------------------- */

			ADM_rew_video = MobileAds.getRewardedVideoAdInstance(this);
			ADM_rew_video.setRewardedVideoAdListener(new RewardedVideoAdListener() {
				@Override
				public void onRewardedVideoAdLoaded() {
					Log.e("RewardedVideo", "onRewardedVideoAdLoaded");
				}

				@Override
				public void onRewardedVideoAdOpened() {
					Log.e("RewardedVideo", "onRewardedVideoAdOpened");
				}

				@Override
				public void onRewardedVideoStarted() {
				}

				@Override
				public void onRewardedVideoAdClosed() {
				}

				@Override
				public void onRewarded(RewardItem rewardItem) {
					// A finished video restarts the interstitial wait and sends videoPozicija to
					// the "Ads" object's IzAS_OdgledaoVideo. No reload happens here, so the next
					// ShowRewardVide0 or ImaLiVideoReward that finds nothing loaded starts one.
					lasttime = System.currentTimeMillis();
					Log.e("Result:video", "odgledao " + videoPozicija);

					try {
						UnityPlayer.UnitySendMessage("Ads", "IzAS_OdgledaoVideo", videoPozicija);
						Answers.getInstance().logContentView(new ContentViewEvent()
								.putContentName("Odgledan Video")
								.putContentType("Ads")
								.putContentId("Reward Video - AdMob"+ videoPozicija));
					} catch (Resources.NotFoundException e1) {
						e1.printStackTrace();
					}

				}

				@Override
				public void onRewardedVideoAdLeftApplication() {
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int i) {
					Log.e("RewardedVideo", "onRewardedVideoAdFailedToLoad" + i);

				}
			});


			ADM_rew_video_LOADAD();
			/* ------------------------------------------------------ REW_VIDEO ---------------------------------------------------- */

		}



	}

	/**
	 * Each call starts a new Thread that runs action once.
	 */
	void runOnAnotherThread(Runnable action) {
		new Thread(action).start();
	}

	/**
	 * Builds a fresh AdRequest and stores it in adRequest; called at setup and whenever a show or
	 * status check finds no video loaded.
	 */
	private void ADM_rew_video_LOADAD() {
		adRequest = new AdRequest.Builder().build();
		ADM_rew_video.loadAd(ADM_REW_VIDEO, adRequest);
	}



	/**
	 * Ukljuci_Widget and Iskljuci_Widget set only the in-memory switch; onPause reloads
	 * PrikaziChatHead from preferences before using it, so the value lasts only until then.
	 */
	void Ukljuci_Widget(String nista){
		Log.i("FW Ukljuci_Widget", "poziv iz Unity");
		PrikaziChatHead = true;
	}

	void Iskljuci_Widget(String nista){
		Log.i("FW Iskljuci_Widget", "poziv iz Unity");
		PrikaziChatHead = false;
	}

	/**
	 * ZabraniChathead and DozvoliChathead set the flag that onPause checks before starting the
	 * widget; ad display and onResume also change it.
	 */
	void ZabraniChathead(){
		dozvola_za_chathead = false;
	}
	boolean dozvola_za_chathead = true;
	void DozvoliChathead(){
		dozvola_za_chathead = true;
	}

	public void agePodesen(String tmp) {
	
	}



	/**
	 * Saves the bitmap as fileName.jpg at JPEG quality 100 under Pictures/ColorityCatPages on
	 * external storage, creating the folder and deleting any old file first, and then asks the
	 * media scanner to index it. Write errors are printed, and the scan is requested regardless.
	 */
	private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {


		File direct = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/ColorityCatPages/");
		String q = fileName+".jpg";

		if (!direct.exists()) {
			File wallpaperDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/ColorityCatPages/");
			wallpaperDirectory.mkdirs();
		}

		File file = new File(new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/ColorityCatPages/"), q);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
			public void onScanCompleted(String path, Uri uri) {
			}
		});
	}

	public void ShareMore(String name) {
		Intent intentObject = new Intent();
		// вот так мы подключаем картинку
		String path = "file://" + Environment.getExternalStorageDirectory().getPath() + "/Pictures/ColorityCatPages/"+ name +".jpg";
		intentObject.setAction(Intent.ACTION_SEND);
		Uri uriObject = Uri.parse(path);
		// сам метод, который вставляет нашу картинку в интент
		intentObject.putExtra(Intent.EXTRA_STREAM, uriObject);
		intentObject.setType("image/jpeg");
		startActivity(intentObject);
	}


	public void ShareOnInstagram(String name) {
		// Create the new Intent using the 'Send' action.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		// Set the MIME type
		shareIntent.setType("image/jpeg");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String path = "file://" + Environment.getExternalStorageDirectory().getPath() + "/Pictures/ColorityCatPages/"+ name +".jpg";
		Uri uriObject = Uri.parse(path);
		shareIntent.putExtra(Intent.EXTRA_STREAM,uriObject);

		shareIntent.setPackage("com.instagram.android");
		startActivity(shareIntent);
	}


	/**
	 * Like ShareOnInstagram but for the package named below, and it adds a fixed EXTRA_TEXT line.
	 */
	public void ShareOnFacebook(String name) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		// Set the MIME type
		shareIntent.setType("image/jpeg");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String path = "file://" + Environment.getExternalStorageDirectory().getPath() + "/Pictures/ColorityCatPages/"+ name +".jpg";
		Uri uriObject = Uri.parse(path);
		shareIntent.putExtra(Intent.EXTRA_STREAM,uriObject);


		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "WHAT AN AWESOME APP!");
		shareIntent.setPackage("com.facebook.katana");
		startActivity(shareIntent);
	}

	/**
	 * True when the package is installed and enabled, false when the package manager does not know
	 * it; subject is ignored.
	 */
	public boolean CheckIfThereIsInstagramApp(String subject){
		PackageManager pm = getApplicationContext().getPackageManager();
		try
		{
			ApplicationInfo info = pm.getApplicationInfo("com.instagram.android", 0);
			return info.enabled;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Same check for the package named below.
	 */
	public boolean CheckIfThereIsFacebookApp(String subject){
		PackageManager pm = getApplicationContext().getPackageManager();
		try
		{
			ApplicationInfo info = pm.getApplicationInfo("com.facebook.katana", 0);
			return info.enabled;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	//------------------------------- BRIGHTNESS FUNCTIONS ---------------------------------
	public int GetCurrentNativeBrightnes(String s){
		// Returns the system brightness setting, normally 0–255, or 0 when the setting is not
		// found; s is ignored.
		int defaultBrightness = 0;
		try {
			defaultBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		Log.d("default brightnes" ,""+defaultBrightness);
		return defaultBrightness;
	}

	/**
	 * brightnes must be a decimal integer, or parseInt throws NumberFormatException; the value
	 * goes straight into the system setting, which uses 0–255. On Android 6.0 or later, writing
	 * system settings needs the write-settings permission, or putInt throws SecurityException.
	 */
	public void SetBrightness(String brightnes){
		int _brightnes = Integer.parseInt(brightnes);
		mContext = getApplicationContext();
		Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, _brightnes);
		Log.d("new brightness", ""+brightnes);
	}


	//------------------------------- BRIGHTNESS FUNCTIONS ---------------------------------

	//------------------------------- SHARE FUNCTIONS ---------------------------------
	public void Share(String subject) {
		// Opens a chooser to share this package's store link as plain text; subject is ignored.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Check out our Apps at: " + "https://play.google.com/store/apps/details?id=" + getPackageName());
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(intent, "Share"));
	}
	//------------------------------- SHARE FUNCTIONS ---------------------------------
	//-------------------------------- VIBRATE FUNCTIONS -------------------------------

	public void Vibrate(String subject){
		// Vibrates for 30 ms after 100 ms, with the post going to the main looper so the call
		// works from any thread.
		Log.e("Vibrate", "Vibrate");
		//ima maliiii delay!
		final Handler handlerMB = new Handler(Looper.getMainLooper());
		handlerMB.postDelayed(new Runnable() {
			@Override
			public void run() {



				Vibrator vibrator = (Vibrator)  mContext.getSystemService(Context. VIBRATOR_SERVICE);
				vibrator.vibrate(30);
			}
		}, 100);




		// Prefixing "0" lets an empty subject parse as 0 and fall to default, and "2" becomes
		// "02", that is 2; non-digits throw NumberFormatException. Every case only breaks.
		switch(Integer.valueOf("0"+subject)){
			case 1:{

				break;
			}
			case 2:{

				break;
			}
			case 3:{

				break;
			}
			case 4:{

				break;
			}

			default:
				break;
		}
	}

	//-------------------------------------Rate------------------------------------------
	public void Rate(String subject) {
		// Tries the market: URI first; when no app handles it, ActivityNotFoundException falls
		// back to the store web page.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

}
