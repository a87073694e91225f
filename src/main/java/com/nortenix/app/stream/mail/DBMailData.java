/*
 * Pairs a mail address with a flag that the DB mail adapter shows as a check mark.
 */
package com.nortenix.app.stream.mail;

public class DBMailData {
	public String address = "";
	public boolean isCheck = false;
	
	public DBMailData(String _address, boolean _isCheck ) {
		address = _address;
		isCheck = _isCheck;
	}
}
