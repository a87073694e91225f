/*
 * Turns raw USB report packets from a pen receiver into pen events delivered through
 * OnDataListener. parse_packet reads two 16-bit lengths from bytes 1–4 and a state byte from byte
 * 6, and maps the lengths to x/y according to the station position. It then tracks the stroke
 * through bClicked and PenStatus, smooths the point, and rejects sudden jumps through
 * CHECK_RMD_WITH_SEND_NOTI before reporting. The previous point, the previous lengths and the last
 * reported PenDataClass (OldpenData) carry over from one packet to the next, so packets must
 * arrive in order. setOnDataListener must be called before parsing, because the listener is
 * invoked without a null check.
 */
package com.nortenix.lib.usb;

import android.graphics.Point;

import com.nortenix.lib.PenDataClass;

import java.util.ArrayList;

public class PNFParseEbeamEdgePacket {
	
	/**
	 * PenStatus as reported here: 1 starts a stroke, 2 continues it, 3 ends it, and 4 is sent
	 * while no stroke is active.
	 */
	public interface OnDataListener
	{
		void onResultPenEvent(int PenStatus, int x, int y, PenDataClass penData);
		void onResultPenRmdErrorEvent();						
	}
	
	boolean isGesture = false;
	boolean specialKeyDown = false;

	boolean bClicked = false;
	/**
	 * Len_L/Len_R hold the current packet's lengths; Len_Lb/Len_Rb hold the last accepted ones,
	 * which are restored when a jump is rejected.
	 */
	short Len_L = 0, Len_R = 0, Len_Lb = 0, Len_Rb = 0;
	int clickCnt = 0;
	int rmdCount = 0;
	int PenStatus = 0, PenOldStatus = 0, MakerPenStatus = 0;
	int temperature = 0, xsqr = 0, ysqr = 0;
	/**
	 * xxx/yyy is the working point; xxx0/yyy0 is the last accepted smoothed point, used for both
	 * smoothing and jump detection; xxx1/yyy1 is the point before that.
	 */
	int xxx = 0, yyy = 0, xxx0 = 0, yyy0 = 0, xxx1 = 0, yyy1 = 0;
	/**
	 * delta_move is the distance from the last accepted point, delta_move_b is the previous
	 * accepted distance, and rmd is the difference between the two, which is compared with
	 * rmd_const.
	 */
	int pen_cnt = 0, delta_move = 0, rmd = 0, delta_move_b = 0;
	int up_cnt = 0;
	int rmd_const = 600;
	double xbuf = 0, ybuf = 0, dbuf = 0, l_sqr = 0;

	float angle0 = 0, angle1 = 0;
	
	Point ptRaw = null;
	PenDataClass OldpenData = null;
	
 	ArrayList<Point> m_ptGestureList = null;
	public byte mSMPenFlag =(byte) 0x00;								// Pen id check	
	/**
	 * The value 0xff means no flag has been recorded yet, which makes parse_packet skip its
	 * left/right comparison.
	 */
	public byte mSMPenFlagOld = (byte) 0xff;
	public int mSMPenState = 0x00;
	public int mSMPenStateOld = 0x00;
	/**
	 * Starts at -1 so that the first packet never triggers a side-switch end event; afterwards it
	 * holds LEFT (0) or RIGHT (1) as defined in parse_packet.
	 */
	public int mSMPenSwitch = -1;
	public boolean bSwitchedReceiver = false;
	
	public int SwichCheckCount = 0;
	
	final float Y_RANGE2 = 65535.0f;
	final int X_MIN_RANGE_WARN = 800;
	final int X_MAX_RANGE_WARN = 21300;
	final int Y_MIN_RANGE_WARN = 9600;
	final int Y_MAX_RANGE_WARN = 22900;
	final int Y_OFFSET_IGNORE = 1000;
	final int X_OFFSET_IGNORE = 1000;
	final int Y_MIN_RANGE_IGNORE = 8600;
	final int Y_MAX_RANGE_IGNORE = 23900;
	final int X_MIN_RANGE_IGNORE = -200;
	final int X_MAX_RANGE_IGNORE = 22300;
	final int PEN_DAGERZONE_WIDTH = 1800;
	final int PACKET_DIV_CNT = 2;
	final int SENSOR_DISTANCE = 785;
	final int ADJUST_L = 2255;
	final int ADJUST_R = 2255;
	final float Y_RANGE = 6500.0f;

