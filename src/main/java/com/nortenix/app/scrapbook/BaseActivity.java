/*
 * Runs the app's launch flow and shared activity plumbing. When recreated with saved state,
 * onCreate schedules a relaunch and kills the process. Otherwise it waits two seconds and calls
 * activityInitData, which sets up the pen controller, display info and broadcast receivers, then
 * opens IntroActivity. Results from the intro, gallery and main editor screens return through
 * onActivityResult, where a "mode" extra picks the next screen, a store page or a full shutdown.
 * An accelerometer listener turns tilt into a Define.sensorOri code and requests a rotation after
 * a long run of readings that disagree with Define.displayOrientation. Pen-controller messages
 * arrive on messageHandler and are forwarded through BizCom.
 */
package com.nortenix.app.scrapbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.lib.usb.PNFPenUSBController;

import java.io.File;
import java.util.List;

import lib.ui.widget.CustomMessageBox;

public class BaseActivity extends Activity {
	/**
	 * Shared activity registry: this instance is added in onCreate, and the listener, receivers
	 * and shutdown paths query it or ask it to finish every activity.
	 */
	private PNFActivityManager am = PNFActivityManager.getInstance();
	/**
	 * Views of the device-state toast, inflated in activityInitData; they stay null until that has
	 * run.
	 */
	FrameLayout toastDeviceStatePopupLayer;
	TextView toastDeviceStatePopupText;
	View toastPopupView;
	Animation toastAnim;

	private final int SMARTMARKER_MCU2VERSION = 5;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final byte REQUEST_INTRO = 0x0;
	private final byte REQUEST_TUTORIAL = 0x2;
	private final byte REQUEST_GALLERY = 0x3;
	private final byte REQUEST_MAIN_EDITVIEW = 0x4;

	/**
	 * Extra key and values of ACTION_CLOSE_SYSTEM_DIALOGS that tell a Home press from a
	 * Recent-apps press.
	 */
	private final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	/**
	 * Launch flags read from the starting intent. They are handed to the first MainActivity launch
	 * and then cleared, so later launches do not repeat them.
	 */
	boolean isFirstPDFDownLoadMode = false;
	boolean isFirstMeetingUrlJoinMode = false;
	/**
	 * Set back to true whenever the pen disconnects.
	 */
	boolean mIsSendCountryAudio = true;
	/**
	 * Registration guards, so each receiver or listener is registered once and onDestroy
	 * unregisters only what was registered.
	 */
	boolean mIsHomeKeyRegistered = false;
	boolean mIsKeyGuardRegistered = false;
	boolean mIsImportRegistered = false;
	boolean mIsSensorOriRegistered = false;
	boolean isToastAnim = false;
	
	SensorManager mSensorManager;
	Sensor mOrientation;
	
