/*
 * Turns protocol codes into readable labels for log messages. Each static method switches on one
 * code family from PNFSockCommand, pnfSend or StreamDefine and returns the matching constant name
 * as text. No state is kept and the methods do not call one another. An unmatched code falls
 * through to the default branch, and the method returns String.valueOf of the input, so a caller
 * always gets a non-null string.
 */
package com.nortenix.app.stream;

import com.nortenix.app.stream.common.PNFSockCommand;
import com.nortenix.app.stream.common.pnfSend;

// 상황에 따른 debug용 Msg
public class StreamDebug {

	/**
	 * Labels top-level socket commands. The fallback for an unknown char is that character itself
	 * as a one-character string, not its numeric code, so a control character prints as an
	 * invisible character; cast to int when logging if the number is needed.
	 */
	static public String getNameSOCKCMD(char cmd)
	{
		String rtnStr = String.valueOf(cmd);
		
		// Java requires every case label here to be a distinct compile-time constant, so adding a
		// PNFSockCommand constant whose value equals one already in this switch stops the class
		// from compiling.
		switch(cmd)
		{
			case PNFSockCommand.SOCKCMD_Syn			: rtnStr = "SOCKCMD_Syn" ;break;
			case PNFSockCommand.SOCKCMD_Alive		: rtnStr = "SOCKCMD_Alive" ;break;
			
			case PNFSockCommand.SOCKCMD_Send			: rtnStr = "SOCKCMD_Send" ;break;
			case PNFSockCommand.SOCKCMD_SendGrup			: rtnStr = "SOCKCMD_SendGrup" ;break;
			case PNFSockCommand.SOCKCMD_ChangeUsrType			: rtnStr = "SOCKCMD_ChangeUsrType" ;break;
			
			case PNFSockCommand.SOCKCMD_Login		: rtnStr = "SOCKCMD_Login" ;break;
			case PNFSockCommand.SOCKCMD_LoginErr		: rtnStr = "SOCKCMD_LoginErr" ;break;
			case PNFSockCommand.SOCKCMD_LoginUsr		: rtnStr = "SOCKCMD_LoginUsr" ;break;
			case PNFSockCommand.SOCKCMD_LoginOwnerAck		: rtnStr = "SOCKCMD_LoginOwnerAck" ;break;
			case PNFSockCommand.SOCKCMD_LoginOwnerNack		: rtnStr = "SOCKCMD_LoginOwnerNack" ;break;
			case PNFSockCommand.SOCKCMD_LoginForce		: rtnStr = "SOCKCMD_LoginForce" ;break;
			case PNFSockCommand.SOCKCMD_LogoutOwner		: rtnStr = "SOCKCMD_LogoutOwner" ;break;
			case PNFSockCommand.SOCKCMD_LogoutUsr		: rtnStr = "SOCKCMD_LogoutUsr" ;break;
			case PNFSockCommand.SOCKCMD_NotiStay			: rtnStr = "SOCKCMD_NotiStay" ;break;
			case PNFSockCommand.SOCKCMD_NotiNewDoc			: rtnStr = "SOCKCMD_NotiNewDoc" ;break;
					
			case PNFSockCommand.SOCKCMD_BootGroupUser		: rtnStr = "SOCKCMD_BootGroupUser" ;break;
			case PNFSockCommand.SOCKCMD_BootDupLogin		: rtnStr = "SOCKCMD_BootDupLogin" ;break;
			case PNFSockCommand.SOCKCMD_BootTimeOut		: rtnStr = "SOCKCMD_BootTimeOut" ;break;
			case PNFSockCommand.SOCKCMD_AppDown		: rtnStr = "SOCKCMD_AppDown" ;break;
			case PNFSockCommand.SOCKCMD_Disconnect		: rtnStr = "SOCKCMD_Disconnect" ;break;
			
			case PNFSockCommand.SOCKCMD_UsrList			: rtnStr = "SOCKCMD_UsrList" ;break;
			case PNFSockCommand.SOCKCMD_ReqUsrDoc			: rtnStr = "SOCKCMD_ReqUsrDoc" ;break;
			case PNFSockCommand.SOCKCMD_UsrDoc			: rtnStr = "SOCKCMD_UsrDoc" ;break;
			case PNFSockCommand.SOCKCMD_UsrDocFinish			: rtnStr = "SOCKCMD_UsrDocFinish" ;break;
			
			case PNFSockCommand.SOCKCMD_ReqUsrSeq			: rtnStr = "SOCKCMD_ReqUsrSeq" ;break;
			case PNFSockCommand.SOCKCMD_UsrSeq			: rtnStr = "SOCKCMD_UsrSeq" ;break;
			case PNFSockCommand.SOCKCMD_Doc			: rtnStr = "SOCKCMD_Doc" ;break;
			
			case PNFSockCommand.SOCKCMD_DocReset			: rtnStr = "SOCKCMD_DocReset" ;break;
			case PNFSockCommand.SOCKCMD_DocAck			: rtnStr = "SOCKCMD_DocAck" ;break;
			case PNFSockCommand.SOCKCMD_DocNack			: rtnStr = "SOCKCMD_DocNack" ;break;
			case PNFSockCommand.SOCKCMD_DocReq			: rtnStr = "SOCKCMD_DocReq" ;break;
			case PNFSockCommand.SOCKCMD_DocAckReady			: rtnStr = "SOCKCMD_DocAckReady" ;break;
			
			default: break;
		}
		
		return rtnStr;
	}
	
