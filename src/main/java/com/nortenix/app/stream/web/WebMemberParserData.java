/*
 * Plain holder for one member entry of the member list: ID, name, type and image path, all kept as
 * strings that start empty.
 */
package com.nortenix.app.stream.web;

public class WebMemberParserData {
	
	public String usrId;
	public String usrName;
	public String usrType;
	public String usrImgPath;
	
	public WebMemberParserData() {
		usrId = "";
		usrName = "";
		usrType = "";
		usrImgPath = "";
	}
	
	public WebMemberParserData(WebMemberParserData data) {
		
		usrId = data.usrId;
		usrName = data.usrName;
		usrType = data.usrType;
		usrImgPath = data.usrImgPath;
	}
	
	/**
	 * Returns the object to the same state the no-argument constructor gives, so one instance can
	 * be reused for the next entry.
	 */
	public void clear() {
		usrId = "";
		usrName = "";
		usrType = "";
		usrImgPath = "";
	}
	
}
