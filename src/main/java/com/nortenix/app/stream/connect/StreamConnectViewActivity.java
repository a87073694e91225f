/*
 * Shows a looping "Connecting..." animation while it logs into a streaming session, then closes
 * with a result intent for the caller. onCreate reads the intent extras, and initView picks one of
 * three paths by connectMode: host web login, socket retry, or join web login. Web-login callbacks
 * store the server address and limits in StreamDefine statics and post a code to webHandler.
 * webHandler builds a fresh SocketClient, connects it and arms a 10-second timeout. Incoming
 * packets reach socketMessageHandler, and resultSocketMsg acts on the command byte. Every exit
 * goes through finishActivityAnim with a "result" extra, or with RESULT_CANCELED when the offline
 * prompt is cancelled.
 */
package com.nortenix.app.stream.connect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.php.StreamUploadFile;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.stream.StreamDebug;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.common.pnfSend;
import com.nortenix.app.stream.common.pnfSvrCommon;
import com.nortenix.app.stream.file.StreamCollectionBookFileWriteTask;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.stream.login.StreamLoginBeforeData;
import com.nortenix.app.stream.socket.DoReceivePacketRead;
import com.nortenix.app.stream.socket.DoSendPacketWrite;
import com.nortenix.app.stream.socket.SocketClient;
import com.nortenix.app.stream.web.WebLoginCreateApi;
import com.nortenix.app.stream.web.WebLoginCreateParserData;
import com.nortenix.app.stream.web.WebLoginCreateRecyclingParserData;
import com.nortenix.app.stream.web.WebLoginJoinApi;
import com.nortenix.app.stream.web.WebLoginJoinParserData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import lib.ui.widget.CustomMessageBox;

/**
 * The manager singleton registers this instance in activityInitData, and onDestroy removes it
 * again.
 */
public class StreamConnectViewActivity extends Activity {
	private PNFActivityManager am = PNFActivityManager.getInstance();

	/**
	 * Values for connectMode, read from the "connectMode" intent extra; initView switches on them.
	 * Any other value reaches the default branch, which starts no login, so the animation keeps
	 * running with nothing in progress.
	 */
	final byte SOCKECT_CONNECT_HOST_WEBLOGIN 						= 0x00;		//생성 웹로그인
	final byte SOCKECT_CONNECT_RETRY_SOCKETLOGIN 					= 0x02;		//소켓 재접속
	final byte SOCKECT_CONNECT_JOIN_WEBLOGIN 						= 0x03;		//조인 웹로그인

	/**
	 * The msg.what codes handled by webHandler. They are posted by the web-login callbacks, by the
	 * book upload, by retrySocketLogin, and by sockFail, which posts LOGIN_RESULT_FINISH.
	 */
	final byte LOGIN_RESULT_START 							= 0x00;     //로그인 처리
	final byte LOGIN_RESULT_RETRY 							= 0x01;     //소켓로그인 재접속
	final byte LOGIN_RESULT_ERROR 							= 0x02;		//로그인 에러 메시지 발생
	final byte LOGIN_RESULT_OFFLINE_DOWN_MSG 		= 0x03;		//조인 오프라인 로그인 실패시 메시지 박스 출력
	final byte LOGIN_RESULT_BOOK_UPLOAD 			    = 0x04;		//재활용시 종료전 서평 업로드
	final byte LOGIN_RESULT_FINISH 						    = 0x05;		//종료
	
	/**
	 * Values put in the "result" extra. All three are sent with RESULT_OK, so callers must read
	 * the extra to tell success from failure.
	 */
	final int LOGIN_RESULT_SUCCESS = 0x00;							//액티비티 종료 성공
	final int LOGIN_RESULT_SOCKET_CONNECT_FAIL = 0x01;	//액티비티 종료 로그인 실패, 소켓 다시 연결 실패
	final int LOGIN_RESULT_WEBLOGIN_FAIL = 0x02;				//액티비티 종료 로그인 실패, 웹로그인 실패
	
	/**
	 * Owned by startStreamConnectTimer and stopStreamConnectTimer, which synchronize on the
	 * activity. The task runs on the Timer's own thread.
	 */
	TimerTask streamConnectTask = null;
	Timer streamConnectTimer = null;
	StreamLoginBeforeData loginBeforeData = null;
	StreamLoginAfterData loginAfterData = null;
	/**
	 * Set for join mode in initView and read only in the join onResultError. It decides whether an
	 * "OwnerNack" error may offer an offline retry.
	 */
	boolean offline_Mode = true;		// 오프라인 모드 - 생성/조인의 구분 토글용, 조인에서 단순 토글에 의해 오프라인 단말 제한이 초과한 경우에만 오프라인 모드로 접속 가능하다.
	
	ImageView streamConnectAniImgView;
	TextView streamConnectAniTextView;
	AnimationDrawable connectingAni;
	
	/**
	 * Cleared at the start of each web login and filled only by onResultError callbacks.
	 * LOGIN_RESULT_ERROR copies all four into the result intent, so failures from parsing or
	 * uploading return them empty.
	 */
	String errorRtn = "", errorFin = "", errorDesc = "", errorMSG = "";
	int connectMode = 0;		//접속 모드
	boolean isRecycling = false;
	boolean isLink = false;
	
