/*
 * Runs a nine-point manual pen calibration screen. On first window focus it records the on-screen
 * center of each of the nine marker views, then shows them one at a time. Each pen-up event from
 * the pen controller stores the pen's two length readings for the current marker and slides the
 * marker to the next spot. After the ninth point, the readings are checked for board orientation
 * and possibly axis-swapped. They are then passed with the screen centers to the pen controller,
 * and the activity finishes with RESULT_OK.
 */
package com.nortenix.app.calibration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.lib.PenDataClass;

import lib.ui.widget.CustomMessageBox;

public class CalibrationManualViewActivity extends Activity {
	/**
	 * Nine marker views, found by resource names calibPoint1ImgView through calibPoint9ImgView;
	 * only the marker for the current step is visible.
	 */
	ImageView[] calibPointImgView;
	ImageView caliShowPopup;
	/**
	 * Number of points captured so far, which is also the index of the next marker to be tapped (0
	 * to 9).
	 */
	int m_nCoordinateCounter;
	int m_nCoordinateDrawPoint;
	int m_nCoordinateResuntPoint;
	private PNFActivityManager am = PNFActivityManager.getInstance();

	/**
	 * Screen-pixel centers of the markers, filled once from their global visible rects.
	 */
	PointF[] drawCoordinate = null;
	/**
	 * Raw pen readings per marker, stored as (penLen_L, penLen_R).
	 */
	PointF[] m_posTempPoint = null;
	PointF[] m_posRestultPoint = null;
	/**
	 * Orientation result of checkCalStationPosition: 0 means not recognized, 1 keeps the axes, 2
	 * swaps them.
	 */
	int calStationPosition = 2;
	
	/**
	 * Set by pen move events (what 1 or 2), so that a pen-up only counts after a pen-down on this
	 * screen.
	 */
	boolean isPenStart = false; //펜다운 좌표 체크
	int RawX = 0;
	int RawY = 0;

	final int CalibPointMarkerMargin = 2400;
	
	int showActivityMode = 0;
	/**
	 * Besides covering a started activity, this flag is set for one second after each captured
	 * point, blocking further pen input and buttons.
	 */
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false; // CustomMessageBox Show Flag.
	boolean isShowProgress = false;
	
	/**
	 * Stays true until the first focus change, and until then isNotActivate blocks the buttons and
	 * back press is ignored.
	 */
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	/**
	 * Checked by the delayed runnable, so that it does not touch state after onDestroy.
	 */
	boolean isDestroy = false;

	Animation coordinateAni = null;
	Animation popupAni = null;

