/*
 * Pairs a member ID with a name; initCellData checks rows by memberID.
 */
package com.nortenix.app.subview.chat.whisper;

public class WhisperSendDataClass {
	public String memberID = "";
	public String memberName = "";
	
	public WhisperSendDataClass(String _memberID, String _memberName) {
		memberID = _memberID;
		memberName = _memberName;
	}
}