	/**
	 * Names only the top-level object kind; the sub-type codes for lines, rectangles, triangles,
	 * ellipses and erasers are named by their own methods below.
	 */
	static public String getNameOBJTYPE(char ObjType)
	{
		String rtnStr = String.valueOf(ObjType);
		
		switch(ObjType)
		{
			case PNFSockCommand.OBJTYPE_Eraser: 			rtnStr = "OBJTYPE_Eraser" ;break;
			case PNFSockCommand.OBJTYPE_Line: 		rtnStr = "OBJTYPE_Line" ;break;
			case PNFSockCommand.OBJTYPE_Triangle: 			rtnStr = "OBJTYPE_Triangle" ;break;
			case PNFSockCommand.OBJTYPE_Rectangle: 			rtnStr = "OBJTYPE_Rectangle" ;break;
			case PNFSockCommand.OBJTYPE_Ellipse: 			rtnStr = "OBJTYPE_Ellipse" ;break;
			case PNFSockCommand.OBJTYPE_Pen: 			rtnStr = "OBJTYPE_Pen" ;break;
			case PNFSockCommand.OBJTYPE_HPen: 			rtnStr = "OBJTYPE_HPen" ;break;
			case PNFSockCommand.OBJTYPE_BPen: 			rtnStr = "OBJTYPE_BPen" ;break;
			case PNFSockCommand.OBJTYPE_TEXT: 		rtnStr = "OBJTYPE_TEXT" ;break;
			case PNFSockCommand.OBJTYPE_File: 		rtnStr = "OBJTYPE_File" ;break;
			case PNFSockCommand.OBJTYPE_Audio: 		rtnStr = "OBJTYPE_Audio" ;break;
			case PNFSockCommand.OBJTYPE_Image: 		rtnStr = "OBJTYPE_Image" ;break;
			case PNFSockCommand.OBJTYPE_Background: 		rtnStr = "OBJTYPE_Background" ;break;
			case PNFSockCommand.OBJTYPE_BackGround_ADD: 		rtnStr = "OBJTYPE_BackGround_ADD" ;break;
			case PNFSockCommand.OBJTYPE_Edit: 		rtnStr = "OBJTYPE_Edit" ;break;
			case PNFSockCommand.OBJTYPE_Action: 		rtnStr = "OBJTYPE_Action" ;break;
		
			default: break;
		}
		return rtnStr;
	}
	
	
	/**
	 * Recognises only the seven OBJERASE constants listed; any other char comes back as itself.
	 */
	static public String getNameOBJERASE(char suboType)
	{
		String rtnStr = String.valueOf(suboType);
		
		switch(suboType)
		{
			case PNFSockCommand.OBJERASE_Stroke: 			rtnStr = "OBJERASE_Stroke" ;break;
			case PNFSockCommand.OBJERASE_FreeB: 		rtnStr = "OBJERASE_FreeB" ;break;
			case PNFSockCommand.OBJERASE_CutB: 		rtnStr = "OBJERASE_CutB" ;break;
			case PNFSockCommand.OBJERASE_CutS: 		rtnStr = "OBJERASE_CutS" ;break;
			case PNFSockCommand.OBJERASE_CutM: 		rtnStr = "OBJERASE_CutM" ;break;
			case PNFSockCommand.OBJERASE_FreeS: 		rtnStr = "OBJERASE_FreeS" ;break;
			case PNFSockCommand.OBJERASE_Region: 		rtnStr = "OBJERASE_Region" ;break;
		
			default: break;
		}
		
		return rtnStr;
	}
	
