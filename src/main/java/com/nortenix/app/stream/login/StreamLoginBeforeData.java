package com.nortenix.app.stream.login;

/**
 * Every field starts as an empty string rather than null, even when the client never fills it in.
 */
public class StreamLoginBeforeData {
	
	// client data
	public String nm = "";	// 	- 닉네임
	public String img = "";	// - 패턴
	
	// stream data
	public String mt = "";	// - Mobile Device Type
	public String mc = "";	// - Mobile Country
	public String mp = "";	// - Mobile Providers
	public String id = "";	// - Unique Device ID
	public String c = "";
	
	public StreamLoginBeforeData() {
		
	}
}
