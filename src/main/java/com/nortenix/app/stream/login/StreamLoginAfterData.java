/*
 * Plain holder of stream login fields. Each field starts as an empty string, not null.
 */
package com.nortenix.app.stream.login;

public class StreamLoginAfterData {

	// stream data
	public String mt = "";
	public String mc = "";
	public String mp = "";
	public String c = "";
	public String id = ""; 
	public String fin = "";
	
	public StreamLoginAfterData() { }
}
