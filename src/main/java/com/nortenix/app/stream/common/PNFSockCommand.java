/*
 * Defines one-byte protocol codes as static char constants, with a few int constants at the end.
 * They are grouped into socket commands, alignment, object commands, object types and subtypes,
 * user types, actions, document data, request types and group states. A value has meaning only
 * inside its own group: 0x00 is SOCKCMD_Syn, OBJCMD_None, OBJTYPE_Eraser and several subtype
 * defaults at once, so a code must be read together with its group. StreamConvertData translates
 * the object type and subtype groups to and from local figure mode numbers.
 */
package com.nortenix.app.stream.common;

public class PNFSockCommand {
	public final static char SOCKCMD_Syn				= 0x00;
	public final static char SOCKCMD_Alive			= 0x01;
	/**
	 * These user sequence and document commands use ASCII letters instead of small numbers: 'P' is
	 * 0x50, the same value as OBJTYPE_Pen, and 'A' is 0x41.
	 */
	public final static char SOCKCMD_ReqUsrSeq		= 'P';
	public final static char SOCKCMD_UsrSeq			= 'Q';
	public final static char SOCKCMD_ReqUsrDoc		= 'R';
	public final static char SOCKCMD_UsrDoc			= 'S';	
	public final static char SOCKCMD_UsrDocFinish   = 'Z';	
	public final static char SOCKCMD_UsrList		= 'A';		
	/**
	 * Login and logout codes sit in the range 0x10 to 0x1f, with the two logout codes at the top
	 * of it.
	 */
	public final static char SOCKCMD_Login			= 0x10;
	public final static char SOCKCMD_LoginErr		= 0x11;
	public final static char SOCKCMD_LoginUsr		= 0x12;
	public final static char SOCKCMD_LoginOwnerAck	= 0x13;	
	public final static char SOCKCMD_LoginOwnerNack	= 0x14;
	public final static char SOCKCMD_LoginForce	= 0x15;
	public final static char SOCKCMD_LogoutOwner	= 0x1e;	
	public final static char SOCKCMD_LogoutUsr	= 0x1f;
	public final static char SOCKCMD_NotiNewDoc	= 0x20;		
	public final static char SOCKCMD_NotiStay		= 0x21;
	
	
	/**
	 * Document transfer codes occupy 0x30 to 0x3f, with the ack and nack pair at 0x3a and 0x3b.
	 */
	public final static char SOCKCMD_Doc			= 0x30;
	public final static char SOCKCMD_DocReq		= 0x31;	
	public final static char SOCKCMD_DocAckReady	= 0x32;				
	public final static char SOCKCMD_DocAck		= 0x3a;		
	public final static char SOCKCMD_DocNack		= 0x3b;
	public final static char SOCKCMD_DocReset		= 0x3f;	
	/**
	 * '*' is 0x2a and '+' is 0x2b, which places them between the notice codes and the document
	 * codes.
	 */
	public final static char SOCKCMD_Send			= '*';
	public final static char SOCKCMD_SendGrup		= '+';		
	
	public final static char SOCKCMD_ChangeUsrType	= 0x40;
	/**
	 * Values above 0x7F need no cast here, because they are constant expressions within char
	 * range. The action group below casts explicitly, and the values come out the same.
	 */
	public final static char SOCKCMD_BootDupLogin	= 0xA0;
	public final static char SOCKCMD_BootGroupUser	= 0xA1;
	public final static char SOCKCMD_BootTimeOut		= 0xA2;
		
	public final static char SOCKCMD_AppDown=0xc0;	
	public final static char SOCKCMD_Disconnect = 0xc1;
	
	/**
	 * Alignment codes reuse 0x00 to 0x02, which also name socket commands and object commands.
	 */
	public final static char ATTRAlign_Left 		= 0x00;
	public final static char ATTRAlign_Right	= 0x01;
	public final static char ATTRAlign_Center	= 0x02;



	//OBJCMD
	public final static char OBJCMD_None			= 0x00;
	/**
	 * Object command codes run from 0x00 to 0x0a without gaps.
	 */
	public final static char OBJCMD_Start			= 0x01;
	public final static char OBJCMD_Move			= 0x02;
	public final static char OBJCMD_End			= 0x03;
	public final static char OBJCMD_Select		= 0x04;
	public final static char OBJCMD_SERVER		= 0x05;
	public final static char OBJCMD_LOCAL		= 0x06;
	public final static char OBJCMD_EDIT			= 0x07;
	public final static char OBJCMD_MULTI		= 0x08;

	public final static char OBJCMD_CHANGE 		= 0x09;
	public final static char OBJCMD_ADD			= 0x0a;
	

	//OBJTYPE
	public final static char OBJTYPE_Eraser		= 0x0;
	public final static char OBJTYPE_Line			= 0x10;
	public final static char OBJTYPE_Triangle		= 0x20;
	public final static char OBJTYPE_Rectangle	= 0x30;
	public final static char OBJTYPE_Ellipse		= 0x40;		
	public final static char OBJTYPE_Pen			= 0x50;		
	public final static char OBJTYPE_HPen			= 0x60;		
	/**
	 * Edit, Action, Audio, Background, BackGround_ADD and File have no case in StreamConvertData,
	 * so both of its reverse conversions return 0 for them.
	 */
	public final static char OBJTYPE_Edit			= 0xD0;
	public final static char OBJTYPE_Action		= 0xF0;	
	public final static char OBJTYPE_Audio		= 0xF1;		
	public final static char OBJTYPE_Image		= 0xB0;	
	public final static char OBJTYPE_TEXT			= 0x80;
	public final static char OBJTYPE_BPen			= 0x72;
	
