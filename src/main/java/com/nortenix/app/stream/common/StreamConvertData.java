/*
 * Translates in both directions between local figure mode numbers (1 to 18, with submodes 26 to
 * 73) and the PNFSockCommand object type and subtype codes, using stateless switch tables. Each
 * method starts from a default and overwrites it only when a case matches, so unknown input never
 * throws but yields a fallback value. The two subtype methods take the type as well, because
 * subtype codes restart at 0 for every shape.
 */
package com.nortenix.app.stream.common;

// Converts between local figure (sub)modes and socket object (sub)types.
public class StreamConvertData {
	/**
	 * An unlisted mode, such as 8, returns OBJTYPE_Eraser. That is the same result as mode 12, so
	 * the two cannot be told apart.
	 */
	public static char getFIGUREMODEtoSOCKETTYPE(int mMode){
		char iRtn = PNFSockCommand.OBJTYPE_Eraser;
		// Every mode that has a case comes back unchanged: mode 6 gives OBJTYPE_Rectangle (0x30),
		// and getSOCKETTYPEtoFIGUREMODE turns that back into 6.
		switch(mMode){
			case 1 :		iRtn = PNFSockCommand.OBJTYPE_Pen;			break;
			case 2 :		iRtn = PNFSockCommand.OBJTYPE_HPen;			break;
			case 3 :		iRtn = PNFSockCommand.OBJTYPE_BPen;			break;
			case 4 :		iRtn = PNFSockCommand.OBJTYPE_Line;			break;
			case 5 :		iRtn = PNFSockCommand.OBJTYPE_Ellipse;		break;
			case 6 :		iRtn = PNFSockCommand.OBJTYPE_Rectangle;	break;
			case 7 :		iRtn = PNFSockCommand.OBJTYPE_Triangle;		break;
			case 9 :		iRtn = PNFSockCommand.OBJTYPE_TEXT;			break;
			case 12 :		iRtn = PNFSockCommand.OBJTYPE_Eraser;		break;
			case 18 :		iRtn = PNFSockCommand.OBJTYPE_Image;		break;
			default : break;
		}
		return iRtn;
	}

	/**
	 * The default is OBJERASE_Stroke (0). For modes 1 to 3 and 18, the result is the object type
	 * code itself rather than a subtype. Modes 5 and 6 give a fixed subtype for an unknown subMode.
	 * Mode 7 returns 0 for an unknown subMode.
	 */
	public static char getFIGURESUBMODEtoSOCKETSUBTYPE(int mMode,int subMode){
		char iRtn = PNFSockCommand.OBJERASE_Stroke;
		switch(mMode){
			case 1 :		iRtn = PNFSockCommand.OBJTYPE_Pen;			break;
			case 2 :		iRtn = PNFSockCommand.OBJTYPE_HPen;			break;
			case 3 :		iRtn = PNFSockCommand.OBJTYPE_BPen;			break;
			case 4 :
				switch(subMode) {
					// An unknown line submode keeps the starting value 0, which equals
					// OBJLINE_Seg, so it reads as a plain segment.
					case 33 :		iRtn = PNFSockCommand.OBJLINE_Seg;			break;
					case 34 :		iRtn = PNFSockCommand.OBJLINE_Arrow_L;		break;
					case 35 :		iRtn = PNFSockCommand.OBJLINE_Arrow_R;		break;
					case 36 :		iRtn = PNFSockCommand.OBJLINE_Arrow_B;		break;
					default : break;
				}
				break;
			case 5 :
				switch(subMode) {
					case 37 :		iRtn = PNFSockCommand.OBJELLIPSE_Round;		break;
					case 39 :		iRtn = PNFSockCommand.OBJELLIPSE_FanShape;	break;
					// Submode 38 has no case of its own and reaches OBJELLIPSE_Ellipse (1) through
					// the default. The reverse method maps that value, under OBJTYPE_Ellipse, back
					// to 38. Rectangle submode 31 round-trips the same way through its default.
					default :		iRtn = PNFSockCommand.OBJELLIPSE_Ellipse;	break;
				}
				break;
			case 6 :
				switch(subMode) {
					case 30 :		iRtn = PNFSockCommand.OBJRECTANGLE_Square;	break;
					case 32 :		iRtn = PNFSockCommand.OBJRECTANGLE_Rhombus;	break;
					default :		iRtn = PNFSockCommand.OBJRECTANGLE_Rect;	break;
				}
				break;
			case 7 :
				switch(subMode) {
					case 26 :		iRtn = PNFSockCommand.OBJTRIANGLE_Regular;	break;
					case 27 :		iRtn = PNFSockCommand.OBJTRIANGLE_Right_R;	break;
					case 28 :		iRtn = PNFSockCommand.OBJTRIANGLE_Right_L;	break;
					case 29 :		iRtn = PNFSockCommand.OBJTRIANGLE_ISO;		break;
					default : break;
				}
				break;
			case 12 :
				switch(subMode){
					// Submode 41 sets the value the variable already holds, so every other unknown
					// eraser submode also gives OBJERASE_Stroke.
					case 41 :	iRtn = PNFSockCommand.OBJERASE_Stroke;		break;
					case 42 :	iRtn = PNFSockCommand.OBJERASE_FreeB;		break;
					case 43 :	iRtn = PNFSockCommand.OBJERASE_FreeM;		break;
					case 44 :	iRtn = PNFSockCommand.OBJERASE_FreeS;		break;
					case 45 :	iRtn = PNFSockCommand.OBJERASE_Region;		break;
					case 71 :	iRtn = PNFSockCommand.OBJERASE_CutB;		break;
					case 72 :	iRtn = PNFSockCommand.OBJERASE_CutM;		break;
					case 73 :	iRtn = PNFSockCommand.OBJERASE_CutS;		break;
					default : break;
				}
				break;
			case 18 : iRtn = PNFSockCommand.OBJTYPE_Image;			break;
			// Text, mode 9, has no case here, so its subtype is 0, the same value as OBJTEXT_Text.
			default : break;
		}

		return iRtn;
	}

