/*
 * Lets the user pick a notebook from the current library folder, either the plain notebooks or the
 * meeting (streaming) notebooks, and then open it, create a new one, delete one, or restart a
 * streaming session from it. findBooksList rebuilds two parallel lists, row data and first-page
 * thumbnail paths, from the folder; the adapter shows them, and setFolderState and setButtonState
 * derive the tab and button states from isStreamFolder, mSelect and the already open notebook.
 * Slow save and load work runs in a LoadingProgressView task whose callbacks check isDestroy
 * first. Results go back to the caller as intent extras through finishActivityAnim, and
 * isNotActivate blocks input while a popup, progress view, child activity or animation is active.
 */
package com.nortenix.app.subview.more;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.dataModel.BooksDic;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFolder;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.dataModel.StreamMemberData;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.connect.StreamConnectViewActivity;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.stream.login.StreamLoginBeforeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.ui.widget.CustomMessageBox;

public class ScrapBookLoadFileViewActivity extends Activity {
	/**
	 * Activity registry: this activity is added in activityInitData and removed again in
	 * onDestroy.
	 */
	private PNFActivityManager am = PNFActivityManager.getInstance();
	LinearLayout loadfileMainLayer;
	FrameLayout loadfileCollectionLayer;
	FrameLayout loadfileStreamingLayer;
	FrameLayout loadfileListViewLayer;
	ListView loadfileListView;
	
	FrameLayout loadfileStreamingCancelLayer;
	FrameLayout loadfileStreamingRestartLayer;
	FrameLayout loadfileStreamingCreateLayer;
	FrameLayout loadfileStreamingOpenLayer;
	
	TextView loadfileStreamingCancelTextView;
	TextView loadfileStreamingRestartTextView;
	TextView loadfileStreamingOpenTextView;
	
	
	/**
	 * Built once at the end of activityInitData; every later list rebuild pushes the new lists
	 * into it with reLoadfileListViewAdapter instead of creating a new adapter.
	 */
	LoadfileListViewAdapter loadfileListViewAdapter = null;
	
	
	/**
	 * Rows of the tab now shown. Index i here and index i in tempCellImgPathList describe the same
	 * notebook, and mSelect, curBookOffset and the row button tags all index into this list.
	 */
	List<LoadfileListCellData> cellDataList = Collections.synchronizedList(new ArrayList<LoadfileListCellData>());
	/**
	 * First-worksheet thumbnail path for each row, or an empty string when that notebook has no
	 * worksheets, so both lists always grow together.
	 */
	List<String> tempCellImgPathList = new ArrayList<String>();
	
	int mSelect = -1;				//cellDataList근 선택한 요소의 offset
	boolean isStreamFolder = false;
	
	LoadingProgressView mProgressView = null;
	
	/**
	 * curBookOffset and curBookID locate the notebook already open in BizCom.gBoard within the
	 * current tab; curBookID stays 0 when that notebook is not in the tab. setButtonState and the
	 * Open handler use them to refuse reopening it.
	 */
	int curBookOffset = 0;
	long curBookID = 0;
	long selectBookID;		//방금 선택한 파일 bookID
	/**
	 * Animation mode read from the "showAnimMode" extra that started this activity;
	 * finishActivityAnim uses it to choose the closing transition.
	 */
	int showActivityMode = 0;
	/**
	 * Each of these four flags, together with isFirstActivitFocus, makes isNotActivate return true
	 * and so blocks the button handlers.
	 */
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	
	String streamMeetingTitle;
	String streamMeetingCode;
	
	/**
	 * Request codes for StreamConnectViewActivity; the byte constants widen to int both when
	 * passed to startActivityForResult and when compared in onActivityResult.
	 */
	final byte REQUEST_STREAM_JOIN_RESTART = 1;
	final byte REQUEST_STREAM_HOST_RESTART = 2;
	
