package com.nortenix.app.stream;

// 상황에 따른 debug용 Msg
public class StreamDebug {

	static public String getNameSOCKCMD(char cmd)
	{
		String rtnStr = String.valueOf(cmd);
		
		switch(cmd)
		{
			case '\0'			: rtnStr = "SOCKCMD_Syn" ;break;
			case '\u0001'		: rtnStr = "SOCKCMD_Alive" ;break;
			
			case '*'			: rtnStr = "SOCKCMD_Send" ;break;
			case '+'			: rtnStr = "SOCKCMD_SendGrup" ;break;
			case '@'			: rtnStr = "SOCKCMD_ChangeUsrType" ;break;
			
			case '\u0010'		: rtnStr = "SOCKCMD_Login" ;break;
			case '\u0011'		: rtnStr = "SOCKCMD_LoginErr" ;break;
			case '\u0012'		: rtnStr = "SOCKCMD_LoginUsr" ;break;
			case '\u0013'		: rtnStr = "SOCKCMD_LoginOwnerAck" ;break;
			case '\u0014'		: rtnStr = "SOCKCMD_LoginOwnerNack" ;break;
			case '\u0015'		: rtnStr = "SOCKCMD_LoginForce" ;break;
			case '\u001e'		: rtnStr = "SOCKCMD_LogoutOwner" ;break;
			case '\u001f'		: rtnStr = "SOCKCMD_LogoutUsr" ;break;
			case '!'			: rtnStr = "SOCKCMD_NotiStay" ;break;
			case ' '			: rtnStr = "SOCKCMD_NotiNewDoc" ;break;
					
			case '\u00a1'		: rtnStr = "SOCKCMD_BootGroupUser" ;break;
			case '\u00a0'		: rtnStr = "SOCKCMD_BootDupLogin" ;break;
			case '\u00a2'		: rtnStr = "SOCKCMD_BootTimeOut" ;break;
			case '\u00c0'		: rtnStr = "SOCKCMD_AppDown" ;break;
			case '\u00c1'		: rtnStr = "SOCKCMD_Disconnect" ;break;
			
			case 'A'			: rtnStr = "SOCKCMD_UsrList" ;break;
			case 'R'			: rtnStr = "SOCKCMD_ReqUsrDoc" ;break;
			case 'S'			: rtnStr = "SOCKCMD_UsrDoc" ;break;
			case 'Z'			: rtnStr = "SOCKCMD_UsrDocFinish" ;break;
			
			case 'P'			: rtnStr = "SOCKCMD_ReqUsrSeq" ;break;
			case 'Q'			: rtnStr = "SOCKCMD_UsrSeq" ;break;
			case '0'			: rtnStr = "SOCKCMD_Doc" ;break;
			
			case '?'			: rtnStr = "SOCKCMD_DocReset" ;break;
			case ':'			: rtnStr = "SOCKCMD_DocAck" ;break;
			case ';'			: rtnStr = "SOCKCMD_DocNack" ;break;
			case '1'			: rtnStr = "SOCKCMD_DocReq" ;break;
			case '2'			: rtnStr = "SOCKCMD_DocAckReady" ;break;
			
			default: break;
		}
		
		return rtnStr;
	}
	
	static public String getNameOBJTYPE(char ObjType)
	{
		String rtnStr = String.valueOf(ObjType);
		
		switch(ObjType)
		{
			case '\0': 			rtnStr = "OBJTYPE_Eraser" ;break;
			case '\u0010': 		rtnStr = "OBJTYPE_Line" ;break;
			case ' ': 			rtnStr = "OBJTYPE_Triangle" ;break;
			case '0': 			rtnStr = "OBJTYPE_Rectangle" ;break;
			case '@': 			rtnStr = "OBJTYPE_Ellipse" ;break;
			case 'P': 			rtnStr = "OBJTYPE_Pen" ;break;
			case '`': 			rtnStr = "OBJTYPE_HPen" ;break;
			case 'r': 			rtnStr = "OBJTYPE_BPen" ;break;
			case '\u0080': 		rtnStr = "OBJTYPE_TEXT" ;break;
			case '\u00a0': 		rtnStr = "OBJTYPE_File" ;break;
			case '\u00f1': 		rtnStr = "OBJTYPE_Audio" ;break;
			case '\u00b0': 		rtnStr = "OBJTYPE_Image" ;break;
			case '\u00c0': 		rtnStr = "OBJTYPE_Background" ;break;
			case '\u00c1': 		rtnStr = "OBJTYPE_BackGround_ADD" ;break;
			case '\u00d0': 		rtnStr = "OBJTYPE_Edit" ;break;
			case '\u00f0': 		rtnStr = "OBJTYPE_Action" ;break;
		
			default: break;
		}
		return rtnStr;
	}
	
	
	static public String getNameOBJERASE(char suboType)
	{
		String rtnStr = String.valueOf(suboType);
		
		switch(suboType)
		{
			case '\0': 			rtnStr = "OBJERASE_Stroke" ;break;
			case '\u0001': 		rtnStr = "OBJERASE_FreeB" ;break;
			case '\u0005': 		rtnStr = "OBJERASE_CutB" ;break;
			case '\u0007': 		rtnStr = "OBJERASE_CutS" ;break;
			case '\u0006': 		rtnStr = "OBJERASE_CutM" ;break;
			case '\u0003': 		rtnStr = "OBJERASE_FreeS" ;break;
			case '\u0004': 		rtnStr = "OBJERASE_Region" ;break;
		
			default: break;
		}
		
		return rtnStr;
	}
	
