/*
 * Holds five string fields parsed from a server response, each starting empty rather than null.
 * The copy constructor duplicates all five, and setData assigns one field chosen by its name.
 */
package com.nortenix.app.svresource;

public class PNFSvrResParserData {
	public String rtn = "";
	public String tp = "";
	public String url = "";
	public String ts = "";
	public String msg = "";
	
	public PNFSvrResParserData()
	{
	
	}
	
	public PNFSvrResParserData(PNFSvrResParserData data)
	{
		this.rtn = data.rtn;
		this.tp = data.tp;
		this.url = data.url;
		this.ts = data.ts;
		this.msg = data.msg;
	}
	
	/**
	 * Names other than the five are ignored without error, and a null data_name throws
	 * NullPointerException.
	 */
	public void setData(String data_name, String data){
		if(data_name.equals("rtn")){
			this.rtn = data;
		}else if(data_name.equals("tp")){
			this.tp = data;
		}else if(data_name.equals("url")){
			this.url = data;
		}else if(data_name.equals("ts")){	
			this.ts = data;
		}else if(data_name.equals("msg")){			
			this.msg = data;
		}		
	}
}