	/**
	 * Names OBJACT codes, covering page, lock, attention, boot-out, new-page and scroll entries;
	 * unmatched codes return as the raw char.
	 */
	static public String getNameOBJACT(char cmdType)
	{
		String rtnStr = String.valueOf(cmdType);
		
		switch(cmdType)
			{
				case PNFSockCommand.OBJACT_PageAdd: 			rtnStr = "OBJACT_PageAdd" ;break;
				case PNFSockCommand.OBJACT_PageDel: 		rtnStr = "OBJACT_PageDel" ;break;
				case PNFSockCommand.OBJACT_PageNext: 		rtnStr = "OBJACT_PageNext" ;break;
				case PNFSockCommand.OBJACT_PagePrev: 		rtnStr = "OBJACT_PagePrev" ;break;
				case PNFSockCommand.OBJACT_ClearAll: 		rtnStr = "OBJACT_ClearAll" ;break;
				case PNFSockCommand.OBJACT_EraseStroke: 		rtnStr = "OBJACT_EraseStroke" ;break;
				case PNFSockCommand.OBJACT_PageGoto: 		rtnStr = "OBJACT_PageGoto" ;break;
				case PNFSockCommand.OBJACT_PageInsert: 		rtnStr = "OBJACT_PageInsert" ;break;
				case PNFSockCommand.OBJACT_PageAck: 		rtnStr = "OBJACT_PageAck" ;break;
				
				case PNFSockCommand.OBJACT_Lock: 		rtnStr = "OBJACT_Lock" ;break;
				case PNFSockCommand.OBJACT_UnLock: 		rtnStr = "OBJACT_UnLock" ;break;
				case PNFSockCommand.OBJACT_Attention: 		rtnStr = "OBJACT_Attention" ;break;
				case PNFSockCommand.OBJACT_UnAttention: 		rtnStr = "OBJACT_UnAttention" ;break;
				case PNFSockCommand.OBJACT_BootOut: 		rtnStr = "OBJACT_BootOut" ;break;
				
				case PNFSockCommand.OBJACT_NewPage: 		rtnStr = "OBJACT_NewPage" ;break;
				case PNFSockCommand.OBJACT_Scroll: 			rtnStr = "OBJACT_Scroll" ;break;
				default: break;
			}
		
		return rtnStr;
	}
	
	/**
	 * Names OBJCMD codes. The two groups of cases are split only by a blank line and share one
	 * switch, so their values must not overlap.
	 */
	static public String getNameOBJCMD(char cmdType)
	{
		String rtnStr = String.valueOf(cmdType);
		
		switch(cmdType)
		{
			case PNFSockCommand.OBJCMD_None: 			rtnStr = "OBJCMD_None" ;break;
			case PNFSockCommand.OBJCMD_Start: 		rtnStr = "OBJCMD_Start" ;break;
			case PNFSockCommand.OBJCMD_Move: 		rtnStr = "OBJCMD_Move" ;break;		
			case PNFSockCommand.OBJCMD_End: 		rtnStr = "OBJCMD_End" ;break;		
			case PNFSockCommand.OBJCMD_Select: 		rtnStr = "OBJCMD_Select" ;break;
			
			case PNFSockCommand.OBJCMD_SERVER: 		rtnStr = "OBJCMD_SERVER" ;break;		
			case PNFSockCommand.OBJCMD_LOCAL: 		rtnStr = "OBJCMD_LOCAL" ;break;
			case PNFSockCommand.OBJCMD_EDIT: 		rtnStr = "OBJCMD_EDIT" ;break;		
			case PNFSockCommand.OBJCMD_MULTI: 			rtnStr = "OBJCMD_MULTI" ;break;		
			case PNFSockCommand.OBJCMD_CHANGE: 			rtnStr = "OBJCMD_CHANGE" ;break;				
			case PNFSockCommand.OBJCMD_ADD: 			rtnStr = "OBJCMD_ADD" ;break;			
			
			default: break;
		}
		
		return rtnStr;
	}


