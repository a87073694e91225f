/*
 * Holds one received packet, made of a socket header, a document header, the payload bytes and two
 * flags, and parses that payload into typed message or drawing objects on demand. The constructors
 * take their own copy of the payload, so later writes to the caller's buffer do not reach it. Each
 * getter creates a fresh object and lets it read bufData through setByte in one of three ways:
 * from the start, from a given offset, or from a new array holding only the bytes after a read
 * length. The caller must pick the getter that matches the packet's content, since nothing here
 * checks the type.
 */
package com.nortenix.app.stream.socket;

import com.nortenix.app.stream.common.pnfDocCommon.*;
import com.nortenix.app.stream.common.pnfSend.*;
import com.nortenix.app.stream.common.pnfSvrCommon.*;

public class DoReceivePacketRead {
	public PNFSockHeader sockHeader = null;
	public PNFMSG_DocHeader docHeader = null;
	/**
	 * Stays null when the constructor got a null or zero-length array, so getters then hand null
	 * to setByte.
	 */
	public byte[] bufData = null;
	public boolean isAckReady = false;
	public boolean isPageData = false;
	
	/**
	 * Headers are rebuilt through their own constructors only when given; a null header leaves the
	 * field null. The payload is copied into a new array of the same length rather than kept by
	 * reference, so a caller that reuses its read buffer for the next packet leaves this one
	 * intact.
	 */
	public DoReceivePacketRead(PNFSockHeader _sockHeader, PNFMSG_DocHeader _docHeader, byte[] _bufData, boolean _isAckReady, boolean _isPageData) {
		
		if(_sockHeader != null) {
			sockHeader = new PNFSockHeader(_sockHeader);
		}
		
		if(_docHeader != null) {
			docHeader = new PNFMSG_DocHeader(_docHeader);
		}
		
		if(_bufData != null && _bufData.length > 0) {
			bufData = new byte[_bufData.length];
			System.arraycopy(_bufData, 0, bufData, 0, bufData.length);
		}
		isAckReady = _isAckReady;
		isPageData = _isPageData;
	}
	
	/**
	 * Applies the same null and empty rules as the other constructor; _src itself must be
	 * non-null, or reading its fields throws NullPointerException.
	 */
	public DoReceivePacketRead(DoReceivePacketRead _src) {
		if(_src.sockHeader != null) {
			sockHeader = new PNFSockHeader(_src.sockHeader);
		}
		
		if(_src.docHeader != null) {
			docHeader = new PNFMSG_DocHeader(_src.docHeader);
		}
		
		if(_src.bufData != null && _src.bufData.length > 0) {
			bufData = new byte[_src.bufData.length];
			System.arraycopy(_src.bufData, 0, bufData, 0, bufData.length);
		}
		isAckReady = _src.isAckReady;
		isPageData = _src.isPageData;
	}
	
	/**
	 * Nothing is cached: every call parses bufData again into a new instance, so two calls return
	 * separate objects.
	 */
	public PNFOBJ_Int getPNFOBJ_Int() {
		PNFOBJ_Int obj = new PNFOBJ_Int();
		obj.setByte(bufData);
		return obj;
	}
	
	/**
	 * The offset is passed straight to setByte, letting a caller parse a block that sits after
	 * data it has already read.
	 */
	public PNFOBJ_Int getPNFOBJ_Int(int _off) {
		PNFOBJ_Int obj = new PNFOBJ_Int();
		obj.setByte(bufData, _off);
		return obj;
	}
	