	public final static char OBJTYPE_Background		= 0xC0;
	public final static char OBJTYPE_BackGround_ADD		= 0xC1;
	
	/**
	 * OBJTYPE_File has the same value, 0xA0, as SOCKCMD_BootDupLogin and OBJACT_Lock.
	 */
	public final static char OBJTYPE_File			= 0xA0;
	
	
	//STROKE - Eraser Type
	public final static char OBJERASE_Stroke		= 0x0;
	public final static char OBJERASE_FreeB		= 0x1;
	public final static char OBJERASE_FreeM		= 0x2;
	public final static char OBJERASE_FreeS		= 0x3;	
	public final static char OBJERASE_Region		= 0x4;
	public final static char OBJERASE_CutB		= 0x5;
	public final static char OBJERASE_CutM		= 0x6;
	public final static char OBJERASE_CutS		= 0x7;
	

	//STROKE sub type (TRIANGLE)	
	public final static char OBJTRIANGLE_Regular		=0x0;	
	public final static char OBJTRIANGLE_Right_R        =0x1;
	public final static char OBJTRIANGLE_Right_L		=0x2;
	public final static char OBJTRIANGLE_ISO			=0x3;
	//STROKE sub type (RECTANGLE)		
	public final static char OBJRECTANGLE_Square		= 0x0;		
	public final static char OBJRECTANGLE_Rect			= 0x1;
	public final static char OBJRECTANGLE_Rhombus	= 0x2;	
	//STROKE sub type (ELLIPSE)		
	public final static char OBJELLIPSE_Round		= 0x0;
	public final static char OBJELLIPSE_Ellipse		= 0x1;
	public final static char OBJELLIPSE_FanShape	= 0x2;
	
	//STROKE sub type (Line)
	public final static char OBJLINE_Seg			= 0x0;
	public final static char OBJLINE_Arrow_L      	= 0x1;
	public final static char OBJLINE_Arrow_R		= 0x2;	
	public final static char OBJLINE_Arrow_B		= 0x3;	
	//STROKE sub type (TEXT)	
	public final static char OBJTEXT_Text=0x0;
	public final static char OBJTEXT_Html=0x1;
	
	
	
	
	//USER type
	public final static char USRTYPE_OWNER			= 0x00;	
	public final static char USRTYPE_MEMBER_Read	= 0x11;		
	public final static char USRTYPE_MEMBER_Write	= 0x12;	
	public final static char USRTYPE_MEMBER_Boot	= 0x13;	
	
	//Action type
	public final static char OBJACT_PageAdd		= 0x00;
	public final static char OBJACT_PageDel		= 0x01;
	public final static char OBJACT_PageNext		= 0x02;
	public final static char OBJACT_PagePrev		= 0x03;
	public final static char OBJACT_ClearAll		= 0x04;
	public final static char OBJACT_EraseStroke	= 0x05;
	public final static char OBJACT_PageGoto		= 0x06;
	public final static char OBJACT_NewPage		= 0x07;
	public final static char OBJACT_Scroll			= 0x08;
	public final static char OBJACT_PageAck		= (char) 0xD0;
	public final static char OBJACT_Lock		= (char) 0xA0;
	public final static char OBJACT_UnLock		= (char) 0xA1;
	public final static char OBJACT_Attention	= (char) 0xA2;
	public final static char OBJACT_UnAttention	= (char) 0xA3;
	public final static char OBJACT_BootOut		= (char) 0xB0;
	public final static char OBJACT_PageCopy		= (char) 0xB1;
	public final static char OBJACT_PageInsert		= (char) 0xC1;


	//DOCDATA
	public final static char DocData_Ready= 0x00;
	public final static char DocData_Close= 0x11;
	public final static char DocData_NeedSelect= 0x10;
	public final static char DocData_ResetNoti= 0x12;
	public final static char DocData_Continue= 0x13;

	public final static char DocReqType_All=0x00;
	public final static char DocReqType_Other=0x01;
	public final static char DocReqType_Mine=0x02;


	public final static char GroupState_Default	= 0x00;
	public final static char GroupState_UnLock	= 0x01;	
	public final static char GroupState_Attention = 0x02;


	/**
	 * These two take the top char byte values, 0xFF and 0xFE, away from every other action code.
	 */
	public final static char OBJACT_NONE       =(char)0xFF;
	public final static char OBJACT_AUTH       = (char)0xFE;

	/**
	 * The edit codes are ints rather than chars. Move is 0x80, outside the 1 to 7 range of the
	 * change codes below.
	 */
	public final static int OBJEDIT_Move			=0x80; //128

	public final static int OBJEDIT_ColorChange		=1;
	public final static int OBJEDIT_SizeChange		=2;
	public final static int OBJEDIT_OpacityChange	=3;
	public final static int OBJEDIT_zOrderChange	=4;
	public final static int OBJEDIT_TextChange		=5;
	public final static int OBJEDIT_LineChange		=6;
	public final static int OBJEDIT_RectChange		=7;

}