	/**
	 * Reads pnfSend constants rather than PNFSockCommand ones, so a char value can get a different
	 * label here than in getNameSOCKCMD.
	 */
	static public String getNameSOCKSendCmd(char cmd) {
			
			String rtnStr = String.valueOf(cmd);
			
			switch(cmd)
			{
				case pnfSend.SOCKSendCmd_UsrScreen_Request			: rtnStr = "SOCKSendCmd_UsrScreen_Request" ;break;
				case pnfSend.SOCKSendCmd_UsrScreen_Reply		: rtnStr = "SOCKSendCmd_UsrScreen_Reply" ;break;
				
				case pnfSend.SOCKSendCmd_UsrScreen_Request2		: rtnStr = "SOCKSendCmd_UsrScreen_Request2" ;break;
				case pnfSend.SOCKSendCmd_UsrScreen_Reply2		: rtnStr = "SOCKSendCmd_UsrScreen_Reply2" ;break;
				
				case pnfSend.SOCKSendCmd_ShareBoard		: rtnStr = "SOCKSendCmd_ShareBoard" ;break;
				case pnfSend.SOCKSendCmd_ShareBoardData		: rtnStr = "SOCKSendCmd_ShareBoardData" ;break;
				
				case pnfSend.SOCKSendCmd_Chat			: rtnStr = "SOCKSendCmd_Chat" ;break;
				
				//group mode send command	
				case pnfSend.SOCKSendCmd_GrupMod_Default		: rtnStr = "SOCKSendCmd_GrupMod_Default" ;break;
						
				case pnfSend.SOCKSendCmd_GrupMod_Attention		: rtnStr = "SOCKSendCmd_GrupMod_Attention" ;break;
				case pnfSend.SOCKSendCmd_GrupMod_UnAttention		: rtnStr = "SOCKSendCmd_GrupMod_UnAttention" ;break;
				
				case pnfSend.SOCKSendCmd_GrupMod_Lock		: rtnStr = "SOCKSendCmd_GrupMod_Lock" ;break;
				case pnfSend.SOCKSendCmd_GrupMod_UnLock		: rtnStr = "SOCKSendCmd_GrupMod_UnLock" ;break;
				
				case pnfSend.SOCKSendCmd_Usr_Boot		: rtnStr = "SOCKSendCmd_Usr_Boot" ;break;
				
				case pnfSend.SOCKSendCmd_Grup_BroadcastLogin		: rtnStr = "SOCKSendCmd_Grup_BroadcastLogin" ;break;
				case pnfSend.SOCKSendCmd_Grup_BroadcastLogout		: rtnStr = "SOCKSendCmd_Grup_BroadcastLogout" ;break;

				// These two codes are matched by literal char value instead of a named pnfSend
				// constant, so changing a constant elsewhere will not move these labels; they must
				// also stay distinct from every pnfSend value above or the switch will not
				// compile.
				case '\u00c0'		: rtnStr = "SOCKSendCmd_GrupMod_Share" ;break;
				case '\u00c1'		: rtnStr = "SOCKSendCmd_GrupMod_UnShare" ;break;
				
				default: break;
			}
			
			
		return rtnStr;
	}
	
	
	/**
	 * Takes only the sub-type char, so it cannot tell whether the object is a line; a code from
	 * another family returns whatever line label shares its value, or the raw char.
	 */
	static public String getNameLineOBJTypeSub(char ObjTypeSub)
	{
		String rtnStr = String.valueOf(ObjTypeSub);
		
		switch(ObjTypeSub)
		{
			case PNFSockCommand.OBJLINE_Seg: 			rtnStr = "OBJLINE_Seg" ;break;
			case PNFSockCommand.OBJLINE_Arrow_L:		rtnStr = "OBJLINE_Arrow_L" ;break;
			case PNFSockCommand.OBJLINE_Arrow_R:		rtnStr = "OBJLINE_Arrow_R" ;break;
			case PNFSockCommand.OBJLINE_Arrow_B:		rtnStr = "OBJLINE_Arrow_B" ;break;	
			
			default: break;
		}
		
		return rtnStr;
	}

	
	/**
	 * Names the three OBJRECTANGLE sub-types; like the other sub-type methods it sees only the
	 * sub-type char and falls back to that char.
	 */
	static public String getNameRectOBJTypeSub(char ObjTypeSub)
	{
		String rtnStr = String.valueOf(ObjTypeSub);
		
		switch(ObjTypeSub)
		{
			case PNFSockCommand.OBJRECTANGLE_Square: 			rtnStr = "OBJRECTANGLE_Square" ;break;
			case PNFSockCommand.OBJRECTANGLE_Rect:		rtnStr = "OBJRECTANGLE_Rect" ;break;
			case PNFSockCommand.OBJRECTANGLE_Rhombus:		rtnStr = "OBJRECTANGLE_Rhombus" ;break;
			
			default: break;
		}
		
		return rtnStr;
	}
	