	/**
	 * Registers penHandler for pen events and messageHandler for app messages each time the screen
	 * returns to the foreground, and clears the controller's environment receiver.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		BizCom.onResumeMsg(getApplicationContext());
		if(BizCom.penController != null) 
		{
			BizCom.penController.SetRetObj(penHandler);
			BizCom.penController.SetRetObjForEnv(null);
		}
		BizCom.SetRetObjForMsg(messageHandler);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		am.removeActivity(this);
	}

	/**
	 * View positions are only valid after layout, so the coordinate arrays are built on the first
	 * focus change, while the result array is still null.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;
		if (m_posRestultPoint == null)
			initCoordinateData();
		if (isFirstActivitFocus) {
			isFirstActivitFocus = false;
		}
	}

	@Override
	public void onBackPressed() {
		if (!isStartActivity && !isAnimation && isHasFocus && !isFirstActivitFocus) {
			finishActivityAnim(RESULT_CANCELED, null);
		}

	}

	/**
	 * Consumes the menu key so that it has no effect on this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		isStartActivity = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Define.setDisplaySize(this);
	}

	/**
	 * A recreated instance (non-null saved state) just closes, because calibration progress is not
	 * saved.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		if (savedInstanceState != null) {
			finish();
		} else {
			activityInitData();
		}
	}
	
	void activityInitData() {
		// set activity orientation.
		Define.setDisplayOrientation(this, 1);
		
		am.addActivity(this);

		// Selects the closing transition later used by finishActivityAnim; the default is 0.
		showActivityMode = Define.getIntExtras(getIntent(), "showAnimMode", 0);
		
		m_nCoordinateCounter = 0;
		m_nCoordinateDrawPoint = 9; 
		m_nCoordinateResuntPoint = 9; 

		// set content view.
		setContentView(R.layout.calibration_manual_view);

		// drawCoordinate is only allocated here; its entries are filled in initCoordinateData.
		calibPointImgView = new ImageView[m_nCoordinateDrawPoint];
		drawCoordinate = new PointF[m_nCoordinateDrawPoint];
		for (int i = 0; i < m_nCoordinateDrawPoint; i++) {
			String imgStr = "calibPoint" + (i + 1) + "ImgView";
			calibPointImgView[i] = (ImageView) findViewById(Define.ResourcesIdNameToId(getApplicationContext(), imgStr));
		}
		caliShowPopup = (ImageView) findViewById(R.id.caliShowPopup);
	}

	/**
	 * Sets up the point arrays with zero points and hides every marker except the first, plus the
	 * popup image.
	 */
	void initCoordinateData() {
		// The marker centers are read while all markers still show.
		setDrawCoordinate();
		m_posTempPoint = new PointF[m_nCoordinateResuntPoint];
		m_posRestultPoint = new PointF[m_nCoordinateResuntPoint];
		for (int i = 0; i < m_nCoordinateResuntPoint; i++) {
			m_posTempPoint[i] = new PointF();
			m_posRestultPoint[i] = new PointF();
			if (i > 0) {
				calibPointImgView[i].setVisibility(View.GONE);
			}
		}
		caliShowPopup.setVisibility(View.GONE);
	}

	void setDrawCoordinate() {
		for (int i = 0; i < m_nCoordinateDrawPoint; i++) {
			Rect rectGlobal = Define.getGlobalVisibleRect(calibPointImgView[i]);
			// Only centers with positive x and y are stored; otherwise the entry is left as it
			// was.
			if (rectGlobal.centerX() > 0 && rectGlobal.centerY() > 0) {
				drawCoordinate[i] = new PointF(rectGlobal.centerX(), rectGlobal.centerY());
			}
		}
	}

