/*
 * One row's state for the file list: book ID, host flag, display name and check flag. clear resets
 * only the name and the check.
 */
package com.nortenix.app.subview.more;

public class LoadfileListCellData {
	
	long bookID = 0;
	boolean streamHost = false;
	String cellName = "";
	boolean cellCheck = false;
	
	//************************************************************************************* set
	
	public void setCellDataCheck(boolean _check) {
		cellCheck = _check;
	}
	
	//************************************************************************************* 
	
	public void clear() {
		cellName = "";
		cellCheck = false;
	}
	
	
}