	/**
	 * Names the four OBJTRIANGLE sub-types; any other char is returned as itself.
	 */
	static public String getNameTrangleOBJTypeSub(char ObjTypeSub)
	{
		String rtnStr = String.valueOf(ObjTypeSub);
		
		switch(ObjTypeSub)
		{
			case PNFSockCommand.OBJTRIANGLE_Regular: 			rtnStr = "OBJTRIANGLE_Regular" ;break;
			case PNFSockCommand.OBJTRIANGLE_Right_R:		rtnStr = "OBJTRIANGLE_Right_R" ;break;
			case PNFSockCommand.OBJTRIANGLE_Right_L:		rtnStr = "OBJTRIANGLE_Right_L" ;break;	
			case PNFSockCommand.OBJTRIANGLE_ISO:		rtnStr = "OBJTRIANGLE_ISO" ;break;	
			
			default: break;
		}
		
		return rtnStr;
	}
	
	/**
	 * Names the three OBJELLIPSE sub-types; any other char is returned as itself.
	 */
	static public String getNameEllipseOBJTypeSub(char ObjTypeSub)
	{
		String rtnStr = String.valueOf(ObjTypeSub);
		
		switch(ObjTypeSub)
		{
			case PNFSockCommand.OBJELLIPSE_Round	: 		rtnStr = "OBJELLIPSE_Round" ;break;
			case PNFSockCommand.OBJELLIPSE_Ellipse	:	rtnStr = "OBJELLIPSE_Ellipse" ;break;
			case PNFSockCommand.OBJELLIPSE_FanShape: 		rtnStr = "OBJELLIPSE_FanShape" ;break;					
			default: break;
		}		
		return rtnStr;
	}
	
	
	/**
	 * Takes a signed byte, so the fallback is its decimal text: a byte of 9 gives "9", and a byte
	 * whose unsigned value is 200 gives "-56".
	 */
	static public String getNameDocApp(byte docAppType)
	{
		String rtnStr = String.valueOf(docAppType);
		
		// Switching on a byte needs each APP_TYPE constant to be a compile-time constant that fits
		// in the byte range.
		switch(docAppType)
		{
			case StreamDefine.APP_TYPE_EQUILNOTE: 		rtnStr = "APP EQUILNOTE" ;break;
			case StreamDefine.APP_TYPE_SCRAPBOOK	: 		rtnStr = "APP SCRAPBOOK" ;break;			
			default: break;
		}		
		return rtnStr;
	}
	
	
	/**
	 * Labels OS_TYPE codes with the same signed decimal fallback as getNameDocApp; OS_TYPE_NONE
	 * has its own label instead of using the fallback.
	 */
	static public String getNameDocOS(byte docOsType)
	{
		String rtnStr = String.valueOf(docOsType);
		
		switch(docOsType)
		{
			case StreamDefine.OS_TYPE_NONE			: 		rtnStr = "OS NONE" ;break;
			case StreamDefine.OS_TYPE_WINDOW			: 		rtnStr = "OS WINDOW" ;break;	
			case StreamDefine.OS_TYPE_IOS			: 		rtnStr = "OS IOS" ;break;
			case StreamDefine.OS_TYPE_MAC			: 		rtnStr = "OS MAC" ;break;
			case StreamDefine.OS_TYPE_ANDROID			: 		rtnStr = "OS ANDROID" ;break;	
			case StreamDefine.OS_TYPE_LINUX			: 		rtnStr = "OS LINUX" ;break;		
			default: break;
		}		
		return rtnStr;
	}
	
}