	static public String getNameOBJACT(char cmdType)
	{
		String rtnStr = String.valueOf(cmdType);
		
		switch(cmdType)
			{
				case '\0': 			rtnStr = "OBJACT_PageAdd" ;break;
				case '\u0001': 		rtnStr = "OBJACT_PageDel" ;break;
				case '\u0002': 		rtnStr = "OBJACT_PageNext" ;break;
				case '\u0003': 		rtnStr = "OBJACT_PagePrev" ;break;
				case '\u0004': 		rtnStr = "OBJACT_ClearAll" ;break;
				case '\u0005': 		rtnStr = "OBJACT_EraseStroke" ;break;
				case '\u0006': 		rtnStr = "OBJACT_PageGoto" ;break;
				case '\u00c1': 		rtnStr = "OBJACT_PageInsert" ;break;
				case '\u00d0': 		rtnStr = "OBJACT_PageAck" ;break;
				
				case '\u00a0': 		rtnStr = "OBJACT_Lock" ;break;
				case '\u00a1': 		rtnStr = "OBJACT_UnLock" ;break;
				case '\u00a2': 		rtnStr = "OBJACT_Attention" ;break;
				case '\u00a3': 		rtnStr = "OBJACT_UnAttention" ;break;
				case '\u00b0': 		rtnStr = "OBJACT_BootOut" ;break;
				
				case '\u0007': 		rtnStr = "OBJACT_NewPage" ;break;
				case '\b': 			rtnStr = "OBJACT_Scroll" ;break;
				default: break;
			}
		
		return rtnStr;
	}
	
	static public String getNameOBJCMD(char cmdType)
	{
		String rtnStr = String.valueOf(cmdType);
		
		switch(cmdType)
		{
			case '\0': 			rtnStr = "OBJCMD_None" ;break;
			case '\u0001': 		rtnStr = "OBJCMD_Start" ;break;
			case '\u0002': 		rtnStr = "OBJCMD_Move" ;break;		
			case '\u0003': 		rtnStr = "OBJCMD_End" ;break;		
			case '\u0004': 		rtnStr = "OBJCMD_Select" ;break;
			
			case '\u0005': 		rtnStr = "OBJCMD_SERVER" ;break;		
			case '\u0006': 		rtnStr = "OBJCMD_LOCAL" ;break;
			case '\u0007': 		rtnStr = "OBJCMD_EDIT" ;break;		
			case '\b': 			rtnStr = "OBJCMD_MULTI" ;break;		
			case '\t': 			rtnStr = "OBJCMD_CHANGE" ;break;				
			case '\n': 			rtnStr = "OBJCMD_ADD" ;break;			
			
			default: break;
		}
		
		return rtnStr;
	}


