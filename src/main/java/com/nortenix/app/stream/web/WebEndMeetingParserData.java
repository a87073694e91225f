/*
 * Pairs an object's earlier ID with its current ID. The copy constructor duplicates both values,
 * and clear resets both to zero.
 */
package com.nortenix.app.stream.web;

public class WebEndMeetingParserData {

	public long oldObjID;  //이전  개체 아이디
	public long newObjID;  //현재 개체 아이디

    public WebEndMeetingParserData(){
    	oldObjID = 0;
        newObjID = 0;
    }
    
    public WebEndMeetingParserData(WebEndMeetingParserData data){
    	oldObjID = data.oldObjID;
        newObjID = data.newObjID;

    }
    
    public void addItem(String pageID){
    	
    }
    
    public void clear(){
    	oldObjID = 0;
    	newObjID = 0;
    }
}
