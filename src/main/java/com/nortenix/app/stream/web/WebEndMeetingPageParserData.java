/*
 * Holds one page's ID and user ID, together with the list of old/new object ID pairs recorded for
 * that page.
 */
package com.nortenix.app.stream.web;

import java.util.ArrayList;

public class WebEndMeetingPageParserData {
	
		public long pageID;					//페이지 인덱스
	    public String usrID;							//유저 아이디
	    public ArrayList<WebEndMeetingParserData> dataList = null; 		//개체 아이디 리스트    
    
    public WebEndMeetingPageParserData(){
    	pageID = 0;
    	usrID = "";
    	dataList = new ArrayList<WebEndMeetingParserData>();
    }
    
    /**
     * This constructor leaves dataList to addItem, which creates the list on first use. A page
     * built here therefore starts with exactly the one given entry.
     */
    public WebEndMeetingPageParserData(long _pageID, String _usrID, WebEndMeetingParserData _data){
    	pageID = _pageID;
    	usrID = _usrID;
    	addItem(_data);
    }
    
    public void addItem(WebEndMeetingParserData _data){
    	if(dataList == null){
    		dataList = new ArrayList<WebEndMeetingParserData>();
    	}
    	dataList.add(_data);
    }
    
    public void clear(){
    	pageID = 0;
    	usrID = "";
    	dataList.clear();
    }
}
