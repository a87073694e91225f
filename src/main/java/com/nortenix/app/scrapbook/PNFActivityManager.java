/*
 * Keeps one shared, process-wide registry of open activities in a synchronized list that works as
 * a stack. addActivity appends, so the last entry is the top, and the finish-and-remove helpers
 * walk from the end downward. Most queries identify an activity by whether its component class
 * name contains a given text, so matching is by substring, not exact name. The isActivityProgress
 * flag short-circuits the orientation and cache-read checks, and a separately stored base activity
 * receives orientation requests. Paired calls such as getTextViewActivity then removeTextViewTop
 * let a caller confirm that a target sits above the nearest MainActivity before unwinding the
 * stack down to it.
 */
package com.nortenix.app.scrapbook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PNFActivityManager {
	
	/**
	 * Single instance created lazily by getInstance; every caller shares the same list, base
	 * activity and progress flag.
	 */
	static PNFActivityManager activityMananger = null;
	
	/************************ activity info start ************************/
	Activity baseActivity = null;
	/**
	 * Ordered bottom to top: index 0 is the oldest registered entry and size()-1 is the top. It is
	 * built as a Collections.synchronizedList, whose lock is the list itself, so the
	 * synchronized(activityList) blocks below use the same monitor as the list's own methods.
	 */
	List<Activity> activityList = null;
	/************************ activity info end ************************/
	
	boolean isActivityProgress = false;
	
	private PNFActivityManager() {
		// The field initializer leaves activityList null, so this branch always runs when the
		// single instance is built, and the clear that follows acts on an empty list.
		if (activityList == null) {
			activityList = Collections.synchronizedList(new ArrayList<Activity>());
		}
		
		/************************ clear data start ************************/
		activityList_Clear();
		/************************ clear data end ************************/
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static PNFActivityManager getInstance() {
		if (activityMananger == null) {
			activityMananger = new PNFActivityManager();
		}
		return activityMananger;
	}
	
	public void activityList_Clear() {
		/************************ activity list clear start ************************/
		synchronized(activityList) {
			activityList.clear();
		}
		/************************ activity list clear end ************************/
	}

	/**
	 * While this is true, isOrientationActivity, isNoneOrientationActivity and
	 * isNoneCacheReadActivity all return true without scanning the list.
	 */
	public void setActivityProgress(boolean _isProgress) {
		/************************ activity flag set start ************************/
		isActivityProgress = _isProgress;
		/************************ activity flag set end ************************/
	}
	
	/**
	 * Returns the live list, so a caller that changes it changes the manager's own state.
	 */
	public List<Activity> getActivityList() {
		return activityList;
	}
	
	/**
	 * Stored apart from the stack; setBaseRequestedOrientation needs this to have been called
	 * first.
	 */
	public void addBaseActivity(Activity _activity) {
		/************************ activity save start ************************/
		baseActivity = _activity;
		/************************ activity save end ************************/
	}
	
	public void addActivity(Activity _activity) {
		/************************ activity save start ************************/
		synchronized(activityList) {
			activityList.add(_activity);
		}
		/************************ activity save end ************************/
	}
	
	/**
	 * Unlike removeActivity(int) there is no bounds check: an index outside 0..size()-1 throws
	 * IndexOutOfBoundsException from the list.
	 */
	public Activity getActivity(int index) {
		return activityList.get(index);
	}
	
	/**
	 * Removes the first equal entry if present; an activity that is not registered leaves the list
	 * unchanged.
	 */
	public void removeActivity(Activity _activity) {
		/************************ activity remove start ************************/
		synchronized(activityList) {
			activityList.remove(_activity);
		}
		/************************ activity remove end ************************/
	}
	
	public void removeActivity(int index) {
		/************************ activity remove start ************************/
		synchronized(activityList) {
			// Out-of-range indices are ignored, which lets the downward removal loops below call
			// this without their own check.
			if(index >= 0 && index < activityList.size()) {
				activityList.remove(index);
			}
		}
		/************************ activity remove end ************************/
	}
	
	/************************ finish all start ************************/
	public void finishAllActivity() {
		// Finishes entries from the top down to index 0, then empties the list in one clear
		// instead of removing entries one by one.
		if (activityList != null) {
			if (activityList.size() > 0) {
				for (int idx = activityList.size()-1; idx >= 0; idx--) {
					activityList.get(idx).finish();
				}
				activityList_Clear();
			}
		}
	}
	/************************ finish all end ************************/
	
	public Activity getTopActivity() {
		/************************ top activity start ************************/
		return activityList.size() == 0 ? null : activityList.get(activityList.size()-1);
		/************************ top activity end ************************/
	}
	
	/**
	 * Returns true at the first entry whose class name contains ActivityName, e.g. "Main" matches
	 * "a.b.MainActivity"; a null or empty list gives false.
	 */
	public boolean isActivityCheck(String ActivityName) {
		boolean isRtn = false;
		if (activityList != null) {
			for(Activity act : activityList) {
				String ClassName = act.getComponentName().getClassName();
				if (ClassName.contains(ActivityName)) {
					isRtn = true;
					break;
				}
			}
		}
		
		return isRtn;
	}
	
	/**
	 * Looks only at the top entry: true when its class name contains one of the four listed names,
	 * false on an empty list.
	 */
	public boolean getUseAfterMeassgeActivity() {
		boolean isRtn = false;
		if (activityList != null) {
			if (activityList.size() >= 1) {
				Activity act = activityList.get(activityList.size()-1);
				String ClassName = act.getComponentName().getClassName();
				
				if (ClassName.contains("ENImportViewActivity") ||
					ClassName.contains("ENUploadViewActivity") ||
					ClassName.contains("DropBoxImportViewActivity") ||
					ClassName.contains("DropBoxUploadViewActivity")) {
					isRtn = true;
				}
			}
		}
		
		return isRtn;
	}
	
	/**
	 * Defaults to true, which stands when the progress flag is set or the list is null or empty.
	 * Otherwise the result starts at false and any entry containing "MainActivity", at any depth,
	 * turns it back to true. Example: a stack holding only IntroActivity, with the flag clear,
	 * gives false.
	 */
	public boolean isOrientationActivity() {
		boolean isRtn = true;
		/************************ Activity check start ************************/
		if (!isActivityProgress) {
			if (activityList != null) {
				if (activityList.size() >= 1) {
					isRtn = false;
					for(Activity act : activityList) {
						String ClassName = act.getComponentName().getClassName();
						if (ClassName.contains("MainActivity")) {
							isRtn = true;
							break;
						}
					}
				}
			}
		}
		/************************ Activity check end ************************/
		
		return isRtn;
	}

	/**
	 * Same shape as isOrientationActivity but tested against the long name list: true if the flag
	 * is set, if the list is null or empty, or if any registered entry, not only the top, matches
	 * one of the names.
	 */
	public boolean isNoneOrientationActivity() {
		boolean isRtn = true;
		/************************ Activity check start ************************/
		if (!isActivityProgress) {
			if (activityList != null) {
				if (activityList.size() >= 1) {
					isRtn = false;
					for(Activity act : activityList) {
						String ClassName = act.getComponentName().getClassName();
						if (ClassName.contains("IntroActivity") ||
							ClassName.contains("PNFNoticeViewActivity") ||
							ClassName.contains("FirstAppTutorialViewActivity") ||
							ClassName.contains("FirmwareUpdatePopupViewActivity") ||
							ClassName.contains("OptionViewActivity") ||
							ClassName.contains("DropBoxUploadViewActivity") ||
							ClassName.contains("DropBoxImportViewActivity") ||
							ClassName.contains("PDFImportViewActivity") ||
							ClassName.contains("ENImportViewActivity") ||
							ClassName.contains("ENUploadViewActivity") ||
							ClassName.contains("NetUIHostViewActivity") ||
							ClassName.contains("NetUIJoinViewActivity") ||
							ClassName.contains("PNFBluetoothViewActivity") ||
							ClassName.contains("DataImportTutorialViewActivity") ||
							ClassName.contains("HelpViewActivity") ||
							ClassName.contains("MeetingTutorialViewActivity") ||
							ClassName.contains("BookSkinViewActivity") ||
							ClassName.contains("BookEditSkinViewActivity") ||
							ClassName.contains("NoteCopyViewActivity") ||
							ClassName.contains("NoteMoveViewActivity") ||
							ClassName.contains("CameraViewActivity") ||
							ClassName.contains("BoardSizeTutorialViewActivity") ||
							ClassName.contains("Calib2PointActivity") ||
							ClassName.contains("CalibrationMaxViewActivity") ||
							ClassName.contains("CalibrationManualViewActivity") ||
							ClassName.contains("CropImageActivity") ||
							ClassName.contains("BillingViewActivity") ||
							ClassName.contains("LanguagesViewActivity") ||
							ClassName.contains("LanguagesPickerActivity") ||
							ClassName.contains("EmailSender") ||
							ClassName.contains("StreamBookFileReadActivity") ||
							ClassName.contains("ParticipantMemberViewActivity") ||
							ClassName.contains("ParticipantOwnerViewActivity") ||
							ClassName.contains("RestartParticipantViewActivity") ||
							ClassName.contains("TextViewActivity") ||
							ClassName.contains("StreamConnectViewActivity") ||
							ClassName.contains("NetUILiveViewActivity") ) {
							isRtn = true;
							break;
						}
					}
				}
			}
		}
		/************************ Activity check end ************************/
		
		return isRtn;
	}

	/**
	 * True when the progress flag is set, or when any entry's class name contains one of the three
	 * stream or Bluetooth names; otherwise false, including for an empty list.
	 */
	public boolean isNoneCacheReadActivity() {
		boolean isRtn = false;
		/************************ Activity check start ************************/
		if (!isActivityProgress) {
			for(Activity act : activityList) {
				String ClassName = act.getComponentName().getClassName();
				if (ClassName.contains("StreamConnectViewActivity") ||
					ClassName.contains("StreamBookFileReadActivity") ||
					ClassName.contains("PNFBluetoothViewActivity") ) {
					isRtn = true;
					break;
				}
			}
		} else {
			isRtn = true;
		}
		/************************ Activity check end ************************/
		
		return isRtn;
	}

	/**
	 * Ignores the progress flag; true if any entry contains one of the three listed names, false
	 * on an empty list.
	 */
	public boolean isNoneCacheAddActivity() {
		boolean isRtn = false;
		/************************ Activity check start ************************/
		for(Activity act : activityList) {
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("BillingViewActivity") ||
				ClassName.contains("BoardSizeTutorialViewActivity") ||
				ClassName.contains("EmailSender") ) {
				isRtn = true;
				break;
			}
		}
		/************************ Activity check end ************************/
		
		return isRtn;
	}
	
	/************************ base Activity control start ************************/
	public void setBaseRequestedOrientation(int orientation) {
		// Acts on the stored base activity, not on the top of the stack.
		baseActivity.setRequestedOrientation(orientation);
	}
	/************************ base Activity control end ************************/

	public boolean getMainActivity() {
		// True if any entry, at any depth, has a class name containing "MainActivity".
		boolean bMainActivity = false;
		/************************ MainActivity check start ************************/
		for(Activity act : activityList) {
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("MainActivity")) {
				bMainActivity = true;
				break;
			}
		}
		/************************ MainActivity check end ************************/
		return bMainActivity;
	}
	
	/**
	 * Runs the same test as getMainActivity, searching only for "MainActivity", so both methods
	 * give the same result for any list.
	 */
	public boolean getMainAndPreviewActivity() {
		boolean bMainAndPreviewActivity = false;
		/************************ MainActivity check start ************************/
		for(Activity act : activityList) {
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("MainActivity")) {
				bMainAndPreviewActivity = true;
				break;
			}
		}
		/************************ MainActivity check end ************************/
		
		return bMainAndPreviewActivity;
	}
	
	/**
	 * Any-depth substring search; removeImportTop and removeOtherActivity use the same name as the
	 * point where their unwinding stops.
	 */
	public boolean getImportActivity() {
		boolean bImportActivity = false;
		/************************ BrowseImportViewActivity check start ************************/
		for(Activity act : activityList) {
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("BrowseImportViewActivity")) {
				bImportActivity = true;
				break;
			}
		}
		/************************ BrowseImportViewActivity check end ************************/
		return bImportActivity;
	}

	public boolean getImportMemoryAlarmActivity() {
		boolean bImportMemoryAlarmActivity = false;
		/************************ ImportMemoryAlarmPopupViewActivity check start ************************/
		for(Activity act : activityList) {
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("ImportMemoryAlarmPopupViewActivity")) {
				bImportMemoryAlarmActivity = true;
				break;
			}
		}
		/************************ ImportMemoryAlarmPopupViewActivity check end ************************/
		return bImportMemoryAlarmActivity;
	}
	
	/**
	 * NoteBookViewActivity is also one of the two stopping points of removeOtherActivity.
	 */
	public boolean getNoteBookViewActivity() {
		boolean bNoteBookViewActivity = false;
		/************************ NoteBookViewActivity check start ************************/
		for(Activity act : activityList) {
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("NoteBookViewActivity")) {
				bNoteBookViewActivity = true;
				break;
			}
		}
		/************************ NoteBookViewActivity check end ************************/
		return bNoteBookViewActivity;
	}
	
	/**
	 * Unlike the remove...Top methods this does not stop at the first match: it scans the whole
	 * list from the top, finishes and removes every entry whose name contains one of the three
	 * popup or copy names, and leaves the others in place.
	 */
	public void ImportPopupViewAndCopyViewActivityRemove() {
		if (activityList != null) {
			// Walking downward keeps the indices still to be visited valid, because removing at
			// idx shifts only the entries above it.
			for(int idx = activityList.size()-1; idx >= 0; idx--) {
				String ClassName = activityList.get(idx).getComponentName().getClassName();
				if (ClassName.contains("ImportMemoryAlarmPopupViewActivity") ||
					ClassName.contains("ImportMemoryDeletePopupViewActivity") ||
					ClassName.contains("ImportCopyViewActivity")) {
					activityList.get(idx).finish();
					removeActivity(idx);
				}
			}
		}
	}

	public boolean getParticipantActivityLive() {
		boolean bParticipant = false;
		/************************ ParticipantActivityLive check start ************************/
		for(Activity act : activityList) {
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("ParticipantOwnerViewActivity") ||
				ClassName.contains("ParticipantMemberViewActivity")) {
				bParticipant = true;
				break;
			}
		}
		/************************ ParticipantActivityLive check end ************************/
		return bParticipant;
	}
		
	public boolean isChatActivityLive() {
		boolean isRtn = false;
		/************************ MenuChatViewActivity check start ************************/
		for(Activity act : activityList) {
			if(act.getComponentName().getClassName().contains("MenuChatViewActivity")) {
				isRtn = true;
				break;
			}
		}
		/************************ MenuChatViewActivity check end ************************/
		return isRtn;
	}
	
	public boolean isWhisperActivityLive() {
		boolean isRtn = false;
		/************************ WhisperViewActivity check start ************************/
		for(Activity act : activityList) {
			if(act.getComponentName().getClassName().contains("WhisperViewActivity")) {
				isRtn = true;
				break;
			}
		}
		/************************ WhisperViewActivity check end ************************/
		return isRtn;
	}
	
	/**
	 * Runs each check-then-unwind pair in turn and returns true if at least one unwind ran. Each
	 * get... call looks only above the nearest MainActivity, so the matching remove... call, which
	 * by itself would unwind past MainActivity, stops at an entry found there. Later pairs see the
	 * list already shortened by earlier ones.
	 */
	public boolean removeEditActivity() {
		boolean isRtn = false;
		
		if (getTextViewActivity()) {
			removeTextViewTop();
			isRtn = true;
		}
		if (getCropImageActivity()) {
			removeCropViewTop();
			isRtn = true;
		}
		if (getCameraViewActivity()) {
			removeCameraViewTop();
			isRtn = true;
		}
		if (getGMapVer2Activity()) {
			removeMapViewTop();
			isRtn = true;
		}
		
		return isRtn;
	}
	
	/**
	 * Scans from the top and stops at the first entry containing either "TextViewActivity" (true)
	 * or "MainActivity" (false), so a match below MainActivity is not reported. Example: [Main,
	 * Text, Crop] gives true, while [Text, Main] gives false.
	 */
	public boolean getTextViewActivity() {
		boolean isRtn = false;
		
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ search TextViewActivity above MainActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			// Running past index 0 ends the scan; an empty list starts at -1 and ends here at
			// once.
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("TextViewActivity")) {
				isRtn = true;
				bContinue = false;
				break;
			} else if (ClassName.contains("MainActivity")) {
				bContinue = false;
				break;
			} else {
				idx--;
			}
		}
		/************************ search TextViewActivity above MainActivity end ************************/
		
		return isRtn;
	}
	
	/**
	 * Finishes and removes entries from the top down to and including the first one containing
	 * "TextViewActivity". It does not stop at MainActivity, and when there is no match every entry
	 * is finished and removed. Example: [Main, Text, Crop] finishes Crop, then Text, and leaves
	 * [Main].
	 */
	public void removeTextViewTop() {
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ remove down to TextViewActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("TextViewActivity")) {
				activityList.get(idx).finish();
				// The entry is finished before it is removed, and removing at the current top
				// index never shifts the entries still to be visited.
				removeActivity(idx);
				bContinue = false;
				break;
			} else {
				activityList.get(idx).finish();
				removeActivity(idx);
				idx--;
			}
		}
		/************************ remove down to TextViewActivity end ************************/
	}
	
	/**
	 * Same top-down scan as getTextViewActivity, looking for "CropImageActivity" and stopping at
	 * the first "MainActivity".
	 */
	public boolean getCropImageActivity() {
		boolean isRtn = false;
		
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ search CropImageActivity above MainActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("CropImageActivity")) {
				isRtn = true;
				bContinue = false;
				break;
			} else if (ClassName.contains("MainActivity")) {
				bContinue = false;
				break;
			} else {
				idx--;
			}
		}
		/************************ search CropImageActivity above MainActivity end ************************/
		
		return isRtn;
	}
	
	/**
	 * Same unwind as removeTextViewTop, down to and including the first "CropImageActivity"; the
	 * list is emptied if none is found.
	 */
	public void removeCropViewTop() {
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ remove down to CropImageActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("CropImageActivity")) {
				activityList.get(idx).finish();
				removeActivity(idx);
				bContinue = false;
				break;
			} else {
				activityList.get(idx).finish();
				removeActivity(idx);
				idx--;
			}
		}
		/************************ remove down to CropImageActivity end ************************/
	}
	
	/**
	 * Same top-down scan, looking for "CameraViewActivity" and giving false once "MainActivity" is
	 * reached first.
	 */
	public boolean getCameraViewActivity() {
		boolean isRtn = false;
		
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ search CameraViewActivity above MainActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("CameraViewActivity")) {
				isRtn = true;
				bContinue = false;
				break;
			} else if (ClassName.contains("MainActivity")) {
				bContinue = false;
				break;
			} else {
				idx--;
			}
		}
		/************************ search CameraViewActivity above MainActivity end ************************/
		
		return isRtn;
	}

	/**
	 * Unwinds down to and including the first "CameraViewActivity" from the top, or empties the
	 * list when none exists.
	 */
	public void removeCameraViewTop() {
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ remove down to CameraViewActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("CameraViewActivity")) {
				activityList.get(idx).finish();
				removeActivity(idx);
				bContinue = false;
				break;
			} else {
				activityList.get(idx).finish();
				removeActivity(idx);
				idx--;
			}
		}
		/************************ remove down to CameraViewActivity end ************************/
	}
	
	/**
	 * Same top-down scan, looking for "GMapVer2Activity" and bounded by the first "MainActivity".
	 */
	public boolean getGMapVer2Activity() {
		boolean isRtn = false;
		
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ search GMapVer2Activity above MainActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("GMapVer2Activity")) {
				isRtn = true;
				bContinue = false;
				break;
			} else if (ClassName.contains("MainActivity")) {
				bContinue = false;
				break;
			} else {
				idx--;
			}
		}
		/************************ search GMapVer2Activity above MainActivity end ************************/
		
		return isRtn;
	}

	/**
	 * Unwinds down to and including the first "GMapVer2Activity" from the top, or empties the list
	 * when none exists.
	 */
	public void removeMapViewTop() {
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ remove down to GMapVer2Activity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("GMapVer2Activity")) {
				activityList.get(idx).finish();
				removeActivity(idx);
				bContinue = false;
				break;
			} else {
				activityList.get(idx).finish();
				removeActivity(idx);
				idx--;
			}
		}
		/************************ remove down to GMapVer2Activity end ************************/
	}
	
	/**
	 * Finishes and removes every entry above the topmost "MainActivity", which is itself kept, and
	 * returns true only if at least one entry was removed. With no MainActivity the whole list is
	 * emptied, giving true unless it was already empty. Example: [Main, Text, Crop] leaves [Main]
	 * and returns true.
	 */
	public boolean removeMainTop() {
		boolean isRtn = false;
		
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ remove above MainActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("MainActivity")) {
				bContinue = false;
				break;
			} else {
				activityList.get(idx).finish();
				removeActivity(idx);
				idx--;
				isRtn = true;
			}
		}
		/************************ remove above MainActivity end ************************/
		
		return isRtn;
	}
	
	/**
	 * Unwinds to, but keeps, the topmost "BrowseImportViewActivity"; when there is none every
	 * entry is finished and removed.
	 */
	public void removeImportTop() {
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ remove above BrowseImportViewActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("BrowseImportViewActivity")) {
				bContinue = false;
				break;
			} else {
				activityList.get(idx).finish();
				removeActivity(idx);
				idx--;
			}
		}
		/************************ remove above BrowseImportViewActivity end ************************/
	}
	
	/**
	 * Works like removeImportTop, but the first entry from the top that matches either
	 * "BrowseImportViewActivity" or "NoteBookViewActivity" ends the unwind and is kept.
	 */
	public void removeOtherActivity() {
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ remove above BrowseImportViewActivity / NoteBookViewActivity start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			Activity act = activityList.get(idx);
			String ClassName = act.getComponentName().getClassName();
			if (ClassName.contains("BrowseImportViewActivity") ||
				ClassName.contains("NoteBookViewActivity") ) {
				bContinue = false;
				break;
			} else {
				activityList.get(idx).finish();
				removeActivity(idx);
				idx--;
			}
		}
		/************************ remove above BrowseImportViewActivity / NoteBookViewActivity end ************************/
	}
	
	/**
	 * Finishes and removes every entry one at a time from the top and leaves an empty list; on an
	 * empty list the loop ends at once.
	 */
	public void removeAll() {
		int size = activityList.size();
		boolean bContinue = true;
		
		/************************ remove all activities start ************************/
		int idx = size - 1;
		while(bContinue) {
			if (idx < 0) {
				bContinue = false;
				break;
			}
			
			activityList.get(idx).finish();
			removeActivity(idx);
			idx--;
		}
		/************************ remove all activities end ************************/
	}

	/**
	 * Returns 0 rather than throwing when the list is null.
	 */
	public int getActivitySize() {
		return activityList == null ? 0 : activityList.size();
	}
	
}
