/*
 * Shows a meeting room's ID on a portrait screen and lets the user copy an invitation text to the
 * clipboard, send it by mail or another share target, or close the screen. onCreate builds the
 * screen only on a fresh start: activityInitData reads the launch extras, sets the layout and
 * calls initData to format the ID. The click handlers and the back key check shared flags, mostly
 * through isNotActivate, so input is ignored until the window has had its first focus callback and
 * while another action is marked as running. The activity registers itself with PNFActivityManager
 * during setup and removes itself in onDestroy.
 */
package com.nortenix.app.stream;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

public class NetUILiveViewActivity extends Activity {
	
	//activitymanager
    private PNFActivityManager am = PNFActivityManager.getInstance();
    
    //설정. req.code
    private final byte REQUEST_SEND_MAIL = 0;
    
	String broadcastID = ""; //미팅룸ID 
	String broadcastPW = ""; //미팅룸 패스워드
	String broadcastTitle = ""; //미팅룸 제목
	
	TextView netuiLiveIDText; //미팅룸 ID를 표기할 텍스트뷰
	
	//새액티비티를 열지 않았을때, 새액티비티가 시작되지 않았을 때, 메세지 박스를 보여주지 않았을 때, 프로그레스를 보여주지 않았을때 가 아닌, 두가지 모두 아닌 것에 대한 체크 변수들.
	int showActivityMode = 0; //애니메이션을 위한 값.
	boolean isStartActivity = false; //새 액티비티가 시작 되었는지 여부
	boolean isAnimation = false; //액티비티시작시 애니메이션이 실행되었는지 여부.
	boolean isShowMessageBox = false; //메세지 박스를 열었는지 여부
	boolean isShowProgress = false; //프로그레스를 보여주었는지 여부
    /**
     * Cleared by the first onWindowFocusChanged call, whether focus was gained or lost, and never
     * set again.
     */
    boolean isFirstActivitFocus = true; //첫번째 생성의 포커스인지 여부.
    boolean isHasFocus = false; //윈도우에 포커스가 있는지 여부.
	
	//액티비티가 완전히 붕괴되었는지 여부.
	boolean isDestroy = false; 
	
	@Override
    protected void onResume() {
		super.onResume();
    	
    	BizCom.onResumeMsg(getApplicationContext());
    	
    	//펜넷 컨트롤 
    	if(BizCom.penController != null){
    		// penController is shared static state that may be null, so it is checked before the
    		// call.
    		BizCom.penController.SetRetObjForEnv(null);
    	}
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
		
		isDestroy = true;
		
		//am에 넣었던 나 자신을 제거
		am.removeActivity(this);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		// onBackPressed reads this value and ignores the back key while the window has no focus.
		isHasFocus = hasFocus;
		
		if(isFirstActivitFocus){
			isFirstActivitFocus = false;
		}
	}
	
