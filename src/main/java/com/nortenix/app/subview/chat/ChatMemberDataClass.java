/*
 * Holds one chat participant and turns the numeric member type into a short code when the object
 * is built.
 */
package com.nortenix.app.subview.chat;

public class ChatMemberDataClass {
    public String memberID;
    public String memberName;
    public String memberImgUrl;
    public String memberType;
    
    public ChatMemberDataClass(String _memberID, String _memberName, String _memberImgUrl, int _memberType){
        memberID = _memberID;
        memberName = _memberName;
        memberImgUrl = _memberImgUrl;
        // The code depends only on the int: 0 gives "O", 18 gives "MW", and any other value gives
        // "MR".
        if(_memberType == 0){
        	memberType = "O";
        }
        else if(_memberType == 18){
        	memberType = "MW";
        }
        else{
        	memberType = "MR";
        }
    }
}