	public PNFMSG_Login getPNFMSG_Login() {
		PNFMSG_Login obj = new PNFMSG_Login();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFMSG_LoginErr getPNFMSG_LoginErr() {
		PNFMSG_LoginErr obj = new PNFMSG_LoginErr();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFMSG_Logout getPNFMSG_Logout() {
		PNFMSG_Logout obj = new PNFMSG_Logout();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFMSG_NotiNewDoc getPNFMSG_NotiNewDoc() {
		PNFMSG_NotiNewDoc obj = new PNFMSG_NotiNewDoc();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFMSG_SendUsr getPNFMSG_SendUsr() {
		PNFMSG_SendUsr obj = new PNFMSG_SendUsr();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFMSG_SendGrup getPNFMSG_SendGrup() {
		PNFMSG_SendGrup obj = new PNFMSG_SendGrup();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFMSGSEND_CHAT getPNFMSGSEND_Chat(int _off) {
		PNFMSGSEND_CHAT obj = new PNFMSGSEND_CHAT();
		obj.setByte(bufData, _off);
		return obj;
	}

	public PNFMSGSEND_RECEIVER getPNFMSGSEND_Receiver(int _off) {
		PNFMSGSEND_RECEIVER obj = new PNFMSGSEND_RECEIVER();
		obj.setByte(bufData, _off);
		return obj;
	}

	/**
	 * Copies the tail of the payload from _readLen to the end and parses only that. For example, a
	 * 100-byte payload with _readLen 40 gives a 60-byte array holding bufData[40..99], and
	 * _readLen 100 gives an empty array. _readLen must lie between 0 and bufData.length, or the
	 * array size goes negative or arraycopy throws.
	 */
	public PNFMSGSEND_UsrScreen getPNFMSGSEND_UsrScreen(int _readLen) {
		PNFMSGSEND_UsrScreen obj = new PNFMSGSEND_UsrScreen();
		byte[] bufSend = new byte[bufData.length - _readLen];
		System.arraycopy(bufData, _readLen, bufSend, 0, bufSend.length);
		obj.setByte(bufSend);
		return obj;
	}

	public PNFMSG_DocAck getPNFMSG_DocAck() {
		PNFMSG_DocAck obj = new PNFMSG_DocAck();
		obj.setByte(bufData);
		return obj;
	}

	public PNFMSG_DocReset getPNFMSG_DocReset() {
		PNFMSG_DocReset obj = new PNFMSG_DocReset();
		obj.setByte(bufData);
		return obj;
	}

	public PNFMSG_UsrType getPNFMSG_UsrType() {
		PNFMSG_UsrType obj = new PNFMSG_UsrType();
		obj.setByte(bufData);
		return obj;
	}


	public PNFOBJ_File getPNFOBJ_File() {
		PNFOBJ_File obj = new PNFOBJ_File();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFOBJ_Edit getPNFOBJ_Edit() {
		PNFOBJ_Edit obj = new PNFOBJ_Edit();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFOBJ_Multi getPNFOBJ_Multi() {
		PNFOBJ_Multi obj = new PNFOBJ_Multi();
		obj.setByte(bufData);
		return obj;	
	}
	
	public PNFOBJ_Edit_Item getPNFOBJ_Edit_Item(int _off) {
		PNFOBJ_Edit_Item obj = new PNFOBJ_Edit_Item();
		obj.setByte(bufData, _off);
		return obj;
	}
	
	public PNFOBJ_Edit_Line_Item getPNFOBJ_Edit_Line_Item(int _off) {
		PNFOBJ_Edit_Line_Item obj = new PNFOBJ_Edit_Line_Item();
		obj.setByte(bufData, _off);
		return obj;
	}
	
	public PNFOBJ_Eraser_Item_Add getPNFOBJ_Eraser_Item_Add() {
		PNFOBJ_Eraser_Item_Add obj = new PNFOBJ_Eraser_Item_Add();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFOBJ_Eraser_Item_Change getPNFOBJ_Eraser_Item_Change() {
		PNFOBJ_Eraser_Item_Change obj = new PNFOBJ_Eraser_Item_Change();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFOBJ_Scroll getPNFOBJ_Scroll() {
		PNFOBJ_Scroll obj = new PNFOBJ_Scroll();
		obj.setByte(bufData);
		obj.setByte(bufData);
		return obj;
	}
	
	/**
	 * Uses the same tail copy as getPNFMSGSEND_UsrScreen, so the same range rule on _readLen
	 * applies.
	 */
	public PNFOBJ_ObjSeq getPNFOBJ_ObjSeq(int _readLen) {
		PNFOBJ_ObjSeq obj = new PNFOBJ_ObjSeq();
		byte[] bufSend = new byte[bufData.length - _readLen];
		System.arraycopy(bufData, _readLen, bufSend, 0, bufSend.length);
		obj.setByte(bufSend);
		return obj;
	}
	
	public PNFOBJ_Pen getPNFOBJ_Pen() {
		PNFOBJ_Pen obj = new PNFOBJ_Pen();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFOBJ_Pen getPNFOBJ_Pen(int _off) {
		PNFOBJ_Pen obj = new PNFOBJ_Pen();
		obj.setByte(bufData, _off);
		return obj;
	}
	
	public PNFOBJ_PenSelect getPNFOBJ_PenSelect() {
		PNFOBJ_PenSelect obj = new PNFOBJ_PenSelect();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFOBJ_ActionBase getPNFOBJ_ActionBase() {
		PNFOBJ_ActionBase obj = new PNFOBJ_ActionBase();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFOBJ_FigureBase getPNFOBJ_FigureBase() {
		PNFOBJ_FigureBase obj = new PNFOBJ_FigureBase();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFOBJ_PenMov getPNFOBJ_PenMov() {
		PNFOBJ_PenMov obj = new PNFOBJ_PenMov();
		obj.setByte(bufData);
		return obj;
	}
	
	public PNFOBJ_PenEnd getPNFOBJ_PenEnd() {
		PNFOBJ_PenEnd obj = new PNFOBJ_PenEnd();
		obj.setByte(bufData);
		return obj;
	}

	public void getPNFOBJ_Eraser() {
		if(docHeader.dtSize == 0) {		// 지우개 객체
			
		}
	}

	public PNFOBJ_TextSelect getPNFOBJ_TextSelect() {
		PNFOBJ_TextSelect obj = new PNFOBJ_TextSelect();
		obj.setByte(bufData);
		return obj;
	}

	public PNFOBJ_TextSelect getPNFOBJ_TextSelect(int _off) {
		PNFOBJ_TextSelect obj = new PNFOBJ_TextSelect();
		obj.setByte(bufData, _off);
		return obj;
	}

	public PNFOBJ_Text getPNFOBJ_Text() {
		PNFOBJ_Text obj = new PNFOBJ_Text();
		obj.setByte(bufData);
		return obj;
	}

	public PNFOBJ_Text getPNFOBJ_Text(int _off) {
		PNFOBJ_Text obj = new PNFOBJ_Text();
		obj.setByte(bufData, _off);
		return obj;
	}
	
	
}