	@Override
	public void onBackPressed() {
	   // Back does nothing while a child started for a result is open, the animation flag is set,
	   // the window lacks focus, or no focus callback has arrived yet. Otherwise the screen closes
	   // with RESULT_CANCELED and the finishing transition.
	   if(isStartActivity || isAnimation || !isHasFocus || isFirstActivitFocus){
	   }else{
		   //액티비티 애니메이션 변경
		   finishActivityAnim(RESULT_CANCELED, null);
	   }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    //메뉴키 제거
	    if(keyCode == KeyEvent.KEYCODE_MENU){
	    	// Returning true consumes the menu key so default handling never sees it; every other
	    	// key goes to the superclass.
	    	return true;
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//새액티비티 시작된 변수 초기화
		isStartActivity = false;	
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        //글로벌
        Define.setDisplaySize(this);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//복구가 될경우 강제 종료 처리
		if (savedInstanceState != null) { //복구되는 거라면
    		//액티비티 종료
    		finish();
    	} else {
    		//액티비티 데이타 초기화
    		activityInitData();
    	}
		
	}
	
	/**
	 * The extras are read before setContentView and initData because initData needs broadcastID
	 * and the text view found after the layout is set.
	 */
	void activityInitData() {
		
		//글로벌
		Define.setDisplayOrientation(this,Configuration.ORIENTATION_PORTRAIT);
		
		//am에 나 자신을 추가.
    	am.addActivity(this);
    	
    	//인텐트에서 데이터들을 가져오는 부분
		Intent intent = getIntent();	 			
		// Absent extras fall back to 0 or an empty string.
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
		broadcastID = Define.getStringExtras(intent, "meetingCode", "");
		broadcastPW = Define.getStringExtras(intent, "meetingPW", "");
		broadcastTitle = Define.getStringExtras(intent, "meetingTitle", "");
		
        setContentView(R.layout.netuiliveview);
		
        //뷰들의 아이디캐스팅
        netuiLiveIDText = (TextView)findViewById(R.id.netuiLiveIDText);
        
        initData();
	}

	void initData() {
		//미팅ID가 9자리 이상이면
		if(broadcastID.length() > 8){
			String id = broadcastID.substring(0,3) + "-" + broadcastID.substring(3,6) + "-" + broadcastID.substring(6,9);
			netuiLiveIDText.setText(id);
		}else{
			//미팅ID를 비운다.
			broadcastID = "";
			netuiLiveIDText.setText(broadcastID);
		}
	}
	
	/*****************************************************
	 * 키 및 아이피 복사
	 *****************************************************/
	public void netuiLiveCopyClicked(View v) {
		
		if(isNotActivate()){
			return;
		}
		
		//글로벌
		Define.viewClickedDelay(v);
		
		// "clipboard" is the value of Context.CLIPBOARD_SERVICE.
		ClipboardManager clipboard = (ClipboardManager)getSystemService("clipboard"); 
		ClipData clip = null;
	       
		// With server mode 0 no server info is passed. Otherwise WEBLOGIN_IP is split on ":" and
		// passed as well, so "host:8080" becomes {"host", "8080"}. In both modes the
		// empty-password branch passes "" instead of broadcastPW.
		if(StreamDefine.Broadcasts_Server == 0){
			
 			if(Define.IsEmpty(broadcastPW)){
 				clip = ClipData.newPlainText("eBeam Scrapbook",Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, broadcastID, "", broadcastTitle, null)); 
 			}else{
 				clip = ClipData.newPlainText("eBeam Scrapbook",Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, broadcastID, broadcastPW, broadcastTitle, null)); 
 			}
		}else{
 			String[] tempSvrInfo = StreamDefine.WEBLOGIN_IP.split(":");
 			if(Define.IsEmpty(broadcastPW)){
 				clip = ClipData.newPlainText("eBeam Scrapbook",Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, broadcastID, "", broadcastTitle, tempSvrInfo)); 
 			}else{
 				clip = ClipData.newPlainText("eBeam Scrapbook",Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, broadcastID, broadcastPW, broadcastTitle, tempSvrInfo)); 
 			}
		}
		
	    // Replaces whatever the clipboard held before; the toast confirms the copy.
	    clipboard.setPrimaryClip(clip); 
		
		Toast.makeText(this, Define.getLangString(R.string.EQUIL_INVITE_COPY_MSG), Toast.LENGTH_SHORT).show();
	}

	/*****************************************************
	 * 이메일 전송
	 *****************************************************/
	@SuppressWarnings("deprecation")
	public void netuiLiveMailClicked(View v) {
		
		if(isNotActivate()){
			return;
		}
		
		//글로벌
		Define.viewClickedDelay(v);
		
		//메세지 박스를 띄운다.
		if (BizCom.penController != null && BizCom.penController.isPenMode()) {
			Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
		}	
		
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);  
        sendIntent.setType("text/plain");
		
        // The subject is always built without the password; only the body below includes it when
        // one is set.
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
        		Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, broadcastID, "", broadcastTitle, null));
        
        if(Define.IsEmpty(broadcastPW)){
        	sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,  
        			Html.fromHtml(Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate , broadcastID, "", broadcastTitle, null))); 
        }else{
        	sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,  
        			Html.fromHtml(Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, broadcastID, broadcastPW, broadcastTitle, null))); 
        }  

        //지메일일 경우. 지메일이 우선순위를 갖는다.
    	String gMailPackageName = Define.getSharePackageName(getApplicationContext(), "gmail");
    	// A package found by the "gmail" lookup takes priority. Only when none is found is the
    	// "mail" lookup used. Either package restricts which targets the chooser offers.
    	if(Define.IsEmpty(gMailPackageName)){
    				
            String mailPackageName = Define.getSharePackageName(getApplicationContext(), "mail");
            sendIntent.setPackage(mailPackageName);
            // startShareActivityAnim uses startActivity rather than a request for a result and
            // leaves isStartActivity unchanged, so onActivityResult plays no part in sharing.
            startShareActivityAnim(Intent.createChooser(sendIntent, Define.getLangString(R.string.send_email)), 1);
    		
    	}else{
	        sendIntent.setPackage(gMailPackageName);
	        startShareActivityAnim(Intent.createChooser(sendIntent, Define.getLangString(R.string.send_email)), 1);
    	}

	}

	/*****************************************************
	 * 그외 전송
	 *****************************************************/
	public void netuiLiveOtherClicked(View v) {
		
		if(isNotActivate()){
			return;
		}
		
		//글로벌
		Define.viewClickedDelay(v);
		
		//메세지 박스를 띄운다.
		if (BizCom.penController != null && BizCom.penController.isPenMode()) {
			Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
		}
		
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);  
        sendIntent.setType("text/plain");  
		
        if(Define.IsEmpty(broadcastPW)){
        	sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, broadcastID, "", broadcastTitle, null));  
        }else{
        	sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, broadcastID, broadcastPW, broadcastTitle, null));  
        }
        
        startShareActivityAnim(Intent.createChooser(sendIntent, Define.getLangString(R.string.send_email)), 1);
        
	}
	
	/*****************************************************
	 * 시작
	 *****************************************************/
	public void netuiLiveStartClicked(View v) {
		
		if(isNotActivate()){
			return;
		}
		
		//글로벌
		Define.viewClickedDelay(v);
		
		// Start closes the screen with RESULT_CANCELED and no data, the same way back does.
		finishActivityAnim(RESULT_CANCELED, null);
	}
	
    /*****************************************************	
    * 다른 작업이 진행 중이면 입력을 막기 위한 체크
    *****************************************************/
	boolean isNotActivate() 
	{
		// Returns true when any one of the five flags is set. Each flag is tested on its own, so
		// their order does not matter.
		boolean isRtn = false;
    	
    	if(isStartActivity){
    		isRtn = true;
    	}
    	
    	if(isAnimation){
    		isRtn = true;
    	}
    	
    	if(isShowMessageBox){
    		isRtn = true;
    	}
    	
    	if(isShowProgress){
    		isRtn = true;
    	}
    	
    	if(isFirstActivitFocus){
    		isRtn = true;
    	}
    	
    	return isRtn;
    }
	
	/*****************************************************
	 * (공유용)애니메이션이 적용되는 새 액티비티 실행.
	 *****************************************************/
	void startShareActivityAnim(Intent intent, int showAnimMode) {
		
		// 펜모드일때는 화면에 toast로 안내메세지 출력
		if (BizCom.penController != null && BizCom.penController.isPenMode()) {
			Define.showMessageToast(this, Define.getLangString(R.string.EBEAM_AVAILABLE_ANDROID_DEVICE));
		}
		// overridePendingTransition must follow startActivity so that the chosen enter and exit
		// pair applies to that launch.
		final AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		startActivity(intent);
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}

	/*****************************************************
	 * 애니메이션이 적용되는 새 액티비티 실행.
	 *****************************************************/
	void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode) {
		// The flag is set before launching so that input stays blocked until onActivityResult
		// clears it. The "showAnimMode" extra lets the child pick its closing transition the same
		// way this class reads its own.
		isStartActivity = true;
		
		final AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		
		intent.putExtra("showAnimMode", showAnimMode);
			
		startActivityForResult(intent, requestCode);
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	
	/*****************************************************
	 * 애니메이션이 적용되는 액티비티 종료.
	 *****************************************************/
	void finishActivityAnim(int req, Intent intent) {
		final AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		// The result is set before finish() so that the caller receives it. The transition after
		// finish() applies the exit pair chosen from showActivityMode.
		setResult(req, intent);
		
		finish();
		
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
}
