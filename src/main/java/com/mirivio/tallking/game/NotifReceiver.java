/*
 * Posts a reminder notification when the broadcast arrives, choosing its text and small icon from
 * the category stored under "notifikacijaTip" in the ".v2.playerprefs" preferences. For the five
 * care categories it also switches the floating head's image through srvFloatingWidget.chImage.
 * When a text was chosen, it posts the notification under UnityPlayerActivity._notifID, logs one
 * Flurry event in a short session, and raises the stored launcher badge count by one. In every
 * case it ends by calling UnityPlayerActivity.SpremiNotifikaciju.
 */
package com.mirivio.tallking.game;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.flurry.android.FlurryAgent;

import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotifReceiver extends BroadcastReceiver {
	String notifikacijaTip;
	private Context mContext;
	private int badgeCount;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".v2.playerprefs",
		        Context.MODE_PRIVATE);
		notifikacijaTip = prefs.getString("notifikacijaTip", "");
		Random r = new Random();
		// rn starts in 1..3. The random cases overwrite it with the index of the chosen string,
		// and it is sent as the "not_id" extra, so for "novcici" it keeps this first value.
		int rn = r.nextInt(3)+1;
		String notify = "";
		Resources res = mContext.getResources();
		int res_SmallIcon = R.drawable.app_icon;
		String[] notifS;

		// An empty or unmatched category hits no case, so notify stays empty and nothing is posted
		// or counted.
		switch (notifikacijaTip){
			case "play":
				notifS = res.getStringArray(R.array.play);
				res_SmallIcon = R.drawable.ic_notif_play;
				rn = r.nextInt(notifS.length);
				notify = notifS[rn];
				// Values 1..5 select left-side images in chImage, which adds five when the head
				// sits on the right edge.
				srvFloatingWidget.chImage(1);
				break;
			case "eat":
				notifS = res.getStringArray(R.array.eat);
				res_SmallIcon = R.drawable.ic_notif_eat;
				rn = r.nextInt(notifS.length);
				notify = notifS[rn];
				srvFloatingWidget.chImage(2);
				break;
			case "wc":
				notifS = res.getStringArray(R.array.wc);
				res_SmallIcon = R.drawable.ic_notif_wc;
				rn = r.nextInt(notifS.length);
				notify = notifS[rn];
				srvFloatingWidget.chImage(3);
				break;
			case "sleep":
				notifS = res.getStringArray(R.array.sleep);
				res_SmallIcon = R.drawable.ic_notif_sleep;
				rn = r.nextInt(notifS.length);
				notify = notifS[rn];
				srvFloatingWidget.chImage(4);
				break;
			case "wakeup":
				notifS = res.getStringArray(R.array.wakeup);
				res_SmallIcon = R.drawable.ic_notif_wakeup;
				rn = r.nextInt(notifS.length);
				notify = notifS[rn];
				srvFloatingWidget.chImage(5);
				break;
			case "novcici":
				notifS = res.getStringArray(R.array.novcici_1);
				res_SmallIcon = R.drawable.ic_notif_wakeup;
				// Here the text comes from a stored index rather than a random pick. The default
				// 999 leaves notify empty unless a saved index fits the array; for example, index
				// 2 with five entries picks the third string.
				int notifikacijaVal = prefs.getInt("notifikacijaVal", 999);
				if(notifikacijaVal<notifS.length){
					notify = notifS[notifikacijaVal];
				}
				break;
			case "opste":
				notifS = res.getStringArray(R.array.opste_1);
				res_SmallIcon = R.drawable.ic_notif_wakeup;
				rn = r.nextInt(notifS.length);
				notify = notifS[rn];
				break;
		}
		if(!notify.equals("")){
			Intent notifintent = new Intent(context, UnityPlayerActivity.class);
			notifintent.putExtra("not_id", rn);
			notifintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT makes each new notification refresh the
			// extras of the earlier pending intent for this activity instead of creating a second
			// one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setAutoCancel(true)
		            .setSmallIcon(res_SmallIcon).setTicker(notify)
		            .setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(notify)
		            .setContentIntent(pendingIntent).setLights(Color.RED, 500, 500);
			Uri sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.notif_sound);
			mBuilder.setSound(sound);
			// Gets an instance of the NotificationManager service//
			NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id makes each new notification replace the previous one rather than stack
			// beside it.
			mNotifyMgr.notify(UnityPlayerActivity._notifID, mBuilder.build());

			FlurryAgent.init(mContext, BuildConfig.fANALYTIC);
			FlurryAgent.onStartSession(mContext, BuildConfig.fANALYTIC);

			FlurryAgent.logEvent("not:1");

			FlurryAgent.onEndSession(mContext);
			// The count is kept in preferences, so it grows by one per posted notification across
			// broadcasts until that key is reset elsewhere.
			badgeCount = prefs.getInt("badgeCount", 0) + 1;
			prefs.edit().putInt("badgeCount", badgeCount).apply();
			// Badge support depends on the launcher, so any failure is only printed and does not
			// stop the receiver.
			try {
				ShortcutBadger.applyCount(mContext, badgeCount);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		UnityPlayerActivity.SpremiNotifikaciju(mContext);

	}

}
