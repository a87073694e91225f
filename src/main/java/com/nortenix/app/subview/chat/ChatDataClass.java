/*
 * Holds one chat message for the chat list rows: who sent it, whether it is the local user's own
 * text, the optional whisper recipients, and the message body.
 */
package com.nortenix.app.subview.chat;

import java.util.List;

public class ChatDataClass {
    public boolean isMyChatText;
    public String chatIconUrl;
    public String chatID;
    public List<String> whisperNameList;
    public String chatName;
    public String chatText;
    
    /**
     * The recipient list is stored as passed, so later changes to that list show up here; null or
     * empty means a normal, non-whisper message.
     */
    public ChatDataClass(boolean _isMyChatText, String _chatIconUrl, String _chatID, String _chatName, List<String> _whisperNameList, String _chatText){
        isMyChatText = _isMyChatText;
        chatIconUrl = _chatIconUrl;
        chatID = _chatID;
        whisperNameList = _whisperNameList;
        chatName = _chatName;
        chatText = _chatText;
    }
}