	/**
	 * Zeroes all captured and converted points, resets the counter, and shows only the first
	 * marker, so the user starts over from point one.
	 */
	void reSetCalibration() {
		if (m_posTempPoint != null) {
			for (int i = 0; i < m_posTempPoint.length; i++) {
				m_posTempPoint[i] = new PointF();
			}
		}
		if (m_posRestultPoint != null) {
			for (int i = 0; i < m_posRestultPoint.length; i++) {
				m_posRestultPoint[i] = new PointF();
			}
		}
		m_nCoordinateCounter = 0;
		isPenStart = false;
		for (int i = 0; i < m_nCoordinateDrawPoint; i++) {
			if (i == m_nCoordinateCounter) {
				calibPointImgView[i].setVisibility(View.VISIBLE);
			} else {
				calibPointImgView[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Button handlers are ignored while isNotActivate reports a busy state.
	 */
	public void reTryBtnClicked(View v) {
		if (!isNotActivate()) {
			Define.viewClickedDelay(v);
			reSetCalibration();
		}
	}

	public void exitBtnClicked(View v) {
		if (!isNotActivate()) {
			Define.viewClickedDelay(v);
			finishActivityAnim(RESULT_CANCELED, null);
		}
	}

	/**
	 * The position argument is the count after increment (1 to 9), so moveIdx - 1 is the marker
	 * just tapped. For example, with marker 0 at (100, 100) and marker 1 at (500, 100), position 1
	 * slides marker 0 by (400, 0) over 300 ms.
	 */
	void setCaliPoint(final int position) {
		final int moveIdx = position;
		if (moveIdx < m_nCoordinateDrawPoint) {
			coordinateAni = new TranslateAnimation(0, drawCoordinate[moveIdx].x - drawCoordinate[moveIdx - 1].x, 0, drawCoordinate[moveIdx].y - drawCoordinate[moveIdx - 1].y);
			coordinateAni.setDuration(300);
			// Without fill-after, the view snaps back when the animation ends, so the listener
			// hides it and reveals the real next marker instead.
			coordinateAni.setFillAfter(false);
			calibPointImgView[moveIdx - 1].startAnimation(coordinateAni);
			coordinateAni.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					coordinateAni.cancel();
					calibPointImgView[moveIdx - 1].clearAnimation();
					calibPointImgView[moveIdx - 1].setVisibility(View.GONE);
					calibPointImgView[moveIdx].setVisibility(View.VISIBLE);
				}
			});
		} else {
			// 마지막 점인 경우
			calibPointImgView[moveIdx - 1].setVisibility(View.GONE);
		}
		
		// Calibration is evaluated only once all nine readings are stored.
		if (moveIdx == m_nCoordinateDrawPoint) {
			// 마지막 점 포인팅 완료후 보정 처리
			coordinateComplete();
		}
	}

	void coordinateComplete() {
		// An unrecognized layout shows the step-check alert, which also resets the calibration.
		calStationPosition = checkCalStationPosition();
		if (calStationPosition == 0) {
			showAlertView(1);
		} else {
			// 0 1 2
			// 3 4 5
			// 6 7 8
			if (calStationPosition == 1) {
				// 세로
				for (int i = 0; i < m_nCoordinateResuntPoint; i++) {
					// Orientation 1 keeps the readings, truncated to whole numbers.
					int xxx = (int) (m_posTempPoint[i].x);
					int yyy = (int) (m_posTempPoint[i].y);
					m_posRestultPoint[i] = new PointF(xxx, yyy);
				}
			} else {
				// 가로
				for (int i = 0; i < m_nCoordinateResuntPoint; i++) {
					// Orientation 2 swaps the axes and offsets the new y by 32768. For example, a
					// reading (1200, 3000) becomes (3000, 33968).
					int xxx = ((int) m_posTempPoint[i].y);
					int yyy = ((int) (32768.0F + m_posTempPoint[i].x));
					m_posRestultPoint[i] = new PointF(xxx, yyy);
				}
			}
			// Hands the screen centers and converted pen points to the controller together with
			// the detected orientation.
			BizCom.penController.setCalibrationData(drawCoordinate, 0, m_posRestultPoint, calStationPosition);
			Define.showMessageToast(this, Define.getLangString(R.string.EBEAM_BOARD_SIZE_CHANGED));

			Intent intent = new Intent();
			finishActivityAnim(RESULT_OK, intent);
		}
	}

	// 100% 정확하게 위치 체크는 할수 없음
	int checkCalStationPosition() {
		int rtnValue = 0;
		// Rows are (0,1,2), (3,4,5) and (6,7,8), and only the first and last point of each row are
		// compared. Result 1 is returned when, in every row, x changes by under 500 and y rises by
		// over 500, or falls by over 500. Result 2 is returned when x rises by over 500 and y
		// changes by under 500. Any other pattern, including x falling across a row, gives 0.
		if (Math.abs(m_posTempPoint[2].x - m_posTempPoint[0].x) < 500.0F 
				&& Math.abs(m_posTempPoint[5].x - m_posTempPoint[3].x) < 500.0F 
				&& Math.abs(m_posTempPoint[8].x - m_posTempPoint[6].x) < 500.0F 
				&& m_posTempPoint[2].y - m_posTempPoint[0].y > 500.0F 
				&& m_posTempPoint[5].y - m_posTempPoint[3].y > 500.0F 
				&& m_posTempPoint[8].y - m_posTempPoint[6].y > 500.0F) {
			// 세로 US 보드 보정전 좌표
			rtnValue = 1;
		} else if (Math.abs(m_posTempPoint[2].x - m_posTempPoint[0].x) < 500.0F 
				&& Math.abs(m_posTempPoint[5].x - m_posTempPoint[3].x) < 500.0F 
				&& Math.abs(m_posTempPoint[8].x - m_posTempPoint[6].x) < 500.0F 
				&& m_posTempPoint[0].y - m_posTempPoint[2].y > 500.0F 
				&& m_posTempPoint[3].y - m_posTempPoint[5].y > 500.0F 
				&& m_posTempPoint[6].y - m_posTempPoint[8].y > 500.0F) {
			// 애플 보드 보정전 좌표
			rtnValue = 1;
		} else if (m_posTempPoint[2].x - m_posTempPoint[0].x > 500.0F
				&& m_posTempPoint[5].x - m_posTempPoint[3].x > 500.0F
				&& m_posTempPoint[8].x - m_posTempPoint[6].x > 500.0F
				&& Math.abs(m_posTempPoint[2].y - m_posTempPoint[0].y) < 500.0F 
				&& Math.abs(m_posTempPoint[5].y - m_posTempPoint[3].y) < 500.0F 
				&& Math.abs(m_posTempPoint[8].y - m_posTempPoint[6].y) < 500.0F) {
			rtnValue = 2;
		}
		return rtnValue;
	}
	/**
	 * Works from the first row only: (p1 - p0) + (p1 - p2) equals twice the middle point's offset
	 * from the midpoint of the row's ends. It returns 1 when that offset is small in x (under 500)
	 * and large in y (over 500), and 2 otherwise.
	 */
	int checkCalStationPosition2() {
		int rtnValue = 2;
		if (Math.abs((m_posTempPoint[1].x - m_posTempPoint[0].x) + (m_posTempPoint[1].x - m_posTempPoint[2].x)) < 500
				&& Math.abs((m_posTempPoint[1].y - m_posTempPoint[0].y) + (m_posTempPoint[1].y - m_posTempPoint[2].y)) > 500) {
			rtnValue = 1;
		}
		return rtnValue;
	}
	void showSensorDirectCheckMsg() {
		// Sensor 방향에 따른 회전안내 메세지
		final String toastMsg = Define.getLangString(R.string.EBEAM_CHECK_SENSOR_POSITION_MSG1) + "\n" + Define.getLangString(R.string.EBEAM_CHECK_SENSOR_POSITION_MSG2);
		Define.showMessageLongToast(this, toastMsg);
	}

	/**
	 * 보정시 거리가 가까와서 오류가 발생하면 나타나는 경고창
	 * @param type : 경고메세지 종류 0=> 좌표  거리 부족. 1=> 시작좌표 오류.
	 */
	void showAlertView(final int type) {
		// Ignored while another message box is open. Otherwise the captured points are discarded
		// before the warning is shown.
		if (!isShowMessageBox) {
			reSetCalibration();
			if (type == 0) {
				CustomMessageBox msgBox = makeMessagePopupBoxOnlyMessage(Define.getLangString(R.string.EBEAM_CALI_AREA_IS_VERY_SMALL), new String[] { Define.getLangString(R.string.COMMON_OK) }, new int[] { getResources().getColor(R.color.ebeam_blue_color_selector) }, 0);
				msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
					@Override
					public void onClick(CustomMessageBox popup, int which) {
						closeMessagePopupBox(popup);
					}
				});
				msgBox.show();
			} else {
				CustomMessageBox msgBox = makeMessagePopupBoxOnlyMessage(Define.getLangString(R.string.EBEAM_CALI_PLEASE_CHECK_STEP), new String[] { Define.getLangString(R.string.COMMON_OK) }, new int[] { getResources().getColor(R.color.ebeam_blue_color_selector) }, 0);
				msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
					@Override
					public void onClick(CustomMessageBox popup, int which) {
						closeMessagePopupBox(popup);
					}
				});
				msgBox.show();
			}
		}
	}

	//
	// common function area
	//
	@SuppressLint("HandlerLeak")
	private Handler penHandler = new Handler() {
		// Forwards the message fields unchanged: what is the event type, arg1 and arg2 are the pen
		// coordinates, and obj is the event payload.
		public void handleMessage(Message msg) {
			onPenEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
		}
	};
	private void onPenEvent(int what, int penX, int penY, Object obj) {

		// Pen input is dropped while the window lacks focus, a message box is open, or the
		// post-capture lock is active.
		if(!isHasFocus || isShowMessageBox || isStartActivity || isAnimation) return;
		switch(what) {
		case 1:
		case 2: //펜 포지션 업데이트.
			isPenStart = true;
			RawX = penX;
			RawY = penY;
			break;
		// A pen-up records a point only after a prior pen-down and while fewer than nine points
		// exist. A tenth event is therefore ignored.
		case 3:
			if(isPenStart) {
				if (m_nCoordinateCounter < m_nCoordinateDrawPoint) { 
					final PenDataClass penData = (PenDataClass) obj;
					
					// The payload must be a PenDataClass, whose two length readings become the raw
					// point.
					m_posTempPoint[m_nCoordinateCounter] = new PointF(penData.penLen_L, penData.penLen_R);
					m_nCoordinateCounter++;
					setCaliPoint(m_nCoordinateCounter);

					// Locks input for 1000 ms, so one tap cannot register twice while the marker
					// animates.
					isStartActivity = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isDestroy) {
								isStartActivity = false;
							}
						}
					}, 1000);
				}
			}
			break;
		}
	}
	
	/**
	 * Returns true if any blocking flag is set, including the one that holds until the first focus
	 * change.
	 */
	boolean isNotActivate() {
		boolean isRtn = false;
		if (isStartActivity) {
			isRtn = true;
		}
		if (isAnimation) {
			isRtn = true;
		}
		if (isShowMessageBox) {
			isRtn = true;
		}
		if (isShowProgress) {
			isRtn = true;
		}
		if (isFirstActivitFocus) {
			isRtn = true;
		}
		return isRtn;
	}
	
	//
	// Custom message box common function.
	//
	CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
	}

	CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
	}

	/**
	 * Opening a box sets isShowMessageBox, which blocks pen input and buttons until
	 * closeMessagePopupBox clears it. The box cannot be cancelled, so one of its buttons must be
	 * pressed.
	 */
	CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		isShowMessageBox = true; // 다른기능 막기 위해
		CustomMessageBox popup = new CustomMessageBox(this ,_btnText, _btnColor);
		popup.setTitle(_msgTitle);
		popup.setText(_msgContent);
		popup.setCancelable(false);
		popup.setButtonOrientation(orientation);
		return popup;
	}

	void closeMessagePopupBox(CustomMessageBox msgBox) {
		isShowMessageBox = false;
		msgBox.dismiss();
	}
	
	/**
	 * The result is set before finish, and the transition override follows finish so that it
	 * applies to this activity's exit.
	 */
	void finishActivityAnim(int resultCode, Intent intent) {
		final AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		// Receives app-level messages registered in onResume.
		public void handleMessage(Message msg) {
			onMessageEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
		}
	};

	private void onMessageEvent(int what, int RawX, int RawY, Object obj) {

		// Message types 1, 2 and 7 close the screen with RESULT_CANCELED; all other types are
		// ignored.
		switch (what) {
		case 1:
		case 2:
			finishActivityAnim(RESULT_CANCELED, null);
			break;
		case 7:
			finishActivityAnim(RESULT_CANCELED, null);
			break;
		}

	}
}