	private OnDataListener onDataListener = null;
	public PNFParseEbeamEdgePacket()
	{
		ptRaw = new Point();
		OldpenData = new PenDataClass();
		m_ptGestureList = new ArrayList<Point>();
	}	
	/**
	 * Resets stroke and filter state and sets temperature to 100, whereas the constructor leaves
	 * it at 0. It replaces OldpenData, so an open stroke is dropped without a status-3 event;
	 * rmdCount and the mSMPen fields keep their values.
	 */
	void initData()
	{			
		isGesture = false;
		specialKeyDown = false;
		m_ptGestureList = new ArrayList<Point>();
		clickCnt = 0;
		bClicked = false;
		PenStatus = 0;
		PenOldStatus = 0;
		MakerPenStatus = 0;
		temperature = 100;
		xsqr = 0;
		ysqr = 0;
		
		xxx = 0;
		yyy = 0;
		xxx0 = 0;
		yyy0 = 0;
		pen_cnt = 0;
		xbuf = 0;
		ybuf = 0;
		dbuf = 0;
		l_sqr = 0;

		Len_L = 0;
		Len_R = 0;
		Len_Lb = 0;
		Len_Rb = 0;
		delta_move = 0;
		rmd = 0;
		delta_move_b = 0;
		
		ptRaw = new Point();
		OldpenData = new PenDataClass();
	}
	
	/**
	 * Seeds the previous point and lengths with the current ones, so the first movement distance
	 * is measured from the stroke's start and delta_move_b begins at 0.
	 */
	void INIT_PEN_DOWN()
	{
		bClicked = true;
		PenStatus = 1;

		xxx1 = xxx0 = xxx;
		yyy1 = yyy0 = yyy;
		Len_Lb = Len_L; 
		Len_Rb = Len_R; 

		angle0 = angle1 = 0;
		delta_move_b = 0;
	}	
	
	// Rejects a jump in movement larger than rmd_const by restoring the previous point;
	// after more than 5 rejections in a row the stroke is ended instead
	boolean CHECK_RMD_WITH_SEND_NOTI(boolean isSendNoti)
	{
		boolean bRet = false;
		// Statuses 4–6 are never rejected, so points outside a stroke always pass.
		if((PenStatus == 4) || (PenStatus == 5) || (PenStatus == 6))
			bRet = false;
		else if(rmd > rmd_const)
		{
			rmdCount++;

			xxx = xxx0;
			yyy = yyy0;
			Len_R = Len_Rb; 
			Len_L = Len_Lb; 
			delta_move = delta_move_b;

			// rmdCount is cleared only here, so the count runs across accepted packets. On the
			// sixth counted rejection the point is still restored but bRet stays false, and an
			// active stroke becomes status 3 so that parse_packet goes on to report its end.
			if(rmdCount > 5)
			{
				rmdCount = 0;

				if(bClicked == true)
				{
					bClicked = false;
					PenStatus = 3;
				}
			}
			else
				bRet = true;
		}
		
		return bRet;
	}	
	
	/**
	 * Applies the same byte decoding and station mapping as parse_packet without touching any
	 * state. Positions 2 and 3 add 0x8000 to the left length: lenL 100 gives y 32868, and since
	 * the mask keeps lenL in 0..32767, y lands in 32768..65535.
	 */
	public synchronized Point parse_packet_pt(byte recvBuf[], int stationPosition)
	{	
		Point rtnPt = new Point();

		short lenR = byteToShort(recvBuf[1], recvBuf[2]);
		short lenL = byteToShort(recvBuf[3], recvBuf[4] & 0x7f);
		
		switch(stationPosition)
		{
		case 2:
		case 3:
			rtnPt.x = (int) lenR;
			rtnPt.y = (int) (0x8000 + (int)lenL);
			break;
		default:
			rtnPt.x = (int) lenL;
			rtnPt.y = (int) lenR;
			break;		
		}
		
		return rtnPt;
	}
	