	boolean isFirstActivitFocus = true;					//액티비티 최초 실행시에 한번만 허용
	boolean isHasFocus = false;
	/**
	 * Set in onDestroy; every progress callback checks it so no list, popup or result work runs
	 * after the activity is gone.
	 */
	boolean isDestroy = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the pen controller's environment return object each time the activity comes to
		// the front, when a controller exists.
		BizCom.onResumeMsg(getApplicationContext());
		if(BizCom.penController != null)
			BizCom.penController.SetRetObjForEnv(null);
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
		// Only the progress view stored in mProgressView by showLoadingProgress is dismissed here;
		// stopLoadingProgress tolerates null when none was shown.
		stopLoadingProgress(mProgressView);
		am.removeActivity(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus state gates onBackPressed; the first focus change, gained or lost, also ends the
		// startup window during which isNotActivate blocks every button.
		isHasFocus = hasFocus;
		
		if(isFirstActivitFocus)
			isFirstActivitFocus = false;
	}
	
	
	@Override
	public void onBackPressed() {
		// Back closes the activity with RESULT_CANCELED and no data only when no child activity or
		// animation runs, the window has focus and the first focus change has already happened.
		if((!isStartActivity) && (!isAnimation) && (isHasFocus) && (!isFirstActivitFocus)) {			//다른 액티비티나 애니메이션 실행중일 때에는 back버튼 동작하지 않게.
			finishActivityAnim(0, null);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is consumed so it has no effect here; every other key goes to the
			// default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared first because startActivityForResultAnim set it when the child activity was
		// launched; without this the back button and isNotActivate would stay blocked.
		isStartActivity = false;
		
		if(requestCode == REQUEST_STREAM_HOST_RESTART) {					//스트리밍 호스트 재시작 콜백 처리.
			if(resultCode == RESULT_OK) {
				// A missing "result" extra defaults to 1, so a RESULT_OK reply without it shows
				// the not-enough-parameters popup.
				int result = Define.getIntExtras(data, "result", 1);		//result가 0일때 성공, 1일때 값 이상, 2일때 errorCode 를 코드로 세팅
				
				if(result == 0) {
					//시작 정보를 새로 갱신
					BizCom.gBoard.OffSet = BizCom.gBoard.Cnt() - 1;
					BizCom.gBoard.isEndMeetingFail = false;
					BizCom.SaveBookData();
					
					
					// Both stream counters start again from 1 for the restarted session.
					StreamDefine.reqDocSeq = 1;
					StreamDefine.makeDocPacketCnt = 1;
					
					Intent intent = new Intent();
					
					intent.putExtra("isGoStore", false);
					intent.putExtra("isStreamMode", true);
					intent.putExtra("isStreamHost", true);
					intent.putExtra("isCreateBook", false);
					// The caller receives the id of the notebook chosen for restart, with stream
					// mode and host set.
					intent.putExtra("bookID", selectBookID);
					
					finishActivityAnim(RESULT_OK, intent);
				}
				else if(result == 1) {
					// This popup only closes itself; the activity stays open so another notebook
					// can be chosen.
					CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING), Define.getLangString(R.string.EQUIL_NOT_ENOUGH_PARAM), new String[]{Define.getLangString(R.string.COMMON_OK)}, new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
					msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
						@Override
						public void onClick(CustomMessageBox popup, int which) {
							closeMessagePopupBox(popup);
						}
					});
					msgBox.show();
				}
				else {
					String errorRtn = Define.getStringExtras(data, "errorRtn", "");
					String errorDesc = Define.getStringExtras(data, "errorDesc", "fail");
					String errorMSG = Define.getStringExtras(data, "errorMSG", "");
					
					Log.e("webapi", "errorRtn==>" + errorRtn);
					Log.e("webapi", "errorDesc==>" + errorDesc);
					Log.e("webapi", "errorMSG==>" + errorMSG);
					
					String msg;					//메시지 내용
					boolean isNeedUpdate = false;			//업데이트 필요할 경우 업데이트 팝업처리를 위한 플래그
					
					// The checks run in this order and the first match wins, using substring
					// tests; e.g. an errorRtn containing both "WrongMeetingPw" and "OwnerNack"
					// yields the password message, and an empty errorRtn falls through to the
					// generic message.
					if(errorRtn.contains("NeedUsrCookie") || errorRtn.contains("WrongUsrCookie") || errorRtn.contains("NotEnoughParam") || errorRtn.contains("CreateGrupTable") || errorRtn.contains("CreateUsrCookie")) {
						msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_DUPNAME);		//이 에러들은 모두 동일한 메시지 사용.
					}
					else if(errorRtn.contains("WrongMeetingPw")) {
						msg = Define.getLangString(R.string.EQUIL_STREAMING_PASS_WRONG);
					}
					else if(errorRtn.contains("WrongMeetingCode")) {
						msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_MEETINGCODE);
					}
					else if(errorRtn.contains("OwnerNack")) {
						msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_HOST);
					}
					else if (errorRtn.contains("FullUsrConnected")) {
						msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_FULLUSRCONNECTED);
					}
					else if(errorRtn.contains("EmergencyMsg")) {
						msg = errorMSG;			//긴급 메시지의 경우 errorMSG태그에 메시지 내용을실어 보내준다.
					}
					else if(errorRtn.contains("NeedUpdate")) {
						msg = Define.getLangString(R.string.APPUPDATE_MSG_1, "") + "\n" + Define.getLangString(R.string.APPUPDATE_MSG_2);
						isNeedUpdate = true;
					}
					else {
						msg = Define.getLangString(R.string.T02_INAPP_022);
					}
					
					if(isNeedUpdate) {
						// Two-button update prompt: button 0 closes this activity with
						// RESULT_CANCELED, button 1 returns RESULT_OK with "isGoStore" set so the
						// caller handles the store visit.
						CustomMessageBox msgBox = makeMessagePopupBoxOnlyMessage(msg, new String[]{Define.getLangString(R.string.APPUPDATE_MSG_3), Define.getLangString(R.string.APPUPDATE_MSG_4)}, new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
						msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
							@Override
							public void onClick(CustomMessageBox popup, int which) {
								closeMessagePopupBox(popup);
								switch(which) {
									case 0:
										finishActivityAnim(RESULT_CANCELED, null);
										break;
									case 1:
										//Google Play 스토어로 이동.
										Intent intent = new Intent();
										
										intent.putExtra("isGoStore", true);
										intent.putExtra("isStreamMode", false);
										intent.putExtra("isStreamHost", false);
										intent.putExtra("isCreateBook", false);
										
										finishActivityAnim(RESULT_OK, intent);
										break;
								}
							}
						});
						msgBox.show();
					}
					else {
						// Every other server error shows one OK button, and pressing it closes
						// this activity with RESULT_CANCELED.
						CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING), msg, new String[]{Define.getLangString(R.string.COMMON_OK)}, new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
						msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
							@Override
							public void onClick(CustomMessageBox popup, int which) {
								closeMessagePopupBox(popup);
								switch(which) {
								case 0:
									finishActivityAnim(RESULT_CANCELED, null);
									break;
								}
							}
						});
						msgBox.show();
					}
				}
			}  
		}
		else if(requestCode == REQUEST_STREAM_JOIN_RESTART) {									//스트리밍 게스트 재시작 콜백 처리.
			if(resultCode == RESULT_OK) {
				// Same result convention as the host branch: 0 success, 1 missing values, anything
				// else an error code in the extras.
				int result = Define.getIntExtras(data, "result", 1);		//result가 0일때 성공, 1일때 값 이상, 2일때 errorCode 를 코드로 세팅
				
				if(result == 0) {
					// On guest success a new meeting notebook is built in the progress task, and
					// only after that does the activity finish and report stream mode as a guest.
					LoadingProgressView progressView = showLoadingProgress();
					progressView.setOnDataListener(new LoadingProgressView.OnDataListener() {
						StreamLoginAfterData tempLoginAfterData = null;
						
						@Override
						public void onResultBackground(int count) {
							if(isDestroy) {
								progressView.success();
							}
							else {
								// Meeting title for the new notebook comes from the login-after
								// data that StreamConnectViewActivity stored.
								tempLoginAfterData = StreamDefine.loadStreamLoginAfterData(getApplicationContext());
								
								//백업용 데이터
								int orgCaliSize = BizCom.gBoard.GetCurrentWorkSheet().calibrationSize;
								RectF orgCaliRect = BizCom.gBoard.GetCurrentWorkSheet().calibrationRect;
								int caliPosition = BizCom.gBoard.GetCurrentWorkSheet().smartMakerPosition;
								int caliModelCode = BizCom.gBoard.GetCurrentWorkSheet().calibrationModelCode;
								boolean isMeetingChange = false;
								String orgMeetingID = "";
								String orgMeetingCode = "";
								String orgMeetingPW = "";
								String orgMeetingCookie = "";
								List<StreamMemberData> orgMeetingMemberList = null;
								
								// In offline stream mode the meeting identity and member list are
								// copied too and restored onto the new board; the member list is
								// copied into a new ArrayList before the board is replaced.
								if(StreamDefine.isStreamOffLineMode) {				//오프라인 모드일때에는 기존 미팅데이터 복사
									orgMeetingID = BizCom.gBoard.meetingID;
									orgMeetingCode = BizCom.gBoard.meetingCode;
									orgMeetingPW = BizCom.gBoard.password;
									orgMeetingCookie = BizCom.gBoard.cookie;
									orgMeetingMemberList = new ArrayList<StreamMemberData>(BizCom.gBoard.streamMemberArr);
									isMeetingChange = true;
								}
								
								//bizcom에 실제 북을 만들어서 그곳에서 작업후 저장한다.
								BizCom.CreateNewBookWithFolderId(0, tempLoginAfterData.mt, true);
								
								BizCom.SaveFoldersData();
								
								BizCom.LoadCurrentBookData();
								
								// Marks the new board as a kept, modified meeting notebook with
								// the meeting title as its name and cover index 0.
								BizCom.gBoard.isTempBook = false;
								BizCom.gBoard.isMeetingsBook = true;
								BizCom.gBoard.boardModified = true;
								BizCom.gBoard.bookName = tempLoginAfterData.mt;
								BizCom.gBoard.bookCoverIdx = 0;
								
								BizCom.gBoard.GetCurrentWorkSheet().calibrationSize = orgCaliSize;
								BizCom.gBoard.GetCurrentWorkSheet().calibrationRect = orgCaliRect;
								BizCom.gBoard.GetCurrentWorkSheet().smartMakerPosition = caliPosition;
								BizCom.gBoard.GetCurrentWorkSheet().calibrationModelCode = caliModelCode;

								BizCom.gBoard.GetCurrentDrawings().SetImage("no_01");
								BizCom.gBoard.GetCurrentWorkSheet().CreateThumbnailFigureNone(getApplicationContext(), "no_01");
								
								if(isMeetingChange) {
									BizCom.gBoard.meetingID = orgMeetingID;
									BizCom.gBoard.meetingCode = orgMeetingCode;
									BizCom.gBoard.password = orgMeetingPW;
									BizCom.gBoard.cookie = orgMeetingCookie;
									// Members are appended to whatever member list the new board
									// already holds rather than replacing it.
									BizCom.gBoard.streamMemberArr.addAll(orgMeetingMemberList);
								}
								
								BizCom.SaveBookData();
								
								//DB, 파일 Make
								List<String> msg = new ArrayList<String>();
								msg.add("addPage");
								BizCom.DB_UPDATE(msg);

								// success() is called on every path, including when destroyed, so
								// the task always reaches onResultPostExecute.
								progressView.success();
							}
						}
						
						@Override
						public void onResultUpdate(int count) {
							if(isDestroy) {
								progressView.success();
							}
							else {
								
								progressView.success();
							}
						}
						
						@Override
						public void onResultPostExecute() {
							// The finishing result carries no bookID; the new notebook is the one
							// now loaded as current in BizCom.
							if(!isDestroy) {
								stopLoadingProgress(progressView);
								Intent intent = new Intent();
								intent.putExtra("isGoStore", false);
								intent.putExtra("isStreamMode", true);
								intent.putExtra("isStreamHost", false);
								intent.putExtra("isCreateBook", false);
								finishActivityAnim(RESULT_OK, intent);
							}
						}
					});
					// The serial executor runs this task after any other task queued on it.
					progressView.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				}
				else if(result == 1) {
					CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING), Define.getLangString(R.string.EQUIL_NOT_ENOUGH_PARAM), new String[]{Define.getLangString(R.string.COMMON_OK)}, new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
					msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
						@Override
						public void onClick(CustomMessageBox popup, int which) {
							closeMessagePopupBox(popup);
						}
					});
					msgBox.show();
				}
				else {
					String errorRtn = Define.getStringExtras(data, "errorRtn", "");
					String errorDesc = Define.getStringExtras(data, "errorDesc", "fail");
					String errorMSG = Define.getStringExtras(data, "errorMSG", "");
					
					Log.e("webapi", "errorRtn==>" + errorRtn);
					Log.e("webapi", "errorDesc==>" + errorDesc);
					Log.e("webapi", "errorMSG==>" + errorMSG);
					
					String msg;					//메시지 내용
					boolean isNeedUpdate = false;			//업데이트 필요할 경우 업데이트 팝업처리를 위한 플래그
					
					if(errorRtn.contains("NeedUsrCookie") || errorRtn.contains("WrongUsrCookie") || errorRtn.contains("NotEnoughParam") || errorRtn.contains("CreateGrupTable") || errorRtn.contains("CreateUsrCookie")) {
						msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_DUPNAME);		//이 에러들은 모두 동일한 메시지 사용.
					}
					else if(errorRtn.contains("WrongMeetingPw")) {
						msg = Define.getLangString(R.string.EQUIL_STREAMING_PASS_WRONG);
					}
					else if(errorRtn.contains("WrongMeetingCode")) {
						msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_MEETINGCODE);
					}
					else if(errorRtn.contains("OwnerNack")) {
						msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_HOST);
					}
					else if (errorRtn.contains("FullUsrConnected")) {
						msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_FULLUSRCONNECTED);
					}
					else if(errorRtn.contains("EmergencyMsg")) {
						msg = errorMSG;			//긴급 메시지의 경우 errorMSG태그에 메시지 내용을실어 보내준다.
					}
					else if(errorRtn.contains("NeedUpdate")) {
						msg = Define.getLangString(R.string.APPUPDATE_MSG_1, "") + "\n" + Define.getLangString(R.string.APPUPDATE_MSG_2);
						isNeedUpdate = true;
					}
					else {
						msg = Define.getLangString(R.string.T02_INAPP_022);
					}
					
					if(isNeedUpdate) {
						CustomMessageBox msgBox = makeMessagePopupBoxOnlyMessage(msg, new String[]{Define.getLangString(R.string.APPUPDATE_MSG_3), Define.getLangString(R.string.APPUPDATE_MSG_4)}, new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
						msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
							@Override
							public void onClick(CustomMessageBox popup, int which) {
								closeMessagePopupBox(popup);
								switch(which) {
									case 0:
										finishActivityAnim(RESULT_CANCELED, null);
										break;
									case 1:
										//Google Play 스토어로 이동.
										Intent intent = new Intent();
										
										intent.putExtra("isGoStore", true);
										intent.putExtra("isStreamMode", false);
										intent.putExtra("isStreamHost", false);
										intent.putExtra("isCreateBook", false);
										
										finishActivityAnim(RESULT_OK, intent);
										break;
								}
							}
						});
						msgBox.show();
					}
					else {
						CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING), msg, new String[]{Define.getLangString(R.string.COMMON_OK)}, new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
						msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
							@Override
							public void onClick(CustomMessageBox popup, int which) {
								closeMessagePopupBox(popup);
								switch(which) {
								case 0:
									finishActivityAnim(RESULT_CANCELED, null);
									break;
								}
							}
						});
						msgBox.show();
					}
				}
			}
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance is finished at once without building the view, so only a freshly
		// started instance shows the list.
		if(savedInstanceState != null) {
			finish();
		}
		else {
			activityInitData();
		}
	}
	
	
	void activityInitData() {
		// Screen orientation is fixed through Define with mode 1 before the layout is inflated.
		Define.setDisplayOrientation(this, 1);
		am.addActivity(this);
		// Read before any finish path can run, since finishActivityAnim needs it to pick the
		// closing animation.
		showActivityMode = Define.getIntExtras(getIntent(), "showAnimMode", 0);
		
		setContentView(R.layout.scrapbook_file_loadview);
		
		loadfileMainLayer = (LinearLayout)findViewById(R.id.loadfileMainLayer);
		
		loadfileCollectionLayer = (FrameLayout)findViewById(R.id.loadfileCollectionLayer);
		loadfileStreamingLayer = (FrameLayout)findViewById(R.id.loadfileStreamingLayer);
		loadfileListViewLayer = (FrameLayout)findViewById(R.id.loadfileListViewLayer);
		loadfileListView = (ListView)findViewById(R.id.loadfileListView);
		
		
		loadfileStreamingCancelLayer = (FrameLayout)findViewById(R.id.loadfileStreamingCancelLayer);
		loadfileStreamingRestartLayer = (FrameLayout)findViewById(R.id.loadfileStreamingRestartLayer);
		loadfileStreamingCreateLayer = (FrameLayout)findViewById(R.id.loadfileStreamingCreateLayer);
		loadfileStreamingOpenLayer = (FrameLayout)findViewById(R.id.loadfileStreamingOpenLayer);
		
		loadfileStreamingCancelTextView = (TextView)findViewById(R.id.loadfileStreamingCancelTextView);
		
		loadfileStreamingRestartTextView = (TextView)findViewById(R.id.loadfileStreamingRestartTextView);
		loadfileStreamingOpenTextView = (TextView)findViewById(R.id.loadfileStreamingOpenTextView);
		
		
		// The main panel gets two thirds of the display width, computed with integer division
		// first: width 1000 gives 333 * 2 = 666 pixels.
		FrameLayout.LayoutParams mParam = new FrameLayout.LayoutParams((BizCom.iDisGetWidth / 3) * 2, FrameLayout.LayoutParams.MATCH_PARENT);
		mParam.gravity = Gravity.CENTER;
		loadfileMainLayer.setLayoutParams(mParam);
		
		// The first color is 0, fully transparent; with RIGHT_LEFT the gradient starts at the
		// right edge, so each 1-pixel divider fades in from the right toward the divider color.
		int[] colors = { 0, getResources().getColor(R.color.scrapbook_file_load_divider_color), getResources().getColor(R.color.scrapbook_file_load_divider_color) };
		loadfileListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		loadfileListView.setDividerHeight(1);
		
		// The starting tab follows the open notebook: a meeting notebook opens on the streaming
		// tab, otherwise on the plain tab.
		isStreamFolder = BizCom.gBoard.isMeetingsBook;
		// The list must be built before setButtonState and the adapter, because both read mSelect,
		// curBookOffset and curBookID that findBooksList sets.
		findBooksList();
		setFolderState();
		setButtonState();
		
		loadfileListViewAdapter = new LoadfileListViewAdapter(this, curBookOffset, curBookID, cellDataList, tempCellImgPathList, isStreamFolder);
		loadfileListView.setAdapter(loadfileListViewAdapter);
	}
	
	
	void setFolderState() {
		// Streaming tab shows Restart and hides Create; the plain tab does the reverse.
		if(isStreamFolder) {
			loadfileCollectionLayer.setSelected(false);
			loadfileStreamingLayer.setSelected(true);
			
			loadfileStreamingRestartLayer.setVisibility(View.VISIBLE);
			loadfileStreamingCreateLayer.setVisibility(View.GONE);
		}
		else {
			loadfileCollectionLayer.setSelected(true);
			loadfileStreamingLayer.setSelected(false);
			
			loadfileStreamingRestartLayer.setVisibility(View.GONE);
			loadfileStreamingCreateLayer.setVisibility(View.VISIBLE);
		}
	}
	
	
	void setButtonState() {
		if(isStreamFolder) {
			// Three streaming cases: nothing selected disables Restart and Open; the open notebook
			// selected allows only Restart; any other row enables both.
			if(mSelect < 0) {					//아무것도 선택하지 않았을때
				loadfileStreamingRestartTextView.setTextColor(Color.LTGRAY);
				loadfileStreamingOpenTextView.setTextColor(Color.LTGRAY);
				
				loadfileStreamingRestartLayer.setClickable(false);
				loadfileStreamingOpenLayer.setClickable(false);
			}
			else if(curBookID > 0 && curBookOffset == mSelect) {			//이미 불러온 파일을 선택했을때
				// 0xFFECAC00 is the opaque ARGB color used for enabled buttons; disabled ones use
				// light gray and are made unclickable.
				loadfileStreamingRestartTextView.setTextColor(0xFFECAC00);
				loadfileStreamingOpenTextView.setTextColor(Color.LTGRAY);
				
				loadfileStreamingRestartLayer.setClickable(true);
				loadfileStreamingOpenLayer.setClickable(false);
			}
			else {
				loadfileStreamingRestartTextView.setTextColor(0xFFECAC00);
				loadfileStreamingOpenTextView.setTextColor(0xFFECAC00);
				
				loadfileStreamingRestartLayer.setClickable(true);
				loadfileStreamingOpenLayer.setClickable(true);
			}
		}
		else {
			// On the plain tab only Open matters, enabled only for a selected row other than the
			// notebook already open.
			if(mSelect < 0 || (curBookID > 0 && curBookOffset == mSelect)) {					//선택하지 않았거나 이미 불러온 파일을 선택했을때
				loadfileStreamingOpenTextView.setTextColor(Color.LTGRAY);
				
				loadfileStreamingOpenLayer.setClickable(false);
			}
			else {
				loadfileStreamingOpenTextView.setTextColor(0xFFECAC00);
				
				loadfileStreamingOpenLayer.setClickable(true);
			}
		}
	}
	
	
	void findBooksList() {
		// Resets selection and the open-notebook marker, so a tab switch or delete always starts
		// with the open notebook as the only possible preselected row.
		mSelect = -1;
		curBookOffset = 0;
		curBookID = 0;
		
		cellDataList.clear();
		tempCellImgPathList.clear();
		
		// Rows come from the current folder of BizCom.gPackage, and each entry's board data is
		// loaded to decide whether it belongs to this tab.
		PNFFolder tempFolder = BizCom.gPackage.GetCurrentFolder();
		
		//분류된 폴더 시작
		if(isStreamFolder) {
			for(int b = 0 ; b < tempFolder.Cnt() ; b ++) {
				LoadfileListCellData addCellData = new LoadfileListCellData();
				
				BooksDic nd = tempFolder.books.get(b);					//서재에 등록된 파일 메타정보 1건
				PNFBoard tempBoard = BizCom.LoadRealBookTempData(nd.bookId);
				
				// Temporary books are never listed; the streaming tab lists only meeting
				// notebooks.
				if( ! tempBoard.isTempBook) {
					if(tempBoard.isMeetingsBook) {
						// The open notebook is checked and preselected; the curBookID == 0 test
						// keeps only the first matching entry, and the offset is the row index in
						// cellDataList, not the folder index.
						if(BizCom.gBoard.bookId > 0 && tempBoard.bookId == BizCom.gBoard.bookId && curBookID == 0) {
							mSelect = cellDataList.size();
							curBookOffset = cellDataList.size();
							curBookID = BizCom.gBoard.bookId;
							addCellData.cellCheck = true;
						}
						
						addCellData.bookID = tempBoard.bookId;
						addCellData.streamHost = tempBoard.isUserTypeOwner;
						String title = nd.title;
						// Titles get the hyphenated meeting code in parentheses, e.g.
						// "Class(123-456-789)"; an empty or too short code adds nothing.
						String meetingCode = getMeetingCodeHyphen(tempBoard.meetingCode);
						if(Define.IsEmpty(meetingCode)) {
							meetingCode = "";
						}
						else {
							meetingCode = "(" + meetingCode + ")";
						}
						
						// An empty title shows the localized untitled label, still followed by any
						// meeting code.
						if(Define.IsEmpty(title)) {
							addCellData.cellName = Define.getLangString(R.string.SUBMENU_GALLERY_UNTITLE) + meetingCode;
						}
						else {
							addCellData.cellName = title + meetingCode;
						}
						
						cellDataList.add(addCellData);
						
						// A null or empty worksheet list stores "" so the thumbnail list keeps the
						// same length as cellDataList.
						if(tempBoard.workSheets == null || tempBoard.workSheets.size() == 0) {
							tempCellImgPathList.add("");
						}
						else {
							PNFWorkSheet ws = tempBoard.workSheets.get(0);
							tempCellImgPathList.add(ws.thumbnailPath);
						}
					}
				}
			}
		}
		else {
			for(int b = 0 ; b < tempFolder.Cnt() ; b ++) {
				LoadfileListCellData addCellData = new LoadfileListCellData();
				
				BooksDic nd = tempFolder.books.get(b);					//서재에 등록된 파일 메타정보 1건
				PNFBoard tempBoard = BizCom.LoadRealBookTempData(nd.bookId);		//파일ID를 통해 서재 HDD로부터 파일정보 1건을 읽어서 가져온다.
				
				if( ! tempBoard.isTempBook) {
					// The plain tab lists every kept notebook that is not a meeting notebook, with
					// streamHost always false.
					if( ! tempBoard.isMeetingsBook) {
						if(BizCom.gBoard.bookId > 0 && tempBoard.bookId == BizCom.gBoard.bookId && curBookID == 0) {
							mSelect = cellDataList.size();
							curBookOffset = cellDataList.size();
							curBookID = BizCom.gBoard.bookId;
							addCellData.cellCheck = true;
						}
						addCellData.bookID = tempBoard.bookId;
						addCellData.streamHost = false;
						String title = nd.title;				//파일이름으로 사용
						
						if(Define.IsEmpty(title)) {
							addCellData.cellName = Define.getLangString(R.string.SUBMENU_GALLERY_UNTITLE);
						}
						else {
							addCellData.cellName = title;
						}
						
						cellDataList.add(addCellData);
						
						if(tempBoard.workSheets == null || tempBoard.workSheets.size() == 0) {
							tempCellImgPathList.add("");
						}
						else {
							PNFWorkSheet ws = tempBoard.workSheets.get(0);
							tempCellImgPathList.add(ws.thumbnailPath);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Splits a meeting code into groups of three with hyphens: "123456789" becomes "123-456-789",
	 * "1234567890" becomes "123-456-7890", and an empty code or one shorter than nine characters
	 * yields "".
	 */
	String getMeetingCodeHyphen(String _meetingCode) {
		String rtnStr = "";
		if(Define.IsEmpty(_meetingCode)) {
			rtnStr = "";
		}
		else {
			if(_meetingCode.length() >= 9) {
				rtnStr = _meetingCode.substring(0, 3) + "-" + _meetingCode.substring(3, 6) + "-" + _meetingCode.substring(6, _meetingCode.length());
			}
		}
		
		return rtnStr;
	}
	
	
	public void loadFileCheckBtnClicked(View v) {
		if(isNotActivate()) {
			return;
		}
		// The row button's tag must hold a decimal row index into cellDataList; it becomes the new
		// selection and the buttons and adapter highlight follow it.
		int btnTag = Integer.parseInt(v.getTag().toString());
		
		mSelect = btnTag;
		setButtonState();
		
		loadfileListViewAdapter.setSelectItem(mSelect);
	}
	
	
	public void loadFileDelBtnClicked(View v) {
		if(isNotActivate()) {
			return;
		}
		int btnTag = Integer.parseInt(v.getTag().toString());
		
		mSelect = btnTag;
		setButtonState();
		
		loadfileListViewAdapter.setSelectItem(mSelect);

		// The confirm text shows the row's name in brackets before the localized delete question.
		String msg = "[" + cellDataList.get(mSelect).cellName + "]\n" + Define.getLangString(R.string.COMMON_DELETE_NOTEBOOK);
		CustomMessageBox msgBox = makeMessagePopupBoxOnlyMessage(msg, new String[]{Define.getLangString(R.string.COMMON_CANCEL), Define.getLangString(R.string.COMMON_DELETE)}, new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
		msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
			@Override
			public void onClick(CustomMessageBox popup, int which) {
				closeMessagePopupBox(popup);
				switch(which) {
				// Button 0 cancels and button 1 deletes; in both cases the popup is closed first
				// so isShowMessageBox is cleared.
				case 0:
					break;
				case 1:
					LoadingProgressView progressView = showLoadingProgress();
					progressView.setOnDataListener(new LoadingProgressView.OnDataListener() {
						@Override
						public void onResultBackground(int count) {
							if(isDestroy) {
								progressView.success();
							}
							else {
								// The selected row's book id is looked up by id in BizCom.gFolder;
								// when no entry matches, nothing is deleted but the folders are
								// still saved.
								selectBookID = cellDataList.get(mSelect).bookID;
								
								int findBookOffset = -1;
								for(int b = 0 ; b < BizCom.gFolder.Cnt() ; b ++) {
									BooksDic nd = BizCom.gFolder.books.get(b);			//서재에 등록된 파일 메타정보 1건
									if(nd.bookId == selectBookID) {
										findBookOffset = b;
										break;
									}
								}
								if(findBookOffset >= 0) {
									BizCom.DeleteBookData(selectBookID);									//파일ID를 통해 서재에서 파일을 1건 삭제한다.
									BizCom.gFolder.Delete(findBookOffset);
								}
								
								BizCom.SaveFoldersData();
								
								progressView.success();
							}
						}
						
						@Override
						public void onResultUpdate(int count) {
							if(isDestroy) {
								progressView.success();
							}
							else {
								// After deletion the list is rebuilt from the folder, which resets
								// the selection to the open notebook or to -1, and the adapter
								// receives the new lists.
								findBooksList();
								setButtonState();
								
								loadfileListViewAdapter.reLoadfileListViewAdapter(curBookOffset, curBookID, cellDataList, tempCellImgPathList, isStreamFolder);
								loadfileListViewAdapter.setSelectItem(mSelect);
								
								progressView.success();
							}
						}
						
						@Override
						public void onResultPostExecute() {
							if(!isDestroy) {
								stopLoadingProgress(progressView);
							}
						}
					});
					progressView.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					break;
				}
			}
		});
		msgBox.show();
	}
	
	
	/**
	 * Returns true when any of the five blocking flags is set; every button handler returns early
	 * in that case, so a stuck flag disables the whole screen.
	 */
	boolean isNotActivate() {
		boolean isRtn = false;
		if(isStartActivity) {
			isRtn = true;
		}
		if(isAnimation) {
			isRtn = true;
		}
		if(isShowMessageBox) {
			isRtn = true;
		}
		if(isShowProgress) {
			isRtn = true;
		}
		if(isFirstActivitFocus) {
			isRtn = true;
		}
		
		return isRtn;
	}
	
	
	public void loadfileBtnClicked(View v) {
		// Define.viewClickedDelay is called on the view first, and the numeric tag is then
		// dispatched to the int overload.
		Define.viewClickedDelay(v);
		
		int btnTag = Integer.parseInt(v.getTag().toString());
		
		loadfileBtnClicked(btnTag);
	}
	
	
	public void loadfileBtnClicked(int btnTag) {
		if(isNotActivate()) {
			return;
		}
		//레이아웃 버튼 클릭시, listAdapter에 선택 해제 반영
		if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_LOAD_COLLECTION)) {
			if(isStreamFolder) {
				isStreamFolder = false;
				findBooksList();
				
				setFolderState();
				setButtonState();
				
				loadfileListViewAdapter.reLoadfileListViewAdapter(curBookOffset, curBookID, cellDataList, tempCellImgPathList, isStreamFolder);
				loadfileListViewAdapter.setSelectItem(mSelect);
			}
		}
		else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_LOAD_STREAMING)) {
			if(!isStreamFolder) {
				isStreamFolder = true;
				findBooksList();
				
				setFolderState();
				setButtonState();
				
				loadfileListViewAdapter.reLoadfileListViewAdapter(curBookOffset, curBookID, cellDataList, tempCellImgPathList, isStreamFolder);
				loadfileListViewAdapter.setSelectItem(mSelect);
			}
		}
		else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_LOAD_CANCEL)) {
			// Cancel returns RESULT_CANCELED with no data.
			finishActivityAnim(RESULT_CANCELED, null);
		}
		else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_LOAD_STREAMING_RESTART)) {
			// Restart first saves the open board unless it is temporary, then writes the selected
			// notebook's login data and launches the connect screen as host or guest.
			if(mSelect >= 0) {
				selectBookID = cellDataList.get(mSelect).bookID;
				LoadingProgressView progressView = showLoadingProgress();
				progressView.setOnDataListener(new LoadingProgressView.OnDataListener() {
					@Override
					public void onResultBackground(int count) {
						if(isDestroy) {
							progressView.success();
						}
						else {
							if(!BizCom.gBoard.isTempBook) {
								BizCom.SaveAllData();
							}
							progressView.success();
						}
					}
					
					@Override
					public void onResultUpdate(int count) {
						if(isDestroy) {
							progressView.success();
						}
						else {
							progressView.success();
						}
					}
					
					@Override
					public void onResultPostExecute() {
						if(!isDestroy) {
							stopLoadingProgress(progressView);
							// Restart goes ahead only when the saved board yields a member name;
							// otherwise the progress view closes and nothing else happens.
							if(saveStreamRealBookUserData(selectBookID)) {
								
								// Host notebooks reconnect with connectMode 0 and the host request
								// code; guest notebooks use connectMode 3 and the join request
								// code, so onActivityResult knows which branch to run.
								if(cellDataList.get(mSelect).streamHost) {
									Intent intent = new Intent(ScrapBookLoadFileViewActivity.this, StreamConnectViewActivity.class);
									
									intent.putExtra("connectMode", 0);
									intent.putExtra("isLink", false);
									intent.putExtra("isRecycling", true);
									
									startActivityForResultAnim(intent, REQUEST_STREAM_HOST_RESTART, 5);
								}
								else {
									Intent intent = new Intent(ScrapBookLoadFileViewActivity.this, StreamConnectViewActivity.class);
									
									intent.putExtra("connectMode", 3);
									intent.putExtra("isRecycling", true);
									
									startActivityForResultAnim(intent, REQUEST_STREAM_JOIN_RESTART, 5);
								}
							}
						}
					}
				});
				progressView.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		}
		else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_LOAD_OPEN)) {
			// Same rule as setButtonState: a row must be selected and must not be the notebook
			// already open.
			if(mSelect >= 0 && (curBookID <= 0 || mSelect != curBookOffset)) {		//이미 불러온 파일 클릭 무시.
				selectBookID = cellDataList.get(mSelect).bookID;
				LoadingProgressView progressView = showLoadingProgress();
				progressView.setOnDataListener(new LoadingProgressView.OnDataListener() {
					@Override
					public void onResultBackground(int count) {
						if(isDestroy) {
							progressView.success();
						}
						else {
							// The open board is saved before switching unless it is a temporary
							// book; the caller then loads the selected id from the returned
							// intent.
							if(!BizCom.gBoard.isTempBook) {
								BizCom.SaveAllData();
							}
							progressView.success();
						}
					}
					
					@Override
					public void onResultUpdate(int count) {
						if(isDestroy) {
							progressView.success();
						}
						else {
							progressView.success();
						}
					}
					
					@Override
					public void onResultPostExecute() {
						if(!isDestroy) {
							stopLoadingProgress(progressView);
							bookLoadAndFinish();
						}
					}
				});
				progressView.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		}
		else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_LOAD_CREATE)) {
			// Create also saves the open board first, then bookCreateAndFinish builds the new
			// notebook after the progress view is closed.
			LoadingProgressView progressView = showLoadingProgress();
			progressView.setOnDataListener(new LoadingProgressView.OnDataListener() {
				@Override
				public void onResultBackground(int count) {
					if(isDestroy) {
						progressView.success();
					}
					else {
						if(!BizCom.gBoard.isTempBook) {
							BizCom.SaveAllData();
						}
						progressView.success();
					}
				}
				
				@Override
				public void onResultUpdate(int count) {
					if(isDestroy) {
						progressView.success();
					}
					else {
						progressView.success();
					}
				}
				
				@Override
				public void onResultPostExecute() {
					if(!isDestroy) {
						stopLoadingProgress(progressView);
						bookCreateAndFinish();
					}
				}
			});
			progressView.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
	}
	
	
	/**
	 * Copies the stored board's meeting code, password, cookie and the name of the member whose
	 * usrId equals meetingID into the saved login-before data; returns false without saving when
	 * no member name is found.
	 */
	boolean saveStreamRealBookUserData(long _bookID) {
		boolean isRtn = true;
		
		StreamLoginBeforeData loginBeforeData = StreamDefine.loadStreamLoginBeforeData(getApplicationContext());
		
		PNFBoard tempBoard = BizCom.LoadRealBookTempData(_bookID);
		
		// The member list is iterated while holding its own lock.
		synchronized (tempBoard.streamMemberArr) {
			for(StreamMemberData meberData : tempBoard.streamMemberArr) {
				if(meberData.usrId.equals(tempBoard.meetingID)) {
					loginBeforeData.id = meberData.usrId;
					loginBeforeData.nm = meberData.usrName;
					break;
				}
			}
		}
		
		loginBeforeData.mc = tempBoard.meetingCode;
		loginBeforeData.mp = tempBoard.password;
		loginBeforeData.c = tempBoard.cookie;
		
		if(loginBeforeData != null && !Define.IsEmpty(loginBeforeData.nm)) {
			StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, true);
		}
		else {
			isRtn = false;
		}
		
		return isRtn;
	}
	
	
	/**
	 * Reads an integer resource through Define; the button tags are compared against these values.
	 */
	int getResInt(int id) {
		return Define.getResInteger(getApplicationContext(), id);
	}
	
	
	CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
	}
	
	
	CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
	}
	
	
	/**
	 * Every popup built here sets isShowMessageBox, and only closeMessagePopupBox clears it, so
	 * each button listener must call it or the screen stays blocked.
	 */
	CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		isShowMessageBox = true;
		CustomMessageBox popup = new CustomMessageBox(this, _btnText, _btnColor);
		popup.setTitle(_msgTitle);
		popup.setText(_msgContent);
		// Cancelable popups can also be dismissed outside the button listener.
		popup.setCancelable(true);
		popup.setButtonOrientation(orientation);
		return popup;
	}
	
	
	void closeMessagePopupBox(CustomMessageBox msgBox) {
		isShowMessageBox = false;
		msgBox.dismiss();
	}
	
	
	/**
	 * 기존 파일을 불러오고 액티비티 종료
	 */
	void bookLoadAndFinish() {
		Intent intent = new Intent();
		
		intent.putExtra("isGoStore", false);
		intent.putExtra("isStreamMode", false);
		intent.putExtra("isStreamHost", false);
		intent.putExtra("isCreateBook", false);
		// Returns the chosen id with every mode flag false, so the caller opens it as a plain
		// notebook.
		intent.putExtra("bookID", selectBookID);
		
		finishActivityAnim(RESULT_OK, intent);
	}
	
	
	/**
	 * 새 파일 만들고 액티비티 종료
	 */
	void bookCreateAndFinish() {
		// A new untitled book is inserted in folder 0, the folders are saved and it is loaded as
		// the current board before its page is set up.
		BizCom.InsertNewBookWithFolderId(0, "", false);
		BizCom.SaveFoldersData();
		
		BizCom.LoadCurrentBookData();
		
		BizCom.gBoard.boardModified = true;
		BizCom.gBoard.bookName = "";
		BizCom.gBoard.bookCoverIdx = 0;
		
		PNFDrawings dw = BizCom.gBoard.GetCurrentDrawings();
		PNFWorkSheet ws = BizCom.gBoard.GetCurrentWorkSheet();
		// The first page gets the default skin from the settings, with a matching thumbnail, and
		// the calibration change is applied to it.
		dw.SetImage(Define.settingData.setting_Note_defaultSkin);
		ws.CreateThumbnailFigureNone(getApplicationContext(), Define.settingData.setting_Note_defaultSkin);
		
		ws.settingCliabration_ChangeApply(true);
		
		BizCom.SaveBookData();
		
		// The id reported to the caller is the folder's current book id after the insert.
		selectBookID = BizCom.gFolder.GetCurrentBookId();
		
		Intent intent = new Intent();
		
		intent.putExtra("isGoStore", false);
		intent.putExtra("isStreamMode", false);
		intent.putExtra("isStreamHost", false);
		intent.putExtra("isCreateBook", true);
		intent.putExtra("bookID", selectBookID);
		
		finishActivityAnim(RESULT_OK, intent);
	}
	
	
	/**
	 * 현재 파일 삭제하고 액티비티 종료
	 */
	void deleteCurrentBook() {
		// Removes the current notebook's files and then its folder entry at the folder's current
		// offset.
		long bookId = BizCom.gFolder.GetCurrentBookId();
		BizCom.DeleteBookData(bookId);												//서재 HDD 파일 삭제
		BizCom.gFolder.Delete(BizCom.gFolder.OffSet);									//삭제한 파일 정보를 서재에서 삭제
		
		// The board is marked unmodified and the folders are saved before closing with
		// RESULT_CANCELED.
		BizCom.gBoard.boardModified = false;
		BizCom.SaveFoldersData();
		
		finishActivityAnim(RESULT_CANCELED, null);
	}
	
	
	/**
	 * Unlike showLoadingProgress, this view is not stored in mProgressView, so onDestroy does not
	 * dismiss it.
	 */
	LoadingProgressView showOnlyProgress() {
		isShowProgress = true;
		return new LoadingProgressView(this, getApplicationContext());
	}
	
	
	/**
	 * Type 1 passes a loop count, type 2 a loop count plus a first delay, and any other type uses
	 * the plain constructor; the view is kept in mProgressView for onDestroy.
	 */
	LoadingProgressView showLoadingProgress(int type, int loop, boolean isFirstDelay, int firstDelayTime) {
		isShowProgress = true;
		LoadingProgressView rtnProgress;
		if(type == 1) {
			rtnProgress = new LoadingProgressView(this, getApplicationContext(), loop);
		}
		else if(type == 2) {
			rtnProgress = new LoadingProgressView(this, getApplicationContext(), loop, isFirstDelay, firstDelayTime);
		}
		else {
			rtnProgress = new LoadingProgressView(this, getApplicationContext());
		}
		mProgressView = rtnProgress;
		
		return rtnProgress;
	}
	
	
	LoadingProgressView showLoadingProgress() {
		isShowProgress = true;
		return showLoadingProgress(0, 0, false, 0);
	}
	
	
	/**
	 * Clears the blocking flag even when the view is null.
	 */
	void stopLoadingProgress(LoadingProgressView progressView) {
		isShowProgress = false;
		if(progressView != null) {
			progressView.dismiss();
		}
	}
	

	void startActivityForResultAnim(Intent intent, int requestCode) {
		isStartActivity = true;
		// Passing the mode to the child lets its own finish use the matching transition; this
		// overload disables the transition with 0 and 0.
		intent.putExtra("showAnimMode", 0);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(0, 0);
	}
	

	void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode) {
		isStartActivity = true;
		// The start transition comes from Define for the given mode, and the same mode is passed
		// on so the child closes with the matching animation.
		AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		intent.putExtra("showAnimMode", showAnimMode);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}

	
	void finishActivityAnim(int resultCode, Intent intent) {
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		// The result is set before finish so the caller's onActivityResult receives it; the
		// transition override follows finish so it applies to this closing.
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
}
