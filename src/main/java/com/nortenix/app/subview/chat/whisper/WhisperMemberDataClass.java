/*
 * Holds one row of the whisper member list: a member's ID, name, image URL, and whether the row is
 * shown as checked.
 */
package com.nortenix.app.subview.chat.whisper;

public class WhisperMemberDataClass {
	public String memberID = "";
	public String memberName = "";
	public String memberImgUrl = "";
	public boolean isMemberCheck;
	
	public WhisperMemberDataClass(String _memberID, String _memberName, String _memberImgUrl, boolean _isMemberCheck) {
		memberID = _memberID;
		memberName = _memberName;
		memberImgUrl = _memberImgUrl;
		isMemberCheck = _isMemberCheck;
	}
}