	/**
	 * Fields copied from the most recent packet. Only sockHeaderCmd drives resultSocketMsg, and it
	 * is left unchanged when a packet carries no socket header, so such a packet is handled under
	 * the previous command (0x00 before any header has arrived).
	 */
	char sockHeaderCmd	= 0x00000000;
	char docHeaderObjCmd	= 0x00000000;
	char docHeaderObjCmdSub	= 0x00000000;
	char docHeaderObjType	= 0x00000000;
	char docHeaderObjTypeSub	= 0x00000000;
	String docUserID = "";
	int docObjSeq = 0;
	int docPageNum = 0;
	
	/**
	 * Set after a 0x13 reply so that a later 0x2B packet cannot finish the activity a second time.
	 */
	boolean isLoginOwnerAck = false;
	
	
	int showActivityMode = 0;						//액티비티 호출 모드
	boolean isStartActivity = false;
	boolean isAnimation = false;				//애니메이션이 실행중인지 아닌지 판단
	boolean isShowMessageBox = false;			//메세지 박스 활성화 체크
	boolean isShowProgress = false;				//ProgressBar 활성화 체크
	/**
	 * Goes false on the first onWindowFocusChanged call, whatever the focus value. Until then
	 * isNotActivate reports true.
	 */
	boolean isFirstActivitFocus = true;			//Activity가 생성되고 가장 첫번째 onWindowFocusChanged()에서 Focus를 가지는지 체크 
	boolean isHasFocus = false;					//Activity onWindowFocusChanged()에서 가지는 Focus  저장 변수
	/**
	 * Set in onDestroy. Every asynchronous callback checks it so nothing is posted to webHandler
	 * once the activity is gone.
	 */
	boolean isDestroy = false;
	
	/**
	 * Created on the main thread, so every login step it runs, including UI work such as the
	 * message box, runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler webHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Replaces any existing client through dealloc, so only one SocketClient delivers
				// to socketMessageHandler. The user type is then chosen: host login sets 0x00,
				// join sets 0x11, and retry keeps 0x00 but turns any other value into 0x11.
				case LOGIN_RESULT_START:		//웹로그인 성공, 소켓 연결 및 초기 데이터 초기화
					StreamDefine.streamInitData();
					if (StreamDefine.mSoketClient == null) {
						StreamDefine.mSoketClient = new SocketClient();
						StreamDefine.mSoketClient.setMessageHandler(socketMessageHandler);
					} else {
						StreamDefine.mSoketClient.dealloc();
						StreamDefine.mSoketClient = null;
						StreamDefine.mSoketClient = new SocketClient();
						StreamDefine.mSoketClient.setMessageHandler(socketMessageHandler);
					}
					
					if(connectMode == SOCKECT_CONNECT_HOST_WEBLOGIN){			//생성 웹로그인 최초 접속 경우.
						StreamDefine.loginUsrType = 0x00;
					} else if (connectMode == SOCKECT_CONNECT_RETRY_SOCKETLOGIN) {
						if(StreamDefine.loginUsrType != 0x00)
							StreamDefine.loginUsrType = 0x11;
					} else{
						StreamDefine.loginUsrType = 0x11;
					}
					
					// The timer must start after connect. If no packet arrives within 10 s,
					// streamConnectHandler runs sockFail.
					StreamDefine.mSoketClient.connect();
					startStreamConnectTimer();
					break;					
				// Same client replacement as START, but it calls retryInitData instead of
				// streamInitData and reuses the server address saved by an earlier web login.
				case LOGIN_RESULT_RETRY:		//소켓 로그인시 소켓 재접속
					StreamDefine.retryInitData();					
					if (StreamDefine.mSoketClient == null) {
						StreamDefine.mSoketClient = new SocketClient();
						StreamDefine.mSoketClient.setMessageHandler(socketMessageHandler);						
					} else {
						StreamDefine.mSoketClient.dealloc();
						StreamDefine.mSoketClient = null;
						StreamDefine.mSoketClient = new SocketClient();
						StreamDefine.mSoketClient.setMessageHandler(socketMessageHandler);						
					}					
					
					if (StreamDefine.loginUsrType != 0x00)
						StreamDefine.loginUsrType = 0x11;
					
					StreamDefine.mSoketClient.connect();
					startStreamConnectTimer();
					break;						
				// Stops the timeout so it cannot also fire sockFail while the activity is closing
				// with the web-login failure code.
				case LOGIN_RESULT_ERROR:
					{
					Log.e("webapi", "errorRtn==>" + errorRtn);
					Log.e("webapi", "errorFin==>" + errorFin);
					Log.e("webapi", "errorDesc==>" + errorDesc);
					Log.e("webapi", "errorMSG==>" + errorMSG);
					stopStreamConnectTimer();
					int result = LOGIN_RESULT_WEBLOGIN_FAIL;
					Intent intent = new Intent();
					intent.putExtra("result", result);
					intent.putExtra("errorRtn", errorRtn);
					intent.putExtra("errorFin", errorFin);
					intent.putExtra("errorDesc", errorDesc);
					intent.putExtra("errorMSG", errorMSG);
					finishActivityAnim(RESULT_OK, intent);
					break;
					}
				// Button 0 closes with RESULT_CANCELED and no data. Button 1 repeats the join web
				// login with "Y". offline_Mode stays as it was, so the same error rules apply to
				// that second attempt.
				case LOGIN_RESULT_OFFLINE_DOWN_MSG:
					{
					CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING), Define.getLangString(R.string.EQUIL_SERVER_ERROR_HOST_OFL), new String[]{Define.getLangString(R.string.COMMON_CANCEL), Define.getLangString(R.string.T02_INAPP_034)}, new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
					msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
						@Override
						public void onClick(CustomMessageBox popup, int which) {		
							closeMessagePopupBox(popup);
							switch (which) {
							case 0:
								finishActivityAnim(RESULT_CANCELED, null);
								break;
							case 1:
								joinStartWebLogin("Y"); // 오프라인으로 접속 시도함.
								break;
							default:
								break;
							}
						}
					});
					msgBox.show();
					break;
					}
				// Posted for a recycled host session; the upload ends by posting
				// LOGIN_RESULT_START or LOGIN_RESULT_ERROR.
				case LOGIN_RESULT_BOOK_UPLOAD:
					uploadStreamBookFileAndMeetingStart();
					break;
				// Reached only through sockFail's delayed post, after the socket has been closed.
				case LOGIN_RESULT_FINISH:
					Intent intent = new Intent();
					intent.putExtra("result", LOGIN_RESULT_SOCKET_CONNECT_FAIL);
					finishActivityAnim(RESULT_OK, intent);
					break;
			}
		};
	};
	
	/* 소켓 핸들러 */
	@SuppressLint("HandlerLeak")
	Handler socketMessageHandler = new Handler(){	
		@Override
		public void handleMessage(android.os.Message msg) {
			DoReceivePacketRead socketMsg = (DoReceivePacketRead) msg.obj;						
			Log.e("socket", "StreamConnectViewActivity socketMsg.sockHeader==>" + socketMsg.sockHeader);
			if(socketMsg.sockHeader != null){
				// headerCmd is used only for the log line; the raw Cmd is what gets saved.
				char headerCmd	= StreamDefine.ByteToChar(socketMsg.sockHeader.Cmd);
				Log.e("socket", "StreamConnectViewActivity start headerClass.Cmd : " + StreamDebug.getNameSOCKCMD(headerCmd));
				sockHeaderCmd = socketMsg.sockHeader.Cmd;
			}
			
			if (socketMsg.docHeader != null){
				Log.e("socket", "StreamConnectViewActivity start docHeaderClass.objType : " + StreamDebug.getNameOBJTYPE(socketMsg.docHeader.objType));
				Log.e("socket", "StreamConnectViewActivity start socketMsg.docHeader.pgNum : " + StreamDefine.ByteToInt(socketMsg.docHeader.pgNum));
				docHeaderObjCmd = socketMsg.docHeader.objCmd;
				docHeaderObjCmdSub = socketMsg.docHeader.objCmdSub;
				docHeaderObjType = socketMsg.docHeader.objType;
				docHeaderObjTypeSub = socketMsg.docHeader.objTypeSub;
				docUserID = StreamDefine.charToString(socketMsg.docHeader.usrId);
				docObjSeq = socketMsg.docHeader.objSeq;
				docPageNum = StreamDefine.ByteToInt(socketMsg.docHeader.pgNum);
			}
			resultSocketMsg(socketMsg);
		};
    };
    