	// Sensor Orientation
	SensorEventListener sensorEventListener = new SensorEventListener() {
		// Negated accelerometer axes, the computed tilt in degrees, and a run counter of
		// mismatching readings. This counter is the listener's own, not the activity field of the
		// same name.
		float x, y, z;
		int sensorCount = 0;
		int degrees = 0;
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Readings are ignored while the rotation setting is off or after Home or Recent apps
			// was pressed.
			if(!BizCom.isSettingRotation || BizCom.isHomeKeyPress)
				return;
			// While startOrientationTimer's two-second window is open, the count is kept at zero,
			// so the next rotation needs a fresh run of readings.
			if(Define.isOrientationAnimation) {
				sensorCount = 0;
				return;
			}
			if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// With an orientation activity, all four degree ranges update sensorOri. In the
				// else branch only the two portrait-labelled ranges do, and the landscape ranges
				// only reset the count.
				if(am.isOrientationActivity()) {
					x = -1*event.values[0];
					y = -1*event.values[1];
					z = -1*event.values[2];
					degrees = 0;
					float magnitude = x*x + y*y;
					// Tilt is computed only when 4(x²+y²) >= z², meaning the device is at least
					// about 26.6 degrees from flat. Otherwise degrees stays 0, which no range
					// below matches.
					if(4*magnitude >= z*z) {
						// 180/π, which converts atan2's radians to degrees.
						float OneEightyOverPi = 57.29577957855f;
						float angle = (float)Math.atan2(-y, x)*OneEightyOverPi;
						// atan2 gives -180..180. Subtracting from 90, taking modulo 360 and adding
						// 360 when negative yields 0..359. Example: upright with values (0, 9.8,
						// 0) gives y=-9.8, atan2(9.8, 0)=90 and degrees 0. Values (9.8, 0, 0) give
						// atan2(0, -9.8)=180, then -90, then 270.
						degrees = 90 - Math.round(angle);
						degrees = degrees % 360;
						if(degrees < 0) {
							degrees += 360;
						}
					}
					// Gravity is about 9.8 m/s², so |z| of 7 or more means the device lies nearly
					// flat. Such readings reset the count instead of choosing an orientation.
					if(Math.abs(z) < 7.0f) {
						// Tablets and phones map the same degree ranges to different sensorOri
						// codes. The exact values 0, 45, 135, 225 and 315 match no branch and
						// leave sensorOri unchanged.
						if(Define.isDisplayTablet) {
							if(degrees > 45 && degrees < 135) { // Landscape
								Define.sensorOri = 0;
							}
							else if(degrees > 135 && degrees < 225) { // Reverse Portrait
								Define.sensorOri = 2;
							}
							else if(degrees > 225 && degrees < 315) { // Reverse Landscape
								Define.sensorOri = 1;
							}
							else if((degrees > 315 && degrees < 360) || (degrees > 0 && degrees < 45)) { // Portrait
								Define.sensorOri = 3;
							}
						} else {
							if(degrees > 45 && degrees < 135) { // Landscape
								Define.sensorOri = 2;
							}
							else if(degrees > 135 && degrees < 225) { // Reverse Portrait
								Define.sensorOri = 1;
							}
							else if(degrees > 225 && degrees < 315) { // Reverse Landscape
								Define.sensorOri = 3;
							}
							else if((degrees > 315 && degrees < 360) || (degrees > 0 && degrees < 45)) { // Portrait
								Define.sensorOri = 0;
							}
						}
						// Activities that report no orientation never trigger a rotation; their
						// count is reset on each reading.
						if(am.isNoneOrientationActivity()) {
							sensorCount = 0;
							return;
						}
						// The count climbs from 0 to 70 on mismatching readings, so the 71st
						// consecutive mismatch fires startOrientationTimer. Any matching reading
						// starts the run over. At the game sensor rate this is roughly 1.4
						// seconds.
						if(Define.sensorOri != Define.displayOrientation) {
							if(sensorCount < 70) {
								sensorCount++;
							} else {
								startOrientationTimer();
								sensorCount = 0;
							}
						} else {
							sensorCount = 0;
						}
					} else {
						sensorCount = 0;
					}
				} else {
					x = -1*event.values[0];
					y = -1*event.values[1];
					z = -1*event.values[2];
					degrees = 0;
					float magnitude = x*x + y*y;
					if(4*magnitude >= z*z) {
						float OneEightyOverPi = 57.29577957855f;
						float angle = (float)Math.atan2(-y, x)*OneEightyOverPi;
						degrees = 90 - Math.round(angle);
						degrees = degrees % 360;
						if(degrees < 0) {
							degrees += 360;
						}
					}
					if(Math.abs(z) < 7.0f) {
						// Here a landscape reading leaves sensorOri at its previous value and only
						// resets the count.
						if(Define.isDisplayTablet) {
							if(degrees > 45 && degrees < 135) { // Landscape
								sensorCount = 0;
							}
							else if(degrees > 135 && degrees < 225) { // Reverse Portrait
								Define.sensorOri = 2;
							}
							else if(degrees > 225 && degrees < 315) { // Reverse Landscape
								sensorCount = 0;
							}
							else if((degrees > 315 && degrees < 360) || (degrees > 0 && degrees < 45)) { // Portrait
								Define.sensorOri = 3;
							}
						} else {
							if(degrees > 45 && degrees < 135) { // Landscape
								sensorCount = 0;
							}
							else if(degrees > 135 && degrees < 225) { // Reverse Portrait
								Define.sensorOri = 1;
							}
							else if(degrees > 225 && degrees < 315) { // Reverse Landscape
								sensorCount = 0;
							}
							else if((degrees > 315 && degrees < 360) || (degrees > 0 && degrees < 45)) { // Portrait
								Define.sensorOri = 0;
							}
						}
						if(am.isNoneOrientationActivity()) {
							sensorCount = 0;
							return;
						}
						if(Define.sensorOri != Define.displayOrientation) {
							if(sensorCount < 70) {
								sensorCount++;
							} else {
								startOrientationTimer();
								sensorCount = 0;
							}
						} else {
							sensorCount = 0;
						}
					} else {
						sensorCount = 0;
					}
				}
			} else {
				// Events from any other sensor type reset the run.
				sensorCount = 0;
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	int sensorCount = 0;
	
	/**
	 * Home and Recent apps take the same path. BizCom.isHomeKeyPress blocks repeat handling while
	 * it is set, and it also silences the sensor listener.
	 */
	private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null) {
					if(reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) { // Press HOME
						if(!BizCom.isHomeKeyPress) {
							BizCom.isHomeKeyPress = true;
							Log.e("receiver", "SYSTEM_DIALOG_REASON_HOME_KEY~");

							// Message 12 goes out only when the registry reports the main
							// activity. The pen controller is then put in background mode, and the
							// import popup and copy view activities are removed.
							if(am.getMainActivity())
								BizCom.sendActivityMessage(12);
							if(BizCom.penController != null)
								BizCom.penController.appBackground();

							am.ImportPopupViewAndCopyViewActivityRemove();
						}
					}
					else if(reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) { // Press Recent
						if(!BizCom.isHomeKeyPress) {
							BizCom.isHomeKeyPress = true;
							Log.e("receiver", "SYSTEM_DIALOG_REASON_RECENT_APPS~");

							if(am.getMainActivity())
								BizCom.sendActivityMessage(12);
							if(BizCom.penController != null)
								BizCom.penController.appBackground();

							am.ImportPopupViewAndCopyViewActivityRemove();
						}
					}
				}
			}
		}
	};

	/**
	 * Screen off puts the pen controller into background mode; screen on is received but does
	 * nothing.
	 */
	private BroadcastReceiver keyGuardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)) {     // Screen-On
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) { // Screen-Off
				if(BizCom.penController != null)
					BizCom.penController.appBackground();
			}
		}
	};

	boolean bMainActivity = false;
	boolean bNoteBookActivity = false;
	boolean bNoteBookActivityIsbookMode = false;
	boolean bFirstMessage = true;

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Activity Life

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Guarded by the flags because unregisterReceiver throws IllegalArgumentException for a
		// receiver that is not registered.
		if(mIsHomeKeyRegistered) {
			unregisterReceiver(homeKeyReceiver);
			mIsHomeKeyRegistered = false;
		}
		
		if(mIsKeyGuardRegistered) {
			unregisterReceiver(keyGuardReceiver);
			mIsKeyGuardRegistered = false;
		}

		if(mIsSensorOriRegistered)
			mSensorManager.unregisterListener(sensorEventListener);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Back is swallowed: super is not called, so Back does not finish this activity.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key is consumed; every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results act. The meaning of each mode number depends on which request
		// code the result came back under.
		if(requestCode == REQUEST_INTRO) {
			if(resultCode == RESULT_OK) {
				int mode = Define.getIntExtras(data, "mode", 0);
				switch (mode) {
					case 0: // Close
						// Close: finishAllActivity runs on a worker thread, then finish and
						// killProcess run back on the UI thread, which ends the whole process.
						new Thread(new Runnable() {
							@Override
							public void run() {
								am.finishAllActivity();

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										finish();
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								});
							}
						}).start();
						break;

					// Configures the pen controller only; no new screen is opened.
					case 1: // Pen controller setup
						settingPNFPenController();
						break;
						
					case 2: // Back
	        			// Kills the process at once, without asking the registry to finish the
	        			// other activities.
	        			finish();
						android.os.Process.killProcess(android.os.Process.myPid());
		    			break;

					case 3: // Market
						// Opens this package's store listing through a market: URI, then shuts
						// down the same way as mode 0.
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
						startActivityAnim(i);

						new Thread(new Runnable() {
							@Override
							public void run() {
								am.finishAllActivity();

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										finish();
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								});
							}
						}).start();
						break;

					case 4: // MainActivity
						// Pen setup must come first so controller messages reach messageHandler
						// before MainActivity starts.
						settingPNFPenController();
						startMainActivityForResult(true);
						break;

					default:
						break;
				}
			}
		} else if(requestCode == REQUEST_TUTORIAL) {

		} else if(requestCode == REQUEST_GALLERY) {
			// Gallery results: 0 closes, 1 opens main, 4 reopens the intro, 6 opens a meeting, and
			// 7 opens the store and closes.
			if(resultCode == RESULT_OK) {
				int mode = Define.getIntExtras(data, "mode", 0);
				switch (mode) {
					case 0: // Close
						new Thread(new Runnable() {
							@Override
							public void run() {
								am.finishAllActivity();

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										finish();
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								});
							}
						}).start();
						break;

					case 1: // MainActivity
						startMainActivityForResult(true);
						break;

					case 4: // Intro
						// The intro's result comes back under REQUEST_INTRO, so the intro's mode
						// table applies again.
						Intent i = new Intent(this, IntroActivity.class);
						startActivityForResultAnim(i, REQUEST_INTRO);
						break;

					case 6:
						// Both meeting flags fall back to false when absent.
						boolean isMeetingHost = Define.getBooleanExtras(data, "isMeetingHost", false);
						boolean isMeetingJoin = Define.getBooleanExtras(data, "isMeetingJoin", false);
						meetingMainActivityForResult(isMeetingHost, isMeetingJoin);
						break;

					case 7: // Market
						Intent m = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
						startActivityAnim(m);

						new Thread(new Runnable() {
							@Override
							public void run() {
								am.finishAllActivity();

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										finish();
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								});
							}
						}).start();
						break;

					default:
						break;
				}
			}
		} else if(requestCode == REQUEST_MAIN_EDITVIEW) {
			// Main editor results: modes 5 and 6 both open a meeting MainActivity with the flags
			// from the result.
			if(resultCode == RESULT_OK) {
				int mode = Define.getIntExtras(data, "mode", 0);
				switch (mode) {
					case 0: // Close
						new Thread(new Runnable() {
							@Override
							public void run() {
								am.finishAllActivity();

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										finish();
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								});
							}
						}).start();
						break;

					case 5: // MeetingHostMode & Join
						boolean isMeetingHost = Define.getBooleanExtras(data, "isMeetingHost", false);
						boolean isMeetingJoin = Define.getBooleanExtras(data, "isMeetingJoin", false);
						meetingMainActivityForResult(isMeetingHost, isMeetingJoin);
						break;

					case 6:
						boolean MeetingHost = Define.getBooleanExtras(data, "isMeetingHost", false);
						boolean MeetingJoin = Define.getBooleanExtras(data, "isMeetingJoin", false);
						meetingMainActivityForResult(MeetingHost, MeetingJoin);
						break;

					case 7: // Market
						Intent m = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
						startActivityAnim(m);

						new Thread(new Runnable() {
							@Override
							public void run() {
								am.finishAllActivity();

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										finish();
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								});
							}
						}).start();
						break;

					default:
						break;
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Activity Create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		am.addBaseActivity(this);

		// When recreated with saved state, the same intent is scheduled for two seconds later
		// through AlarmManager with RTC. The task is then moved back, finished and killed, so the
		// app restarts from a fresh launch. FLAG_CANCEL_CURRENT replaces any earlier pending
		// intent with request code 0.
		if(savedInstanceState != null) {
			PendingIntent i = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getIntent()), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + (2 * 1000), i);

			moveTaskToBack(true);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			Intent intent = getIntent();
			isFirstPDFDownLoadMode = Define.getBooleanExtras(intent, "isFirstPDFDownLoadMode", false);
			isFirstMeetingUrlJoinMode = Define.getBooleanExtras(intent, "isFirstMeetingUrlJoinMode", false);

			// Init is deferred two seconds on the main thread's Handler; activityInitData then
			// decides whether this instance continues.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					activityInitData();
				}
			}, 2 * 1000);
		}
	}
	
	/**
	 * Returns true if any running task has the given class as its base activity and holds more
	 * than one activity. The loop keeps going after a match, and any exception yields false.
	 */
	boolean isRunningProcess(String className) {
		try {
			boolean isRunning = false;
			ActivityManager activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(Integer.MAX_VALUE);
			for(ActivityManager.RunningTaskInfo taskInfo : list) {
				if(taskInfo.baseActivity.getClassName().equals(className) && taskInfo.numActivities > 1) {
					isRunning = true;
				}
			}
			return isRunning;
		} catch (Exception e) {
			Log.e("error", "isRunningProcess Exception : " + e);
			return false;
		}
	}

	@SuppressLint("InflateParams")
	void activityInitData() {
		// loadFirstRunningProcessData is true for the first three launches of each app version.
		// During those launches, if a task rooted at BaseActivity already holds more than one
		// activity, this instance finishes without setting a layout.
		if(loadFirstRunningProcessData() && isRunningProcess("com.nortenix.app.scrapbook.BaseActivity")) {
			// The worker thread only posts finish back to the UI thread; the return skips every
			// step of setup.
			new Thread(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					});
				}
			}).start();
			return;
		}
		setContentView(R.layout.base_layout);

		// Init ToastPopup
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the toast view is not attached to any window here.
		toastPopupView = inflater.inflate(R.layout.toast_device_state_popup, null);
		toastDeviceStatePopupLayer = (FrameLayout) toastPopupView.findViewById(R.id.toastDeviceStatePopupLayer);
		toastDeviceStatePopupText = (TextView) toastPopupView.findViewById(R.id.toastDeviceStatePopupText);
		toastAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.toast_show_device);

		// The controller is created once and shared through BizCom. It gets the application
		// context, so it does not hold this activity.
		if(BizCom.penController == null) {
			BizCom.penController = new PNFPenUSBController(getApplicationContext());
		}

		// Init Display Orientation
		int firstOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		Define.setFirstOrientation(am, firstOrientation);

		Define.setResources(getApplicationContext());
		Define.setSoundPool(getApplicationContext());
		// Must run before the check below reads Define.externalFilesDir.
		Define.setExternalFilesDir(getApplicationContext());
		File file = null;
		if(!Define.IsEmpty(Define.externalFilesDir))
			file = new File(Define.externalFilesDir);

		// Setup continues only if the external files directory exists: display size and density
		// are stored, the receivers are registered and the intro opens. Otherwise a one-button box
		// offers only to quit.
		if((file != null) && (file.exists())) { // SD Mount check
			Define.setDisplaySize(BaseActivity.this);

			float density = getDisplayDensity();
			int densityDpi = getDisplayDensityDpi();
			boolean hasHardMenuKey = getHardMenuKey();
			BizCom.setInitDisplayInfo(hasHardMenuKey, density, densityDpi);

			setHomeKeyReceiver();
			setKeyGuardReceiver();
			
			Intent i = new Intent(BaseActivity.this, IntroActivity.class);
			startActivityForResultAnim(i, REQUEST_INTRO);
		} else {
			CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle("Please insert an SD card.", new String[] { Define.getLangString(R.string.COMMON_OK) }, new int[] { getResources().getColor(R.color.ebeam_blue_color_selector) }, 0);
			msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
				@Override
				public void onClick(CustomMessageBox popup, int which) {
					closeMessagePopupBox(popup);
					// Index 0 shuts the app down as in the close paths above; any other index only
					// closes the box.
					switch(which) {
						case 0: // OK
							new Thread(new Runnable() {
								@Override
								public void run() {
									am.finishAllActivity();

									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											finish();
											android.os.Process.killProcess(android.os.Process.myPid());
										}
									});
								}
							}).start();
							break;
						default:
							break;
					}
				}
			});
			msgBox.show();
		}
	}

	void setHomeKeyReceiver() {
		if(!mIsHomeKeyRegistered) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(homeKeyReceiver, filter);
			mIsHomeKeyRegistered = true;
		}
	}

	void setKeyGuardReceiver() {
		if(!mIsKeyGuardRegistered) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(keyGuardReceiver, filter);
			mIsKeyGuardRegistered = true;
		}
	}
	
	/**
	 * Seeds sensorOri with the current display orientation, so the run counter starts from
	 * agreement. The sensor manager and accelerometer are looked up once and reused on later
	 * registrations.
	 */
	void setSensorOrientationReceiver() {
		if(!mIsSensorOriRegistered) {
			Define.sensorOri = Define.displayOrientation;
			if(mSensorManager == null) {
				mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
				mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			}
			mSensorManager.registerListener(sensorEventListener, mOrientation, SensorManager.SENSOR_DELAY_GAME);
			mIsSensorOriRegistered = true;
		}
	}
	
	/**
	 * Opens a two-second window in which the listener ignores readings, then sends orientation
	 * message 100.
	 */
	void startOrientationTimer() {
		Define.isOrientationAnimation = true;
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Define.isOrientationAnimation = false;
			}
		}, 2 * 1000);
		
		BizCom.sendActivityOrientationMessage(100);
	}
	
	boolean getTabletDevice() {
		Configuration config = getResources().getConfiguration();
		// Masking with XLARGE (4) is true only for the xlarge size class. Example: large is 3, and
		// 3 & 4 = 0, so the result is false.
		return ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}

	float getDisplayDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Scale factor relative to 160 dpi; a density of 2.0 corresponds to a densityDpi of 320.
		return metrics.density;
	}
	
	int getDisplayDensityDpi() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}

	Point getDisplaySize() {
		Point rtnPt = new Point();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getSize(rtnPt);
		return rtnPt;
	}
	
	boolean getHardMenuKey() {
		ViewConfiguration config = ViewConfiguration.get(this);
		// True when the device has a hardware menu key, as reported by ViewConfiguration.
		return config.hasPermanentMenuKey();
	}
	
	private void saveInstructionsData() {
    	// Mode 0 equals MODE_PRIVATE. commit writes synchronously on the calling thread.
    	SharedPreferences pref = getSharedPreferences("PNFFirstTuto", 0);
    	SharedPreferences.Editor ePref = pref.edit();
    	
    	ePref.putBoolean("isInstructions", Define.isInstructions);
    	ePref.putBoolean("isBoardSizeTuto", Define.isBoardSizeTuto);
    	ePref.putBoolean("isMeetingTuto", Define.isMeetingTuto);
    	ePref.putBoolean("isDataImportTuto", Define.isDataImportTuto);
    	ePref.putBoolean("isFirstMarker", Define.isFirstMarker);
    	ePref.putBoolean("isFirmwarePopup", Define.isFirmwarePopup);
    	ePref.putBoolean("isFirmwareUpdate", Define.isFirmwareUpdate);
    	
    	ePref.commit();
    }
    
    private void loadInstructionsData() {
    	SharedPreferences pref = getSharedPreferences("PNFFirstTuto", Context.MODE_PRIVATE);
    	// With no stored file, the five tutorial flags read as true and the two firmware flags as
    	// false.
    	Define.isInstructions = pref.getBoolean("isInstructions", true);
    	Define.isBoardSizeTuto = pref.getBoolean("isBoardSizeTuto", true);
    	Define.isMeetingTuto = pref.getBoolean("isMeetingTuto", true);
    	Define.isDataImportTuto = pref.getBoolean("isDataImportTuto", true);
    	Define.isFirstMarker = pref.getBoolean("isFirstMarker", true);
		Define.isFirmwarePopup = pref.getBoolean("isFirmwarePopup", false);
		Define.isFirmwareUpdate = pref.getBoolean("isFirmwareUpdate", false);
    }
    
    private boolean loadFirstRunningProcessData() {
    	boolean isOneTime = true;
    	String appVersion = Define.getVersionName(getApplicationContext());
    	SharedPreferences pref = getSharedPreferences("PNFFirstRunning", Context.MODE_PRIVATE);
    	
    	String version = pref.getString("version", "");
    	int count = 0;
    	// A stored count moves 0→1→2 on matching launches, so the method returns true three times
    	// per version and false from the fourth launch on. A new or empty version restarts the
    	// count at 0.
    	if(!Define.IsEmpty(version) && appVersion.equals(version)) {
    		count = pref.getInt("count", 0);
    		if(count < 2) {
    			++count;
    			saveFirstRunningProcessData(appVersion, count);
        	} else {
        		isOneTime = false;
        	}
    	} else {
    		saveFirstRunningProcessData(appVersion, count);
    	}
    	return isOneTime;
    }
    
    private void saveFirstRunningProcessData(String _version, int _count) {
    	SharedPreferences pref = getSharedPreferences("PNFFirstRunning", 0);
    	SharedPreferences.Editor ePref = pref.edit();

    	ePref.putString("version", _version);
    	ePref.putInt("count", _count);
    	ePref.commit();
    }
	
	/**
	 * Opens MainActivity with both meeting flags false. The one-shot launch flags are forwarded
	 * and then cleared. Animation mode 0 comes from Define.getStartActivityAnim.
	 */
	void startMainActivityForResult(boolean goEditView){ // Main Activity
		Intent i = new Intent(this, MainActivity.class);
		i.putExtra("isMeetingHost", false);
		i.putExtra("isMeetingJoin", false);
		i.putExtra("isFirstPDFDownLoadMode", isFirstPDFDownLoadMode);
		i.putExtra("isFirstMeetingUrlJoinMode", isFirstMeetingUrlJoinMode);
		startActivityForResultAnim(i, REQUEST_MAIN_EDITVIEW, 0);
		
		isFirstPDFDownLoadMode = false;
		isFirstMeetingUrlJoinMode = false;
	}
	
	/**
	 * Same as startMainActivityForResult, except the caller supplies the meeting host and join
	 * flags.
	 */
	void meetingMainActivityForResult(boolean _isMeetingHost, boolean _isMeetingJoin) { // Meeting Main Activity
		Intent i = new Intent(this, MainActivity.class);
		i.putExtra("isMeetingHost", _isMeetingHost);
		i.putExtra("isMeetingJoin", _isMeetingJoin);
		i.putExtra("isFirstPDFDownLoadMode", isFirstPDFDownLoadMode);
		i.putExtra("isFirstMeetingUrlJoinMode", isFirstMeetingUrlJoinMode);
		startActivityForResultAnim(i, REQUEST_MAIN_EDITVIEW, 0);
		
		isFirstPDFDownLoadMode = false;
		isFirstMeetingUrlJoinMode = false;
	}

	void settingPNFPenController(){
		if(BizCom.penController != null){
			// Routes controller messages to this activity's messageHandler before the projective
			// level and calibration are set.
			BizCom.penController.SetRetObjForMsg(messageHandler);
			BizCom.penController.setProjectiveLevel(9);
			BizCom.penController.setCalibration(getApplicationContext());
		}
	}

	void showConnectPopup(){}
	void showDisConnectPopup(){}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onMessageEvent(msg.what, msg.arg1, msg.arg2, msg.obj );
		}
	};

	/**
	 * Delegate message from pen controller 
	 */
	private void onMessageEvent(int what, int RawX, int RawY, Object obj){
		// Codes 1 and 2 share one path: the import popup closes, the file list is cleared and
		// released, and the country audio flag is reset. Code 6 stores the station position and
		// clears the cache.
		switch (what) {
			case 1: // Pen DisConnect
			case 2: // Pen Force DisConnect
				am.ImportPopupViewAndCopyViewActivityRemove();// Show import Popup Close
				showDisConnectPopup();

				if(BizCom.NoHaveFileArr != null){
					BizCom.NoHaveFileArr.clear();
					BizCom.NoHaveFileArr = null;
				}

				mIsSendCountryAudio = true;

				break;
			case 6: // Device info received
				// Last Station Position
				if(BizCom.penController != null && Define.cacheMgr != null) {
					Define.cacheMgr.setStationPosition(BizCom.penController.getSMStationPostion());
					Define.cacheMgr.clearItem();
				}

				showConnectPopup();
				break;

			default:
				break;
		}

		// Every code, handled here or not, is forwarded through BizCom unless BizCom's registered
		// handler is this one.
		if(messageHandler != BizCom.messageHandler)
			BizCom.sendActivityMessage(what);
	}
	
	void FirmwareUpdateMessageBox(){}

	/**
	 * Activity Start Function
	 */
	void startActivityAnim(Intent intent) {
		// Passing 0 and 0 to overridePendingTransition right after the start call removes the
		// default window transition.
		intent.putExtra("showAnimMode", 0);
		startActivity(intent);
		overridePendingTransition(0, 0); // Fade Transition Disable
	}

	void startActivityForResultAnim(Intent intent, int requestCode) {
		intent.putExtra("showAnimMode", 0);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(0, 0); // Fade Transition Disable
	}

	void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode) {
		// The enter and exit animations are looked up for the given mode and applied after the
		// start call.
		AnimActivityData data = Define.getStartActivityAnim(showAnimMode);
		intent.putExtra("showAnimMode", showAnimMode);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(data.enterAnim, data.exitAnim);
	}

	void finishActivityAnim(int resultCode, Intent intent) {
		// The result is set before finish so the caller's onActivityResult receives it.
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(0, 0); // Fade Transition Disable
	}

	/**
	 * Display Popup
	 */
	CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor, int orientation) {
		// Title-only and message-only variants pass an empty string for the other part.
		return makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
	}

	CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
	}
	
	CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		CustomMessageBox popup = new CustomMessageBox(this, _btnText, _btnColor);
		popup.setTitle(_msgTitle);
		popup.setText(_msgContent);
		// Every popup can be dismissed with Back or an outside touch, which the box reports to the
		// button listener as a click on its cancel button.
		popup.setCancelable(true);
		popup.setButtonOrientation(orientation);
		return popup;
	}
	
	void closeMessagePopupBox(CustomMessageBox msgBox) {
		// Dismisses the box; its button listener does not do this by itself.
		msgBox.dismiss();
	}
}
