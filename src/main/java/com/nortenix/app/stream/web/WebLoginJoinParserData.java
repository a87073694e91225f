/*
 * Holds one parsed login/join response as strings, filled field by field through setData from
 * name/value pairs. Every field starts as an empty string, so a name the response never supplies
 * reads back as "" rather than null.
 */
package com.nortenix.app.stream.web;

public class WebLoginJoinParserData {
	
	public String rtn;
	public String grupname;
	public String code;
	public String cookie;
	public String img;
	public String ParticipantsLimit;
	public String SharingLimit;
	public String ip;
	public String webport;
	public String sockport;
	public String errfin;
	public String errdesc;
	public String msg;
	
	public WebLoginJoinParserData() {
		
		rtn = "";
		grupname = "";
		code = "";
		cookie = "";
		img = "";
		ParticipantsLimit = "";
		SharingLimit = "";
		ip = "";
		webport = "";
		sockport = "";
		errfin = "";
		errdesc = "";
		msg = "";
	}
	
	/**
	 * Copies each String reference; Strings are immutable, so reassigning a field in either object
	 * never affects the other.
	 */
	public WebLoginJoinParserData(WebLoginJoinParserData data) {
		
		rtn = data.rtn;
		grupname = data.grupname;
		code = data.code;
		cookie = data.cookie;
		img = data.img;
		ParticipantsLimit = data.ParticipantsLimit;
		SharingLimit = data.SharingLimit;
		ip = data.ip;
		webport = data.webport;
		sockport = data.sockport;
		errfin = data.errfin;
		errdesc = data.errdesc;
		msg = data.msg;
	}
	
	/**
	 * Names match exactly and case-sensitively; an unknown name, or one with different case, is
	 * silently ignored, and a null name throws.
	 */
	public void setData(String name, String value) {
		
		if (name.equals("rtn") == true) 
		{
			rtn = value;
		} 
		else if (name.equals("grupname") == true) 
		{
			grupname = value;
		} 
		else if (name.equals("code") == true) 
		{
			code = value;
		} 
		else if (name.equals("cookie") == true) 
		{
			cookie = value;
		} 
		else if (name.equals("img") == true) 
		{
			img = value;
		} 
		else if (name.equals("ParticipantsLimit") == true) 
		{
			ParticipantsLimit = value;
		} 
		else if (name.equals("SharingLimit") == true) 
		{
			SharingLimit = value;
		} 
		else if (name.equals("ip") == true) 
		{
			ip = value;
		} 
		else if (name.equals("webport") == true) 
		{
			webport = value;
		} 
		else if (name.equals("sockport") == true) 
		{
			sockport = value;
		} 
		else if (name.equals("fin") == true) 
		{
			errfin = value;
		} 
		else if (name.equals("errdesc") == true) 
		{
			errdesc = value;
		} 
		else if (name.equals("msg") == true) 
		{
			msg = value;
		}
	}
	
}
