/*
 * An activity that shows a list of strings passed in Intent extras, with optional title and
 * contents text, and returns a chosen position in the "select" extra. When selectMode is 0, a tap
 * returns RESULT_OK at once. Otherwise taps only move the highlight, and closing or going back
 * returns RESULT_OK with the new position if it differs from the starting one, and RESULT_CANCELED
 * if it does not. Several flags block input while a child activity is starting, an animation is
 * running, or the first window focus has not yet arrived. The activity is added to the shared
 * activity manager on create and removed on destroy.
 */
package lib.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

import java.util.ArrayList;

public class SelectListViewActivity extends Activity{

	/**
	 * Shared manager instance; this activity is added in activityInitData and removed in
	 * onDestroy.
	 */
	PNFActivityManager am = PNFActivityManager.getInstance();
	
	TextView selectListViewTitle;
	TextView selectListViewContents;
	
	ListView listView;
	SelectListViewAdapter listViewAdapter;
	/**
	 * 0 means a tap returns immediately; any other value means pick first, then confirm on close
	 * or back.
	 */
	int selectMode = 0;
	boolean isCheckIcon = false;
	/**
	 * Selection at start, compared with mSelect to tell whether the user changed anything.
	 */
	int oldSelect = 0;
	int mSelect = 0;
	ArrayList<String> dataList = new ArrayList<String>();
	
	int showActivityMode = 0;
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	/**
	 * Stays true until the first window focus change; until then back and close are ignored.
	 */
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	boolean isDestroy = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		BizCom.onResumeMsg(this.getApplicationContext());
		if(BizCom.penController != null){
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
		
		am.removeActivity(this);
	}
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;
		if(isFirstActivitFocus){
			isFirstActivitFocus = false;
		}
	}
	@Override
	public void onBackPressed() {
		// Back is ignored while a child activity is starting, during an animation, without window
		// focus, or before first focus. Example: started at 2 and tapped 4 returns RESULT_OK with
		// select=4; tapping back to 2 returns RESULT_CANCELED.
		if(isStartActivity || isAnimation || !isHasFocus || isFirstActivitFocus){
		}else{
			if(selectMode == 0){
				finishActivityAnim(Activity.RESULT_CANCELED, null);
			}else{
				if(oldSelect == mSelect){
					finishActivityAnim(Activity.RESULT_CANCELED, null);
				}else{
					Intent intent = new Intent();
					intent.putExtra("select", mSelect);
					finishActivityAnim(Activity.RESULT_OK, intent);
				}
			}	
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallow the menu key
		if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears the flag set by startActivityForResultAnim so back and close work again; the
		// result itself is ignored.
		isStartActivity = false;
	}
	@Override
    public void onConfigurationChanged(Configuration newConfig){		
		super.onConfigurationChanged(newConfig);
		Define.setDisplaySize(this);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated from saved state it finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if(savedInstanceState != null){
        	finish();
        	return;
        }else{
        	activityInitData();
        }
    }
	
	private android.widget.AdapterView.OnItemClickListener mItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Example: in mode 0, tapping position 3 returns select=3 immediately.
			if(selectMode == 0){
				Intent intent = new Intent();
				intent.putExtra("select", position);
				finishActivityAnim(Activity.RESULT_OK, intent);
			}else{
				mSelect = position;
				// The highlight is only drawn when isCheckIcon was passed in, because the adapter
				// ignores the selection otherwise.
				listViewAdapter.setSelect(mSelect);
				listViewAdapter.notifyDataSetChanged();
			}
		}
    };
	void activityInitData(){
		Define.setDisplayOrientation(SelectListViewActivity.this, 1);

		am.addActivity(this);
		
		Intent intent = getIntent();
		// Kept so finishActivityAnim can choose the matching closing animation.
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
		String title = Define.getStringExtras(intent, "title", "");
		String contents = Define.getStringExtras(intent, "contents", "");
		selectMode = Define.getIntExtras(intent, "selectMode", 0);
		isCheckIcon = Define.getBooleanExtras(intent, "isCheckIcon", false);
		mSelect = Define.getIntExtras(intent, "select", 0);
		dataList = Define.getStringArrayListExtra(intent, "dataList");
		// Copied after the extras are read, so it holds the initial selection for the change
		// check.
		oldSelect = mSelect;
		
		setContentView(R.layout.selectlistview);
		
		selectListViewTitle = (TextView) findViewById(R.id.selectListViewTitle);
		selectListViewContents = (TextView) findViewById(R.id.selectListViewContents);
		listView = (ListView) findViewById(R.id.selectListView);

		if(Define.IsEmpty(title)){
			selectListViewTitle.setVisibility(View.GONE);
		}else{
			selectListViewTitle.setText(title);
		}
		if(Define.IsEmpty(contents)){
			selectListViewContents.setVisibility(View.GONE);
		}else{
			selectListViewContents.setText(contents);
		}
		// Colour 0 is fully transparent, so each divider fades in from the left edge to the
		// divider colour.
		int[] gColors = {0, getResources().getColor(R.color.listview_divider), getResources().getColor(R.color.listview_divider)};
		GradientDrawable gradientDraw = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gColors);
		listView.setDivider(gradientDraw);
		listView.setDividerHeight(1);
		
		listViewAdapter = new SelectListViewAdapter(this, isCheckIcon);
		// The preselection is passed only in check-icon mode, matching the adapter's drawing rule.
		if(isCheckIcon){
			listViewAdapter.setSelect(mSelect);
		}
		listViewAdapter.setItemList(dataList);
		listView.setAdapter(listViewAdapter);
	    listView.setOnItemClickListener(mItemClickListener);
	}
	
	/**
	 * Follows the same return rules as onBackPressed but uses isNotActivate, which also checks the
	 * message-box and progress flags and not window focus.
	 */
	public void selectListViewCloseBtnClicked(View v){ if(isNotActivate()) return; Define.viewClickedDelay(v);
		if(selectMode == 0){
			finishActivityAnim(Activity.RESULT_CANCELED, null);
		}else{
			if(oldSelect == mSelect){
				finishActivityAnim(Activity.RESULT_CANCELED, null);
			}else{
				Intent intent = new Intent();
				intent.putExtra("select", mSelect);
				finishActivityAnim(Activity.RESULT_OK, intent);
			}
		}
	}
	/**
	 * Returns true if any one of the five busy flags is set.
	 */
	boolean isNotActivate(){
		boolean isRtn = false;
		if(isStartActivity) isRtn = true;
		if(isAnimation) isRtn = true;
		if(isShowMessageBox) isRtn = true;
		if(isShowProgress) isRtn = true;
		if(isFirstActivitFocus) isRtn = true;

		return isRtn;
	}
	void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode){
		// Set before starting so input stays blocked until onActivityResult clears it; the mode is
		// passed on in the extras.
		isStartActivity = true;
		AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		intent.putExtra("showAnimMode", showAnimMode);

		startActivityForResult(intent, requestCode);
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	void finishActivityAnim(int resultCode, Intent intent){
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);

		// The result is set before finish so the caller receives it, and the transition is
		// overridden right after finish so the closing animation applies.
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
}