    @SuppressLint("HandlerLeak")
	private Handler streamConnectHandler = new Handler() {
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		DataListenerFinish();
    		sockFail();
    	};
	};
	
    @Override
	protected void onResume() {
    	super.onResume();

		BizCom.onResumeMsg(getApplicationContext());
		
		if (BizCom.penController != null)
			BizCom.penController.SetRetObjForEnv(null);
		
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
    
    /**
     * isDestroy is set before the timer is stopped so pending web and upload callbacks stop
     * posting, and stopping the timer keeps a timeout from firing after destroy.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	isDestroy  = true;
    	am.removeActivity(this);
    	stopStreamConnectTimer();
    }
    
    @Override
	protected void onUserLeaveHint() {
    	super.onUserLeaveHint();
	}
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
    	isHasFocus = hasFocus;
    	
    	if (isFirstActivitFocus)
    		isFirstActivitFocus = false;
	}
    
    /**
     * super is never called, so the back key never closes this screen while a login is in
     * progress.
     */
    @Override
 	public void onBackPressed() {
 		if(isStartActivity || isAnimation || !isHasFocus || !isFirstActivitFocus){
 		}
 	}
 	
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Consumes the menu key so no options menu opens over the connecting screen.
 		if(keyCode == KeyEvent.KEYCODE_MENU) {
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
    	Define.setDisplaySize(StreamConnectViewActivity.this);
    }

	/**
	 * An instance recreated from saved state finishes at once without setting a result, so a login
	 * never restarts from a restored state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			finish();
		} else {
			activityInitData();
		}
	}

	void activityInitData() {
		// Locks the orientation through Define before the layout is set.
		Define.setDisplayOrientation(StreamConnectViewActivity.this, 1);
		am.addActivity(this);
		
		Intent intent = getIntent();
		// Defaults when extras are absent: animation mode 0, host web login, and isLink and
		// isRecycling both false.
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
		connectMode = Define.getIntExtras(intent, "connectMode", SOCKECT_CONNECT_HOST_WEBLOGIN);
		isLink = Define.getBooleanExtras(intent, "isLink", false);
		isRecycling = Define.getBooleanExtras(intent, "isRecycling", false);
		
		setContentView(R.layout.stream_connect_view);
		streamConnectAniImgView = (ImageView) findViewById(R.id.streamConnectAniImgView);
		streamConnectAniTextView = (TextView) findViewById(R.id.streamConnectAniTextView);

		// Reset before any login so that the 0x14 reply is treated as a failure unless something
		// sets offline mode later.
		StreamDefine.isStreamOffLineMode = false;
		
		initView();
	}
	
	
	/**
	 * Both login records are loaded only if still null, and the animation is built once, so a
	 * repeated call does not reload state or restart the animation.
	 */
	void initView() {
		if (loginBeforeData == null)
			loginBeforeData = StreamDefine.loadStreamLoginBeforeData(getApplicationContext());

		if (loginAfterData == null)
			loginAfterData = StreamDefine.loadStreamLoginAfterData(getApplicationContext());
		
		if (connectingAni == null) {
			streamConnectAniImgView.setBackgroundResource(R.anim.stream_connect_anim);
			connectingAni = (AnimationDrawable)streamConnectAniImgView.getBackground();
			connectingAni.start();
			streamConnectAniTextView.setText("Connecting...");
		}

		switch (connectMode) {
		case SOCKECT_CONNECT_HOST_WEBLOGIN:
			hostStartWebLogin();
			break;
		case SOCKECT_CONNECT_RETRY_SOCKETLOGIN:
			retrySocketLogin();
			break;
		case SOCKECT_CONNECT_JOIN_WEBLOGIN:
			// Example: isLink false, isRecycling true and a saved cookie of "  " trims to empty,
			// so offline_Mode becomes false. With any non-blank cookie it becomes true.
			if(isLink || (isRecycling && !Define.IsEmpty(loginBeforeData.c.trim())) )
				offline_Mode = true; // 링크 참여나, 재활용 리드 상태의 경우, 토글 참여 등으로 인해 오프라인 단말 제한이 초과하는 경우 오프라인 모드 접속을 시도함.
			else
				offline_Mode = false; //링크 접속이 아니면, 참여자 관리에서 접속하는 것임.
			joinStartWebLogin("N"); // 온라인으로 참여 
			break;
		default:
			break;
		}
	}

	/* 생성 로그인을 통한 웹로그인 및 콤파스 접속 */
	void hostStartWebLogin() {
		// Clears errors left from an earlier attempt so an error intent never carries stale text.
		errorRtn = ""; errorFin = "";	errorDesc = "";	errorMSG = "";
		
		int dev = 5;
		int country = Define.getCountry(getApplicationContext());
		String version = Define.getVersionName(getApplicationContext());
		WebLoginCreateApi webApi = new WebLoginCreateApi(getApplicationContext(), loginBeforeData, version, dev, country, isRecycling);
		webApi.setOnDataListener(new WebLoginCreateApi.OnDataListener() {
			 // Belongs to this listener instance, so each web-login attempt starts with its own
			 // false value.
			 boolean isSuccess = false;
			@Override
			public void onResultParserResult(WebLoginCreateParserData data) {
				if(!isDestroy){
					if (data == null){
						
						errorRtn = "";
						errorFin = "";		
						errorDesc = "";		
						errorMSG = "";
						webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
					} else {
						// Converted first because both WEB_IP and SERVER_IP below are built from
						// it.
						data.ip = StreamDefine.convertIPToDNS(data.ip);  	// IP 변환
							 		
						// SharedPreferences 를 통해, 기존 로그인 정보를 저장
						loginAfterData.mt = loginBeforeData.mt;
						loginAfterData.mc = data.code;	
						loginAfterData.mp = loginBeforeData.mp;
						loginAfterData.id = loginBeforeData.id;
						loginAfterData.c = data.cookie;
						loginAfterData.fin = data.fin;
						
						// A non-numeric limit or port throws NumberFormatException, which is
						// caught and leads to LOGIN_RESULT_ERROR with empty error strings.
						// Example: if sockport is "abc", both limits and the addresses are already
						// updated but the login data is not saved. Statics assigned before the
						// failing parse keep their new values.
						try {
							StreamDefine.ParticipantsLimit = Integer.parseInt(data.ParticipantsLimit);
							StreamDefine.SharingLimit	   = Integer.parseInt(data.SharingLimit);
							StreamDefine.WEB_IP = data.ip + ":" + data.webport;
							StreamDefine.SERVER_IP	= data.ip;
							StreamDefine.SERVER_PORT_SVC = Integer.valueOf(data.sockport);
							StreamDefine.saveStreamLoginAfterData(getApplicationContext(), loginAfterData);
							
							isSuccess = true;
						} catch (Exception e) {	
							
							errorRtn = "";
							errorFin = "";	
							errorDesc = "";
							errorMSG = "";
							
						}
						
						if(isSuccess){
							webHandler.sendEmptyMessage(LOGIN_RESULT_START);
						}else{
							webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
						}
						
					}
				}
			}
			// Recycled-session login. Unlike the plain host path, the meeting title comes from the
			// server's group name.
			@Override
			public void onResultRecyclingParserResult(
					WebLoginCreateRecyclingParserData data) {

				if(!isDestroy){
					if (data == null){
						
						errorRtn = "";
						errorFin = "";
						errorDesc = "";		
						errorMSG = "";
						webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
					} else {
						data.ip = StreamDefine.convertIPToDNS(data.ip);  	// IP 변환
							 		
						// SharedPreferences 를 통해, 기존 로그인 정보를 저장
						loginAfterData.mt = data.grupname;
						loginAfterData.mc = data.code;
						loginAfterData.mp = loginBeforeData.mp;
						loginAfterData.id = loginBeforeData.id;
						loginAfterData.c = data.cookie;
						loginAfterData.fin = data.fin;
						
						try {
							StreamDefine.ParticipantsLimit = Integer.parseInt(data.ParticipantsLimit);
							StreamDefine.SharingLimit	   = Integer.parseInt(data.SharingLimit);
							StreamDefine.WEB_IP = data.ip + ":" + data.webport;
							StreamDefine.SERVER_IP	= data.ip;
							StreamDefine.SERVER_PORT_SVC = Integer.valueOf(data.sockport);
							StreamDefine.saveStreamLoginAfterData(getApplicationContext(), loginAfterData);
							
							isSuccess = true;
						} catch (Exception e) {	
							
							errorRtn = "";
							errorFin = "";	
							errorDesc = "";
							errorMSG = "";
							
						}
						
						// Example: fin "N" or "C" always uploads the book first. fin "Y" uploads
						// only when gBoard.isEndMeetingFail is set, and otherwise goes straight to
						// START.
						if(isSuccess){
							if(loginAfterData.fin.equals("N") || loginAfterData.fin.equals("C"))
								webHandler.sendEmptyMessage(LOGIN_RESULT_BOOK_UPLOAD);
							else {
								if(BizCom.gBoard.isEndMeetingFail)	//이전에 사용자에 의해서 재활용시 종료가 중단되었을 경우.
									webHandler.sendEmptyMessage(LOGIN_RESULT_BOOK_UPLOAD);
								else
									webHandler.sendEmptyMessage(LOGIN_RESULT_START);
							}
						}else{
							webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
						}
						
					}
				}
			}
			// Host errors carry no fin value, so errorFin stays empty and the offline prompt rules
			// of the join path do not apply.
			@Override
			public void onResultError(String result, String dest, String msg) {
				if(!isDestroy){
					Log.e("webapi", "NetUIHostViewActivity 000 onResultError result==>" + result);
					Log.e("webapi", "NetUIHostViewActivity 000 onResultError dest==>" + dest);
					Log.e("webapi", "NetUIHostViewActivity 000 onResultError msg==>" + msg);	
					errorRtn = result;		
					errorFin = "";			
					errorDesc = dest;
					errorMSG = msg;
					webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
				}
			}
		});
	}
	
	/* 소켓 재접속을 위한 기존 보유 웹로그인 정보를 사용  */
	void retrySocketLogin() {
		// Skips the web login entirely and reuses the server address and login data already held
		// in StreamDefine.
		webHandler.sendEmptyMessage(LOGIN_RESULT_RETRY);
	}
	
	/* 참여 로그인을 통한 웹로그인 및 콤파스 접속 */
	void joinStartWebLogin(String _offline) {
		// _offline is passed to WebLoginJoinApi as given; initView uses "N" and the offline prompt
		// uses "Y".
		errorRtn = ""; errorFin = "";	errorDesc = "";	errorMSG = "";
		
		int dev = 5;
		int country = Define.getCountry(getApplicationContext());
		String version = Define.getVersionName(getApplicationContext());
		WebLoginJoinApi webApi = new WebLoginJoinApi(getApplicationContext(), loginBeforeData, version, dev, country, _offline, isRecycling);
		webApi.setOnDataListener(new WebLoginJoinApi.OnDataListener() {
			boolean isSuccess = false;
			@Override
			public void onResultParserResult(WebLoginJoinParserData data) {
				if(!isDestroy){
					if (data == null){
						
						errorRtn = "";
						errorFin = "";		
						errorDesc = "";		
						errorMSG = "";
						webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
					} else {
						data.ip = StreamDefine.convertIPToDNS(data.ip);  // IP 변환
						
						// A fresh record replaces the loaded one, with fin fixed to "Y" for a
						// joining user.
						loginAfterData = new StreamLoginAfterData();
						loginAfterData.mt = data.grupname;
						loginAfterData.mc = data.code;
						loginAfterData.mp = loginBeforeData.mp;
						loginAfterData.id = loginBeforeData.id;
						loginAfterData.c = data.cookie;
						loginAfterData.fin = "Y";
						
						try {
							// Trims before parsing, so padded numbers from the server still parse.
							// Any exception in this block, including one from the stream record
							// update, leaves isSuccess false.
							StreamDefine.ParticipantsLimit = Integer.parseInt(data.ParticipantsLimit.trim());
							StreamDefine.SharingLimit	   = Integer.parseInt(data.SharingLimit.trim());
							StreamDefine.WEB_IP = data.ip + ":" + data.webport;
							StreamDefine.SERVER_IP	= data.ip;
							StreamDefine.SERVER_PORT_SVC = Integer.valueOf(data.sockport);
							// With Broadcasts_Server 2 a private-stream record is always written.
							// Otherwise a global-stream record is written only when not recycling.
							// Each list is a command name followed by name, mt, mc, mp, c, id and
							// WEBLOGIN_IP, in that order.
							if(StreamDefine.Broadcasts_Server == 2){
								List<String> msg = new ArrayList<String>();
								msg.add("addPrivateStream");
								msg.add(String.format(Locale.US, "%s", loginBeforeData.nm));
								msg.add(String.format(Locale.US, "%s", loginAfterData.mt));
								msg.add(String.format(Locale.US, "%s", loginAfterData.mc));
								msg.add(String.format(Locale.US, "%s", loginAfterData.mp));
								msg.add(String.format(Locale.US, "%s", loginAfterData.c));
								msg.add(String.format(Locale.US, "%s", loginAfterData.id));
								msg.add(String.format(Locale.US, "%s", StreamDefine.WEBLOGIN_IP));
								BizCom.STREAM_DB_UPDATE(msg);
							}else {
								if(!isRecycling){
									List<String> msg = new ArrayList<String>();
									msg.add("addGlobalStream");
									msg.add(String.format(Locale.US, "%s", loginBeforeData.nm));
									msg.add(String.format(Locale.US, "%s", loginAfterData.mt));
									msg.add(String.format(Locale.US, "%s", loginAfterData.mc));
									msg.add(String.format(Locale.US, "%s", loginAfterData.mp));
									msg.add(String.format(Locale.US, "%s", loginAfterData.c));
									msg.add(String.format(Locale.US, "%s", loginAfterData.id));
									msg.add(String.format(Locale.US, "%s", StreamDefine.WEBLOGIN_IP));
									BizCom.STREAM_DB_UPDATE(msg);
								}
							}
							// Saved only after the record update succeeds, so a failed attempt
							// leaves the stored login data unchanged.
							StreamDefine.saveStreamLoginAfterData(getApplicationContext(), loginAfterData);
							
							isSuccess = true;
						} catch (Exception e) {	
							
							errorRtn = "";
							errorFin = "";	
							errorDesc = "";
							errorMSG = "";
							
						}
						
						if (isSuccess) {
							webHandler.sendEmptyMessage(LOGIN_RESULT_START);
						} else {
							webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
						}
					}
				}
			}
			@Override
			public void onResultError(String result, String fin, String dest, String msg) {
				if(!isDestroy){
					Log.e("webapi", "NetUIJoinViewActivity 001 onResultError result==>" + result);
					Log.e("webapi", "NetUIJoinViewActivity 001 onResultError fin==>" + fin);
					Log.e("webapi", "NetUIJoinViewActivity 001 onResultError dest==>" + dest);
					Log.e("webapi", "NetUIJoinViewActivity 001 onResultError msg==>" + msg);
					
					errorRtn = result;		
					errorFin = fin;			
					errorDesc = dest;
					errorMSG = msg;

					// 조인으로 들어왔을 때 발생하는 오프라인 모드 접속 요청과 관련되어 있음.
					if(offline_Mode){
						if(errorRtn.contains("OwnerNack")){ //강의 시작 전이면 오프라인 접속 여부를 묻는 메시지를 출력한다. 그외의 경우는 오류로 처리함.
							if(errorFin.contains("C"))		// 호스트에 의한 종료차수인 C일경우 오류로 처리한다.
								webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
							else
								webHandler.sendEmptyMessage(LOGIN_RESULT_OFFLINE_DOWN_MSG);
						}else{
							webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
						}
					}else
						webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
				}
			}
		});
		webApi.initParserData();
	}
	
	//강의 재시작을 위해 스트림 저장경로에 복사된 서평 업로드 및 강의 시작...
	void uploadStreamBookFileAndMeetingStart(){
		// Writes the book file in the background, then uploads the temp stream file as type "book"
		// under the current meeting ID and code. Only a successful upload continues to START; a
		// write failure, a size overrun or an upload error each post LOGIN_RESULT_ERROR.
		StreamCollectionBookFileWriteTask writeTask = new StreamCollectionBookFileWriteTask(StreamConnectViewActivity.this, StreamConnectViewActivity.this.getApplicationContext());
		writeTask.setOnDataListener(new StreamCollectionBookFileWriteTask.OnDataListener() {					
			@Override
			public void onResultFail() {
				if(!isDestroy){
					errorRtn = "";
					errorFin = "";
					errorDesc = "";
					errorMSG = "";
					webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
				}

			}
			
			@Override
			public void onResultSuccess() {
				// 스트림 회의 재시작을 위한 PNF 업로드
				if(!isDestroy){
					File sendEquilnoteFile = PathDefine.getPNFTempUploadStreamFile();
					StreamUploadFile uploadFile = new StreamUploadFile(getApplicationContext(), BizCom.gBoard.meetingID, BizCom.gBoard.meetingCode, sendEquilnoteFile.toString(), "book");
					uploadFile.setOnDataListener(new StreamUploadFile.OnDataListener() {
						@Override
						public void onResultParserResult(String _fileURL) {
							if(!isDestroy){
								webHandler.sendEmptyMessage(LOGIN_RESULT_START); //호스트가 강의로 들어가야할 상태이므로 START로 넘기도록 함.
							}
						}
						
						@Override
						public void onResultSizeOver() {
							if(!isDestroy){
								Log.e("webapi", "001 onResultSizeOver~~");
								
								errorRtn = ""; 
								errorFin = "";		
								errorDesc = "";		
								errorMSG = "";
								webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
							}
						}
						
						@Override
						public void onResultError() {
							if(!isDestroy){
								Log.e("webapi", "001 onResultError~~");
								
								errorRtn = ""; 
								errorFin = "";		
								errorDesc = "";		
								errorMSG = "";
								webHandler.sendEmptyMessage(LOGIN_RESULT_ERROR);	//ERROR POPUP
							}
						}
					});
				}
			}

		});
		// Runs on the serial executor, so it waits behind any other AsyncTask queued there.
		writeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		
	}

	
	/* 소켓 메시지 결과 */
	void resultSocketMsg(DoReceivePacketRead _socketMsg) {
		// Any packet stops the timeout, so the 10 s limit covers only the wait for the first reply
		// after connect. Later replies are not timed.
		stopStreamConnectTimer();
		
		switch (sockHeaderCmd) {
		// The first command (0x00) triggers the login packet built from the saved id, mc and mp.
		// In retry mode the user type is replaced by PNFStreamRetryModeUsrType before sending.
		case 0x00:
			DataListenerFinish();
			
			if(StreamDefine.isPNFStreamRetryMode)
				StreamDefine.loginUsrType = StreamDefine.PNFStreamRetryModeUsrType;

			DoSendPacketWrite.sendPacket_ProcLogin(loginAfterData.id, loginAfterData.mc, loginAfterData.mp, StreamDefine.loginUsrType);
			break;
		// Each of these commands ends the attempt through sockFail.
		case 0x11:
		case 0x15:
		case 0x1E:
		case 0xA0:
		case 0xA2:
		case 0xC0:
		case 0xC1:
			DataListenerFinish();
			sockFail();
			break;
		// The flag is set after sockLoginOwnerAck, which may already have finished the activity.
		case 0x13:
			DataListenerFinish();
			sockLoginOwnerAck(_socketMsg);
			if(!isLoginOwnerAck)
				isLoginOwnerAck = true;
			break;
		// Counts as a login reply only in offline mode; otherwise it fails like the group above.
		case 0x14:
			if (StreamDefine.isStreamOffLineMode) {
				DataListenerFinish();
				sockLoginOwnerAck(_socketMsg);
			} else {
				DataListenerFinish();
				sockFail();
			}
			break;
		case 0x21:
			DataListenerFinish();
			break;
		case 0x20:
			DataListenerFinish();
			sockNotiNewDoc(_socketMsg);
			break;
		// Finishes with success at most once. It does so only when no owner reply was seen,
		// Broadcasts_Server is non-zero and the user type is not 0x00. Example: a joining user
		// with type 0x11, Broadcasts_Server 2 and no earlier 0x13 deletes the icon folder, resets
		// the retry count and returns success.
		case 0x2B: {
			DataListenerFinish();
			
			//group 메시지 수신 처리[socket message]
			pnfSend.PNFMSG_SendGrup sendGrupClass = _socketMsg.getPNFMSG_SendGrup();
			String trgGrupId = StreamDefine.charToString(sendGrupClass.trgGrupId).trim();
			String senderID = StreamDefine.charToString(sendGrupClass.senderId).trim();
			Log.e("socket", "sendGrupClass.Cmd==>" + StreamDebug.getNameSOCKSendCmd(sendGrupClass.Cmd));
			Log.e("socket", "trgGrupId==>" + trgGrupId);
			Log.e("socket", "senderID==>" + senderID);
			Log.e("socket", "isLoginOwnerAck==>" + isLoginOwnerAck);
			Log.e("socket", "StreamDefine.Broadcasts_Server==>" + StreamDefine.Broadcasts_Server);
			Log.e("socket", "StreamDefine.loginUsrType==>" + (int) StreamDefine.loginUsrType);
			if(!isLoginOwnerAck && (StreamDefine.Broadcasts_Server != 0) && (StreamDefine.loginUsrType != 0x00)){
				isLoginOwnerAck = true;
				//stream folder delete
				BizCom.deleteUserIconFolder();

				stopStreamConnectTimer();
				StreamDefine.PNFStreamRetryCnt = 0;//초기화
				
				Intent intent = new Intent();
				intent.putExtra("result", LOGIN_RESULT_SUCCESS);
				finishActivityAnim(RESULT_OK, intent);
			}
		} break;
		// A non-host user takes the new type from the packet, while a host (type 0x00) keeps its
		// type.
		case 0x40: {
			DataListenerFinish();
			if(StreamDefine.loginUsrType != 0x00){
				pnfSvrCommon.PNFMSG_UsrType usrTypeClass = _socketMsg.getPNFMSG_UsrType();
				StreamDefine.loginUsrType = usrTypeClass.usrType;
				
				switch (StreamDefine.loginUsrType) {
				default:
					break;
				}	
			}		
			break;
		}

		// Every branch, this one included, clears isReadHandlerPause.
		default:
			DataListenerFinish();
			break;
		}
	}
	
	/* LoginOwnerAck 수신시 처리 */
	void sockLoginOwnerAck(DoReceivePacketRead _socketMsg) {

		// dtSignal and the server-assigned type are stored before branching, and the user icon
		// folder is deleted in every case.
		pnfSvrCommon.PNFMSG_Login loginClass = _socketMsg.getPNFMSG_Login();
		StreamDefine.PNFDocResetOrRecv = loginClass.dtSignal;
		StreamDefine.loginUsrType = loginClass.type;	//서버에서 loginAck시 u_type을 알려준다.
		BizCom.deleteUserIconFolder();

		// A host (type 0x00) becomes both sender and owner and succeeds at once.
		if(StreamDefine.loginUsrType == 0x00){
			stopStreamConnectTimer();
			StreamDefine.streamSendID = StreamDefine.charToString(loginClass.usrId);
			StreamDefine.streamOwnerID = StreamDefine.charToString(loginClass.usrId);	
			StreamDefine.PNFStreamRetryCnt = 0;//초기화
			Intent intent = new Intent();
			intent.putExtra("result", LOGIN_RESULT_SUCCESS);
			finishActivityAnim(RESULT_OK, intent);
		}else{
			StreamDefine.streamSendID = StreamDefine.charToString(loginClass.usrId);
			//Owner에 대한 처리가 아니면 빈문자열 처리를 위해..
			StreamDefine.streamOwnerID = "";
			
			// Any other user succeeds unless dtSignal is 0x10, which goes to sockFail.
			if(StreamDefine.PNFDocResetOrRecv == 0x10) {// SC_OwnerRestore 시
				sockFail();
			} else {
				stopStreamConnectTimer();		
				StreamDefine.PNFStreamRetryCnt = 0;//초기화
				Intent intent = new Intent();
				intent.putExtra("result", LOGIN_RESULT_SUCCESS);
				finishActivityAnim(RESULT_OK, intent);
			}
		}	
		
	}
	
	/**
	 * Only records the sequence and raises the flag; the activity neither replies nor finishes
	 * here.
	 */
	void sockNotiNewDoc(DoReceivePacketRead _socketMsg){
		pnfSvrCommon.PNFMSG_NotiNewDoc notiNewDocClass = _socketMsg.getPNFMSG_NotiNewDoc();
		StreamDefine.ackNotiNewDocDtSeq = notiNewDocClass.dtSeq;
		StreamDefine.isAckNotiNewDoc = true;
	}
	
	/**
	 * Retry mode closes through setSocketClose, and every other mode through closeSocketTask. In
	 * both cases the failure result is sent a second later through LOGIN_RESULT_FINISH.
	 */
	void sockFail() {
		stopStreamConnectTimer();
		
		if(StreamDefine.isPNFStreamRetryMode)
			StreamDefine.setSocketClose();
		else
			StreamDefine.closeSocketTask();
		
		webHandler.sendEmptyMessageDelayed(LOGIN_RESULT_FINISH, 1000); //딜레이를 줘서 소켓이 완전히 셧다운 되도록 함.
	}
	
	/*소켓 연결 타이머 시작 */
	synchronized void startStreamConnectTimer(){
		stopStreamConnectTimer();
		streamConnectTimer = new Timer();
		streamConnectTask = new TimerTask() {
			@Override
			public void run() {
				if(!isDestroy){
					synchronized (StreamConnectViewActivity.this) {
						if (streamConnectTask != this)
							return;
						stopStreamConnectTimer();
					}
					streamConnectHandler.sendEmptyMessage(0);
				}
			} 
		}; 
		streamConnectTimer.schedule(streamConnectTask, 10000);
	}
	
	/*소켓 연결 타이머 종료 */
	synchronized void stopStreamConnectTimer(){
		if(streamConnectTask != null){
			streamConnectTask.cancel();
			streamConnectTask = null;
		}
		if(streamConnectTimer != null){
			streamConnectTimer.cancel();
			streamConnectTimer = null;
		}
	}
	
	/**
	 * Clears the shared read-pause flag; resultSocketMsg calls this for every command it handles.
	 */
	void DataListenerFinish() {
		StreamDefine.isReadHandlerPause = false;
	}
	
	void DataListenerPause() {
		StreamDefine.isReadHandlerPause = true;
	}
	
	/**
	 * True while any of the five state flags is set. Example: after the first focus change, with
	 * no popup, activity, animation or progress showing, it returns false.
	 */
	boolean isNotActivate() {
		boolean isRtn = false;
		
		if (isStartActivity)
			isRtn = true;
		
		if (isAnimation)
			isRtn = true;
		
		if (isShowMessageBox)
			isRtn = true;
		
		if (isShowProgress)
			isRtn = true;
		
		if (isFirstActivitFocus)
			isRtn = true;
	
		return isRtn;
	}
	
	CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
	}
	
	CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
	}
	
	// orientation은 버튼 배치 방향
	CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		isShowMessageBox = true;
		CustomMessageBox popup = new CustomMessageBox(StreamConnectViewActivity.this, _btnText, _btnColor);
		popup.setTitle(_msgTitle);
		popup.setText(_msgContent);			
		popup.setCancelable(true);
		popup.setButtonOrientation(orientation);
		return popup;
	}	

	void closeMessagePopupBox(CustomMessageBox msgBox) {
		isShowMessageBox = false;
		msgBox.dismiss();
	}
	
	/**
	 * The handler is detached first so packets arriving while closing no longer reach this
	 * activity. The client itself stays open in StreamDefine.mSoketClient, and the result is set
	 * before finish so the caller receives it.
	 */
	void finishActivityAnim(int resultCode, Intent intent) {
		if (StreamDefine.mSoketClient != null)
			StreamDefine.mSoketClient.setMessageHandler(null);
		
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
}