	public synchronized void parse_packet( byte recvBuf[], int stationPosition)
	{	
		int LEFT = 0, RIGHT = 1;
		int pressure = 100, penButton = 0;

    	PenDataClass penData = new PenDataClass();
    	penData.penIndex = 0;
        
		// Both lengths are little-endian. The top bit of byte 4 is masked off, so Len_L is never
		// negative, while Len_R can be.
		Len_R = byteToShort(recvBuf[1], recvBuf[2]);
		Len_L = byteToShort(recvBuf[3], recvBuf[4] & 0x7f);		

		// Set to 1 on every packet before the pen-mode check below reads it.
		mSMPenFlag = 1;
		mSMPenState = recvBuf[6]; // Pen_State			
		// Any state other than the six listed drops the packet here; only Len_R and Len_L have
		// been overwritten by then.
		switch(mSMPenState)
		{
		case 0x02:
        	break;
		case 0x60: 
        	penButton = 0x40;
			up_cnt = 0;
			if(bClicked == true)
			{
				// When the state byte changes mid-stroke, the stroke is closed with status 3 at
				// its last reported point. Example: 0x60 then 0x64 while drawing ends the first
				// stroke, bClicked becomes false, and the pressed branch below calls
				// INIT_PEN_DOWN, so this packet starts a new stroke with status 1.
				if(mSMPenStateOld != mSMPenState)
				{
					bClicked = false;
					if(OldpenData != null)
					{
						if((OldpenData.PenStatus == 1) || (OldpenData.PenStatus == 2))
						{
							mSMPenStateOld = OldpenData.MakerPenStatus;
							OldpenData.PenStatus = 3;
							onDataListener.onResultPenEvent(OldpenData.PenStatus, (int)OldpenData.Pen_RawX, (int)OldpenData.Pen_RawY, OldpenData);				
						}
						OldpenData = null;
					}			
				}
			}
			break;
			
		case 0x61:
        	penButton = 0x0;
        	break;
		case 0x64: 
        	penButton = 0x40;
			up_cnt = 0;
			if(bClicked == true)
			{
				if(mSMPenStateOld != mSMPenState)
				{
					bClicked = false;
					if(OldpenData != null)
					{
						if((OldpenData.PenStatus == 1) || (OldpenData.PenStatus == 2))
						{
							mSMPenStateOld = OldpenData.MakerPenStatus;
							OldpenData.PenStatus = 3;
							onDataListener.onResultPenEvent(OldpenData.PenStatus, (int)OldpenData.Pen_RawX, (int)OldpenData.Pen_RawY, OldpenData);				
						}
						OldpenData = null;
					}		
				}
			}
			break;
		case 0x68: 
        	penButton = 0x40;
			up_cnt = 0;
			if(bClicked == true)
			{
				if(mSMPenStateOld != mSMPenState)
				{
					bClicked = false;
					if(OldpenData != null)
					{
						if((OldpenData.PenStatus == 1) || (OldpenData.PenStatus == 2))
						{
							mSMPenStateOld = OldpenData.MakerPenStatus;
							OldpenData.PenStatus = 3;
							onDataListener.onResultPenEvent(OldpenData.PenStatus, (int)OldpenData.Pen_RawX, (int)OldpenData.Pen_RawY, OldpenData);				
						}
						OldpenData = null;
					}		
				}
			}
			break;
		case 0x6C: 
        	penButton = 0x40;
			up_cnt = 0;
			if(bClicked == true)
			{
				if(mSMPenStateOld != mSMPenState)
				{
					bClicked = false;
					if(OldpenData != null)
					{
						if((OldpenData.PenStatus == 1) || (OldpenData.PenStatus == 2))
						{
							mSMPenStateOld = OldpenData.MakerPenStatus;
							OldpenData.PenStatus = 3;
							onDataListener.onResultPenEvent(OldpenData.PenStatus, (int)OldpenData.Pen_RawX, (int)OldpenData.Pen_RawY, OldpenData);				
						}
						OldpenData = null;
					}		
				}
			}
			break;		
		default:  
			return;
		}
		penData.MakerPenStatus = mSMPenState;
		// This runs after the end-event code above has set it from OldpenData, so the packet's own
		// state is what the next packet compares against.
		mSMPenStateOld = mSMPenState;
		
		boolean setBeforeData = false;

		switch(stationPosition)
		{
		case 2:
		case 3:
			xxx = (int)Len_R;
			yyy = (int)(0x8000 + (int)Len_L);
			break;
		default:
			xxx = (int)Len_L;
			yyy = (int)Len_R;
			break;		
		}
		
		// The threshold is reset to 600 on every packet.
		rmd_const = 600; 
		if(penButton == 0x40 && pressure <= 25)		//  Pen Up
			penButton = 0;

		if(setBeforeData)
		{
			xxx = xxx0; 
			yyy = yyy0;
		}					
			
		// Pressed: continue an active stroke as status 2. Otherwise, first close any stroke left
		// open in OldpenData, then start a new one as status 1.
		if(penButton == 0x40) 
		{
			if(bClicked == true) 
			{
				PenStatus = 2;
			}
			else
			{
				
				if(OldpenData != null)
				{
					if((OldpenData.PenStatus == 1) || (OldpenData.PenStatus == 2))
					{
						mSMPenStateOld = OldpenData.MakerPenStatus;
						OldpenData.PenStatus = 3;
						onDataListener.onResultPenEvent(OldpenData.PenStatus, (int)OldpenData.Pen_RawX, (int)OldpenData.Pen_RawY, OldpenData);				
					}
					OldpenData = null;
				}				
				INIT_PEN_DOWN();
			}
		}
		else 
		{
			// Released: an active stroke gets status 3 once; after that, each packet reports
			// status 4.
			if(bClicked == true) 
			{
				bClicked = false;
				PenStatus = 3;
			}
			else
			{
				if(OldpenData != null)
				{
					if((OldpenData.PenStatus == 1) || (OldpenData.PenStatus == 2))
					{
						mSMPenStateOld = OldpenData.MakerPenStatus;
						OldpenData.PenStatus = 3;
						onDataListener.onResultPenEvent(OldpenData.PenStatus, (int)OldpenData.Pen_RawX, (int)OldpenData.Pen_RawY, OldpenData);				
					}
					OldpenData = null;
				}				
				PenStatus = 4;
			}
		}
 

		float x_gap, y_gap;
		x_gap = Math.abs(xxx-xxx0);
		y_gap = Math.abs(yyy-yyy0);

		xsqr = (int) (x_gap*x_gap);
		ysqr = (int) (y_gap*y_gap);

		// Example: moving from (100,100) to (103,104) gives gaps 3 and 4, so delta_move is 5; with
		// delta_move_b at 5, rmd is 0 and the point is accepted.
		delta_move = (int) Math.sqrt(xsqr+ysqr);		
		rmd = Math.abs(delta_move-delta_move_b);
		
		if(CHECK_RMD_WITH_SEND_NOTI(true) == true) 
		{
			// A rejected packet reports nothing and leaves OldpenData untouched; the working
			// values have already been restored to the previous point.
			return;
		}
	
		delta_move_b = delta_move;

		// Weights the new point two thirds and the previous one a third, using integer division:
		// xxx 300 with xxx0 0 gives 600/3 = 200.
		xxx = (xxx+xxx+xxx0)/3;
		yyy = (yyy+yyy+yyy0)/3;
		xxx1 = xxx0;
		yyy1 = yyy0;
		xxx0 = xxx;
		yyy0 = yyy;

		Len_Rb = Len_R;
		Len_Lb = Len_L;

		angle1 = angle0;

		// If the side bit changes outside a stroke, the old side is kept; during a stroke it is
		// kept only when the smoothed x equals the last reported x.
		if(mSMPenFlagOld != (byte)0xff && (((mSMPenFlagOld & 1) != (mSMPenFlag & 1))))
		{
			if(bClicked == false)
				mSMPenFlag = mSMPenFlagOld;
			else
			{
				if(ptRaw.x == xxx)
					mSMPenFlag = mSMPenFlagOld;
			}
		}

		// Changing side closes the other side's stroke with status 3 at the last reported point,
		// before this packet's own event is sent. It also clears bClicked, so the next pressed
		// packet starts a new stroke.
		if((mSMPenFlag & 0x01)==1)								// Pen Mode Check
		{
			if(mSMPenSwitch == LEFT) 
			{
				bClicked = false;
				penData.bRight = false;
				penData.Pen_Pressure = pressure;
				penData.PenStatus = 3;
				penData.Pen_Temperature = temperature;
				onDataListener.onResultPenEvent(3, ptRaw.x, ptRaw.y, penData);
			}
			mSMPenSwitch = RIGHT;
			penData.bRight = true;
		}
		else
		{
			if(mSMPenSwitch == RIGHT) 
			{
				bClicked = false;
				penData.bRight = true;
				penData.Pen_Pressure = pressure;
				penData.PenStatus = 3;
				penData.Pen_Temperature = temperature;
				onDataListener.onResultPenEvent(3, ptRaw.x, ptRaw.y, penData);
			}
			mSMPenSwitch = LEFT;
			penData.bRight = false;
		}				
		
		mSMPenFlagOld = mSMPenFlag;						// left right switch
		
		PenOldStatus = PenStatus;
		
		ptRaw.x = xxx;
		ptRaw.y = yyy;  	

		penData.Pen_RawX = ptRaw.x;
		penData.Pen_RawY = ptRaw.y;
		penData.PenStatus = PenStatus;
		penData.Pen_Temperature = temperature;
		penData.Pen_Pressure = pressure;
		penData.penLen_R = Len_R;
		penData.penLen_L = Len_L;

		if(PenStatus == 1)
		{
		}
		else if(PenStatus == 2)
		{
		}
		else if(PenStatus == 3)
		{
		}
		else if(PenStatus == 4)
		{
		}
		// Each accepted packet produces one event. penData is kept in OldpenData so that a later
		// state change or stroke start can close it with status 3.
		onDataListener.onResultPenEvent(PenStatus, ptRaw.x, ptRaw.y, penData);
		OldpenData = new PenDataClass();
		OldpenData = penData;
	}
	
	/**
	 * Combines two bytes little-endian: (0x34, 0x12) gives 0x1234 = 4660. A high byte of 0x80 or
	 * more gives a negative value, because += narrows to short: (0x00, 0x80) gives -32768.
	 */
	short byteToShort(int value1, int value2)
	{
		short result = 0; 
		result += ((value2 & 0xff) << 8);
		result += (value1 & 0xff);
		return result;
	}
	public void setOnDataListener(
			OnDataListener onDataListener) {
		this.onDataListener = onDataListener;
	}	
}