	public static int getSOCKETTYPEtoFIGUREMODE(int socketType){
		int iRtn = 0;
		// Switching on an int with char constants as cases works because the constants widen to
		// int, so OBJTYPE_Pen matches the int 80.
		switch(socketType){
			case PNFSockCommand.OBJTYPE_Eraser 	: iRtn = 12;		break;
			case PNFSockCommand.OBJTYPE_Line	: iRtn = 4;			break;
			case PNFSockCommand.OBJTYPE_Triangle	: iRtn = 7;		break;
			case PNFSockCommand.OBJTYPE_Rectangle	: iRtn = 6;		break;
		  	case PNFSockCommand.OBJTYPE_Ellipse	: iRtn = 5;			break;
			case PNFSockCommand.OBJTYPE_Pen 	: iRtn = 1;			break;
			case PNFSockCommand.OBJTYPE_HPen	: iRtn = 2;			break;
			case PNFSockCommand.OBJTYPE_BPen	: iRtn = 3;			break;
		  	case PNFSockCommand.OBJTYPE_TEXT 	: iRtn = 9;			break;
			case PNFSockCommand.OBJTYPE_Image	: iRtn = 18;		break;
			// An unknown type gives 0. That matches no case in getFIGUREMODEtoSOCKETTYPE, which
			// would turn it into OBJTYPE_Eraser.
			default : break;
		}

		return iRtn;
	}

	public static int getSOCKETSUBTYPEtoFIGURESUBMODE(int socketType,int socketSubType){
		// Any type or subtype without a case gives 0. Line subtype 7, for example, yields 0
		// instead of a line submode.
		int iRtn = 0;

		switch (socketType){
			case PNFSockCommand.OBJTYPE_Eraser :
				switch(socketSubType){
					case PNFSockCommand.OBJERASE_Stroke :	iRtn = 41;	break;
					case PNFSockCommand.OBJERASE_FreeB :	iRtn = 42;	break;
					case PNFSockCommand.OBJERASE_FreeM :	iRtn = 43;	break;
					case PNFSockCommand.OBJERASE_FreeS :	iRtn = 44;	break;
					case PNFSockCommand.OBJERASE_Region : 	iRtn = 45;	break;
					case PNFSockCommand.OBJERASE_CutB : 	iRtn = 71;	break;
					case PNFSockCommand.OBJERASE_CutM : 	iRtn = 72;	break;
					case PNFSockCommand.OBJERASE_CutS : 	iRtn = 73;	break;
					default : break;
				}
				break;
			case PNFSockCommand.OBJTYPE_Line :
				switch(socketSubType){
					case PNFSockCommand.OBJLINE_Seg : 		iRtn = 33;	break;
					case PNFSockCommand.OBJLINE_Arrow_L :  	iRtn = 34;	break;
					case PNFSockCommand.OBJLINE_Arrow_R : 	iRtn = 35;	break;
					case PNFSockCommand.OBJLINE_Arrow_B : 	iRtn = 36;	break;
					default : break;
				}
				break;
			case PNFSockCommand.OBJTYPE_Triangle :
				switch(socketSubType){
					case PNFSockCommand.OBJTRIANGLE_Regular : 	iRtn = 26;	break;
					case PNFSockCommand.OBJTRIANGLE_Right_R : 	iRtn = 27;	break;
					case PNFSockCommand.OBJTRIANGLE_Right_L : 	iRtn = 28;	break;
					case PNFSockCommand.OBJTRIANGLE_ISO : 		iRtn = 29;	break;
					default : break;
				}
				break;
			case PNFSockCommand.OBJTYPE_Rectangle :
				switch(socketSubType){
					case PNFSockCommand.OBJRECTANGLE_Square : 	iRtn = 30;	break;
					case PNFSockCommand.OBJRECTANGLE_Rect : 	iRtn = 31;	break;
					case PNFSockCommand.OBJRECTANGLE_Rhombus : 	iRtn = 32;	break;
					default : break;
				}
				break;
			case PNFSockCommand.OBJTYPE_Ellipse :
				switch(socketSubType){
					case PNFSockCommand.OBJELLIPSE_Round : 		iRtn = 37;	break;
					case PNFSockCommand.OBJELLIPSE_Ellipse : 	iRtn = 38;	break;
					case PNFSockCommand.OBJELLIPSE_FanShape : 	iRtn = 39;	break;
					default : break;
				}
				break;
			// Types with a single form return the figure mode itself (Pen gives 1, Image gives
			// 18), whatever the subtype. This mirrors the forward subtype method, which returns
			// the type code for those modes.
			case PNFSockCommand.OBJTYPE_Pen :  	iRtn = 1;		break;
			case PNFSockCommand.OBJTYPE_HPen :  iRtn = 2;		break;
			case PNFSockCommand.OBJTYPE_BPen : 	iRtn = 3;		break;
			// Text returns 9 for every subtype, so OBJTEXT_Html cannot be told apart from
			// OBJTEXT_Text.
			case PNFSockCommand.OBJTYPE_TEXT : 	iRtn = 9;		break;
			case PNFSockCommand.OBJTYPE_Image : iRtn = 18;		break;
			default : break;
		}
		return iRtn;
	}

}