	static public String getNameSOCKSendCmd(char cmd) {
			
			String rtnStr = String.valueOf(cmd);
			
			switch(cmd)
			{
				case '\0'			: rtnStr = "SOCKSendCmd_UsrScreen_Request" ;break;
				case '\u0001'		: rtnStr = "SOCKSendCmd_UsrScreen_Reply" ;break;
				
				case '\u0002'		: rtnStr = "SOCKSendCmd_UsrScreen_Request2" ;break;
				case '\u0003'		: rtnStr = "SOCKSendCmd_UsrScreen_Reply2" ;break;
				
				case '\u0010'		: rtnStr = "SOCKSendCmd_ShareBoard" ;break;
				case '\u0011'		: rtnStr = "SOCKSendCmd_ShareBoardData" ;break;
				
				case '0'			: rtnStr = "SOCKSendCmd_Chat" ;break;
				
				//group mode send command	
				case '\u00a0'		: rtnStr = "SOCKSendCmd_GrupMod_Default" ;break;
						
				case '\u00a1'		: rtnStr = "SOCKSendCmd_GrupMod_Attention" ;break;
				case '\u00a2'		: rtnStr = "SOCKSendCmd_GrupMod_UnAttention" ;break;
				
				case '\u00b0'		: rtnStr = "SOCKSendCmd_GrupMod_Lock" ;break;
				case '\u00b1'		: rtnStr = "SOCKSendCmd_GrupMod_UnLock" ;break;
				
				case '\u00c2'		: rtnStr = "SOCKSendCmd_Usr_Boot" ;break;
				
				case '\u00d0'		: rtnStr = "SOCKSendCmd_Grup_BroadcastLogin" ;break;
				case '\u00d1'		: rtnStr = "SOCKSendCmd_Grup_BroadcastLogout" ;break;

				case '\u00c0'		: rtnStr = "SOCKSendCmd_GrupMod_Share" ;break;
				case '\u00c1'		: rtnStr = "SOCKSendCmd_GrupMod_UnShare" ;break;
				
				default: break;
			}
			
			
		return rtnStr;
	}
	
	
	static public String getNameLineOBJTypeSub(char ObjTypeSub)
	{
		String rtnStr = String.valueOf(ObjTypeSub);
		
		switch(ObjTypeSub)
		{
			case '\0': 			rtnStr = "OBJLINE_Seg" ;break;
			case '\u0001':		rtnStr = "OBJLINE_Arrow_L" ;break;
			case '\u0002':		rtnStr = "OBJLINE_Arrow_R" ;break;
			case '\u0003':		rtnStr = "OBJLINE_Arrow_B" ;break;	
			
			default: break;
		}
		
		return rtnStr;
	}

	
	static public String getNameRectOBJTypeSub(char ObjTypeSub)
	{
		String rtnStr = String.valueOf(ObjTypeSub);
		
		switch(ObjTypeSub)
		{
			case '\0': 			rtnStr = "OBJRECTANGLE_Square" ;break;
			case '\u0001':		rtnStr = "OBJRECTANGLE_Rect" ;break;
			case '\u0002':		rtnStr = "OBJRECTANGLE_Rhombus" ;break;
			
			default: break;
		}
		
		return rtnStr;
	}
	
	static public String getNameTrangleOBJTypeSub(char ObjTypeSub)
	{
		String rtnStr = String.valueOf(ObjTypeSub);
		
		switch(ObjTypeSub)
		{
			case '\0': 			rtnStr = "OBJTRIANGLE_Regular" ;break;
			case '\u0001':		rtnStr = "OBJTRIANGLE_Right_R" ;break;
			case '\u0002':		rtnStr = "OBJTRIANGLE_Right_L" ;break;	
			case '\u0003':		rtnStr = "OBJTRIANGLE_ISO" ;break;	
			
			default: break;
		}
		
		return rtnStr;
	}
	
	static public String getNameEllipseOBJTypeSub(char ObjTypeSub)
	{
		String rtnStr = String.valueOf(ObjTypeSub);
		
		switch(ObjTypeSub)
		{
			case '\0'	: 		rtnStr = "OBJELLIPSE_Round" ;break;
			case '\u0001'	:	rtnStr = "OBJELLIPSE_Ellipse" ;break;
			case '\u0002': 		rtnStr = "OBJELLIPSE_FanShape" ;break;					
			default: break;
		}		
		return rtnStr;
	}
	
	
	static public String getNameDocApp(byte docAppType)
	{
		String rtnStr = String.valueOf(docAppType);
		
		switch(docAppType)
		{
			case 0: 		rtnStr = "APP EQUILNOTE" ;break;
			case 64	: 		rtnStr = "APP SCRAPBOOK" ;break;			
			default: break;
		}		
		return rtnStr;
	}
	
	
	static public String getNameDocOS(byte docOsType)
	{
		String rtnStr = String.valueOf(docOsType);
		
		switch(docOsType)
		{
			case 0			: 		rtnStr = "OS NONE" ;break;
			case 1			: 		rtnStr = "OS WINDOW" ;break;	
			case 2			: 		rtnStr = "OS IOS" ;break;
			case 3			: 		rtnStr = "OS MAC" ;break;
			case 4			: 		rtnStr = "OS ANDROID" ;break;	
			case 5			: 		rtnStr = "OS LINUX" ;break;		
			default: break;
		}		
		return rtnStr;
	}
	
}
