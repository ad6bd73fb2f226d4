/*
 * Shows a draggable floating head over other apps, with a close target at the bottom of the screen
 * that is hidden until the head is touched. onCreate adds three overlay views, measures the screen
 * and saves its size to the default preferences; the configuration receiver saves it again after
 * rotation, and the touch handler reads it back on every event. A tap shorter than 300 ms opens
 * UnityPlayerActivity and stops the service. A drop in the bottom-centre zone only stops the
 * service, and any other drop snaps the head to the nearer side edge. chImage lets other
 * components, such as NotifReceiver, swap the head's image while it is shown.
 */
package com.mirivio.tallking.game;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class srvFloatingWidget extends Service {

	private static final String BCAST_CONFIGCHANGED = Intent.ACTION_CONFIGURATION_CHANGED;
	private WindowManager windowManager;
	/**
	 * Static so that chImage can reach the view without a service instance; it is null until
	 * onCreate runs.
	 */
	private static ImageView chatHead;
	private ImageView chatHeadExit;
	private ImageView chatHeadExitBCG;
	private WindowManager.LayoutParams params;
	private WindowManager.LayoutParams params2;
	private WindowManager.LayoutParams params3;
	/**
	 * Records which edge the head last snapped to, and chImage uses it to choose left or right
	 * artwork.
	 */
	private static boolean desno = false;
	/**
	 * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	private long vreme;
	private Service serv = null;
	private int sirinaChatHead = 0;
	int height,width;
	Display display;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serv = this;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BCAST_CONFIGCHANGED);
		registerReceiver(mBroadcastReceiver, filter);


		// The size is stored in preferences because the touch handler reads it from there rather
		// than from these fields.
		VratiSirinuIVisinu();

		Sacuvaj("Visina", height);
		Sacuvaj("Sirina",width);

		chatHead = new ImageView(this);
		chatHead.setImageResource(R.drawable.fl_left_side);

		// The drawable's own width is used to place the head flush against the right edge when it
		// snaps there.
		sirinaChatHead = chatHead.getDrawable().getIntrinsicWidth();

		chatHeadExitBCG = new ImageView(this);
		chatHeadExitBCG.setBackgroundResource(R.drawable.fl_bottom_shadow);

		chatHeadExit = new ImageView(this);
		chatHeadExit.setImageResource(R.drawable.fl_x_close);

		params2 = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

		params2.gravity = Gravity.BOTTOM | Gravity.CENTER;
		// The close target starts fully transparent and becomes visible only while the head is
		// being touched.
		params2.alpha = 0;


		params3 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

		params3.gravity = Gravity.BOTTOM | Gravity.CENTER;
		params3.alpha = 0;

		windowManager.addView(chatHeadExitBCG, params3);
		windowManager.addView(chatHeadExit, params2);
		chatHeadExit.setVisibility(View.INVISIBLE);
		chatHeadExitBCG.setVisibility(View.INVISIBLE);

		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
		        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		// The head starts at the top-left corner, 100 pixels down.
		params.y = 100;


		windowManager.addView(chatHead, params);

		chatHead.setOnTouchListener(new View.OnTouchListener() {
			private int initialX = 0;
			private int initialY = 0;
			private float initialTouchX = 0;
			private float initialTouchY = 0;
			private boolean PrstDole = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// The size is read on every event, so a rotation saved by the receiver takes
					// effect on the next touch.
					int visina = VratiVrednost("Visina");
					int sirina = VratiVrednost("Sirina");
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							chatHeadExit.setVisibility(View.VISIBLE);
							chatHeadExitBCG.setVisibility(View.VISIBLE);

							vreme = System.currentTimeMillis();
							initialX = params.x;
							initialY = params.y;
							initialTouchX = event.getRawX();
							initialTouchY = event.getRawY();
							return true;
						case MotionEvent.ACTION_UP:
							PrstDole = false;
							params2.alpha = 0;
							params3.alpha = 0;
							// A press released within 300 ms counts as a tap; anything longer is
							// treated as the end of a drag.
							if (System.currentTimeMillis() - vreme < 300) {
								Intent in = new Intent(serv, UnityPlayerActivity.class);
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(in);
								Log.i("Floating", "Stop SRV / Start App");
								serv.stopSelf();
							} else {
								// The drop point is turned into screen fractions. For example, a
								// release at x 540 on a 1080-wide screen gives 0.5, which snaps
								// the head right.
								float pomX = event.getRawX() / sirina;
								float pomY = event.getRawY() / visina;
								// The close zone is the bottom 15% of the screen and the middle
								// 40% of its width.
								if (pomY > 0.85 && pomX > 0.3 && pomX < 0.7) {
									Log.i("Floating", "Stop SRV");
									serv.stopSelf();
								} else {
									if (pomX < 0.5) {
										Log.i("Floating", "Left");
										chatHead.setImageResource(R.drawable.fl_left_side);
										params.x = 0;
										desno = false;
									} else {
										Log.i("Floating", "Right");
										chatHead.setImageResource(R.drawable.fl_right_side);
										// For example, a 1080-pixel screen and a 120-pixel head
										// give x = 960.
										params.x = sirina - sirinaChatHead;
										desno = true;
									}
								}
								windowManager.updateViewLayout(chatHead, params);
								windowManager.updateViewLayout(chatHeadExit, params2);
								windowManager.updateViewLayout(chatHeadExitBCG, params3);


								chatHeadExit.setVisibility(View.INVISIBLE);
								chatHeadExitBCG.setVisibility(View.INVISIBLE);
							}
							return true;
						case MotionEvent.ACTION_MOVE: {
							if (!PrstDole) {
								chatHead.setImageResource(R.drawable.fl_dragging);
								PrstDole = true;
							}

							// The head follows the finger by the distance the finger moved since
							// ACTION_DOWN, not by its absolute position, so it does not jump under
							// the finger.
							params.x = initialX + (int) (event.getRawX() - initialTouchX);
							params.y = initialY + (int) (event.getRawY() - initialTouchY);
							windowManager.updateViewLayout(chatHead, params);


							// Fade the close target in as the head is dragged toward the bottom
							float pomYTemp = event.getRawY() / visina;
							float pomA;

							// Alpha is 0.5 in the top half, then rises linearly, for example y
							// 0.65 gives 1.6667*0.65-0.3334 ≈ 0.75. It reaches about 1 at 0.8 and
							// is clamped to 1 below that.
							if (pomYTemp < 0.5) {
								pomA = 0.5f;
								params2.alpha = pomA;
								params3.alpha = pomA;
							} else {
								if (pomYTemp > 0.8) {
									params2.alpha = 1;
									params3.alpha = 1;
								} else {
									pomA = (1.6667f * pomYTemp) - 0.3334f;
									params2.alpha = pomA;
									params3.alpha = pomA;
								}

							}

							windowManager.updateViewLayout(chatHeadExit, params2);
							windowManager.updateViewLayout(chatHeadExitBCG, params3);

							return true;
						}
					}
				} catch (Exception E){

				}
				// Any action not handled above, or any exception thrown while handling one, is
				// reported as not consumed.
				return false;
			}
		});
	}

	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent myIntent) {
			if (myIntent.getAction().equals(BCAST_CONFIGCHANGED)) {
				Log.d("Servis", "received->" + BCAST_CONFIGCHANGED);

				VratiSirinuIVisinu();

				Sacuvaj("Visina", height);
				Sacuvaj("Sirina", width);

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					Log.d("Servis", "LANDSCAPE");
				} else {
					Log.d("Servis", "PORTRAIT");
				}
			}
		}
	};

	public void VratiSirinuIVisinu(){
		display = windowManager.getDefaultDisplay();
		// Display.getSize is used only from API 13 on, and older releases use the separate width
		// and height getters.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			width = display.getWidth();
			height = display.getHeight();
		} else {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered first, and the three overlay views are removed together
		// because onCreate adds them together.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
		if (chatHead != null) {
			windowManager.removeView(chatHead);
			windowManager.removeView(chatHeadExit);
			windowManager.removeView(chatHeadExitBCG);
		}
	}

	public static void chImage(int br){
		// Does nothing unless the head exists and is on screen.
		if(chatHead!=null&&chatHead.isShown()) {
			if (desno) {
				// Right-side images sit five places after their left-side matches, so for example
				// eat (2) on the right becomes 7.
				br = br + 5;
			}
			switch (br) {
				case 1:
					chatHead.setImageResource(R.drawable.fl_left_side_play);
					break;
				case 2:
					chatHead.setImageResource(R.drawable.fl_left_side_eat);
					break;
				case 3:
					chatHead.setImageResource(R.drawable.fl_left_side_wc);
					break;
				case 4:
					chatHead.setImageResource(R.drawable.fl_left_side_sleep);
					break;
				case 5:
					chatHead.setImageResource(R.drawable.fl_left_side_wakeup);
					break;
				case 6:
					chatHead.setImageResource(R.drawable.fl_right_side_play);
					break;
				case 7:
					chatHead.setImageResource(R.drawable.fl_right_side_eat);
					break;
				case 8:
					chatHead.setImageResource(R.drawable.fl_right_side_wc);
					break;
				case 9:
					chatHead.setImageResource(R.drawable.fl_right_side_sleep);
					break;
				case 10:
					chatHead.setImageResource(R.drawable.fl_right_side_wakeup);
					break;
			}

		}
	}
	public void Sacuvaj(String ime, int vrednost) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(serv);
		sp.edit().putInt(ime, vrednost).apply();
	}

	/**
	 * Returns 0 when the key was never saved.
	 */
	public int VratiVrednost(String Ime) {
		return PreferenceManager.getDefaultSharedPreferences(serv).getInt(Ime, 0);
	}
}
