/*
 * Reads 8-byte pen packets from a USB device and turns them into Android Handler messages.
 * attachedDevice checks the device's interface layout and calls connectDevice. connectDevice uses
 * communicateDevice to pick the interrupt IN and OUT endpoints and open a connection, stores the
 * connection state in the static PNFDefine.mConnectionState, and starts a ConnectedSocketThread.
 * That thread polls packets, handles a handshake state and hands coordinate packets to
 * PNFParseEbeamEdgePacket, whose listener calls back into PNFEventHandler and PNFMessageHandler.
 * When the loop ends, the thread closes the connections it started with and calls connectionLost,
 * which sets the state back to 2. mUsbManager and mPermissionIntent must be assigned before any
 * device method runs.
 */
package com.nortenix.lib.usb;

import android.app.PendingIntent;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Handler;
import android.util.Log;

import com.nortenix.lib.PNFDefine;
import com.nortenix.lib.PenDataClass;

import java.nio.ByteBuffer;

public class PNFUSBFreeCore {

	UsbManager mUsbManager;
	PendingIntent mPermissionIntent;
	UsbEndpoint usbEndpointRead = null;
	UsbEndpoint usbEndpointWrite = null;
	
	UsbInterface intf = null;
	UsbDevice mUSBDevice = null;
	UsbDeviceConnection connectionRead = null;
	UsbDeviceConnection connectionWrite = null;
	ConnectedSocketThread mConnectedSocketThread = null;
	public Handler mPenHandler = null;
	public Handler mPenEnvHandler = null;
	public Handler mMessageHandler = null;
	
	boolean isAppBackground = false;
	int eBeamPosition = 2;
	
	PNFParseEbeamEdgePacket parseEbeamEdgeData = new PNFParseEbeamEdgePacket();
	
	/**
	 * The reader thread reads this in its loop condition, while connectDevice and connectionLost
	 * write it from other threads; volatile makes the loop see those writes.
	 */
	volatile boolean isAlive = true;
	
	public PNFUSBFreeCore()
	{
		// Parsed pen events go to mPenHandler through PNFEventHandler, and parser errors go to
		// mMessageHandler as PNF_MSG_PEN_RMD_ERROR.
		parseEbeamEdgeData.setOnDataListener(new PNFParseEbeamEdgePacket.OnDataListener() {

			@Override
			public void onResultPenEvent(int what, int RawX, int RawY,
					PenDataClass _penData) {
				PNFEventHandler(what, RawX, RawY, _penData);
			}

			@Override
			public void onResultPenRmdErrorEvent() {
				PNFMessageHandler(PNFDefine.PNF_MSG_PEN_RMD_ERROR);
			}
			
		});
	}
	
	//Set Connection State
	synchronized void setState(int state) {
		// The state is a static field in PNFDefine, so every instance shares it. The lock is only
		// this instance, and the reader thread reads the field directly without it.
		PNFDefine.mConnectionState = state;
	}
	
	public synchronized int getState() {
		return PNFDefine.mConnectionState;
	}
	
	//Connection의 상태 확인
	public boolean isPNFDeviceConnected()
	{
		// Only state 5, the value stored once the connection is complete, counts as connected.
		if(PNFDefine.mConnectionState==5)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns true only if permission is already granted. Otherwise it starts an asynchronous
	 * request whose result comes back through mPermissionIntent, and it returns false, so the
	 * caller has to connect later.
	 */
	boolean getHasPermission(UsbDevice device)
	{
		boolean isRtn = false;
		if (mUsbManager.hasPermission(device)) {
			isRtn = true;
		} else {
			mUsbManager.requestPermission(device, mPermissionIntent);
		}
		return isRtn;
	}
	
	void attachedDevice(UsbDevice device)
	{
		// Interface 0 is kept in intf, which the reader thread captures and releases when its loop
		// ends. The device needs exactly one interface with two endpoints, and endpoint 0 must be
		// an interrupt endpoint, or nothing connects.
		intf = device.getInterface(0);
		
		if (device.getInterfaceCount() != 1) {
			Log.e("error", "could not find interface");
			return;
		}

		if (intf.getEndpointCount() != 2) {
			Log.e("error", "could not find endpoint");
			return;
		}

		UsbEndpoint ep = intf.getEndpoint(0);
		if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
			Log.e("error", "endpoint is not interrupt type");
			return;
		}
		
		connectDevice(device);
	}

	//여기서 Connection 체크
	void connectDevice(UsbDevice _mUSBDevice)
	{
		if (_mUSBDevice != null) {

			if (communicateDevice(_mUSBDevice)) {
				
				boolean isEdgeDongle;
				// Product id 0x1313 starts in state 4 and waits for the handshake packet in the
				// reader loop. Any other device goes straight to state 5.
				if (_mUSBDevice.getProductId() == 0x1313) {
					isEdgeDongle = true;
				} else {
					isEdgeDongle = false;
				}
				
				mUSBDevice = _mUSBDevice;
				isAlive = true;
				
				if (isEdgeDongle) {
					PNFMessageHandler(PNFDefine.PNF_MSG_CONNECTING);
					setState(4);
				} else {
					PNFMessageHandler(PNFDefine.PNF_MSG_CONNECTED);
					setState(5);
				}
				
				// The thread copies connectionRead, connectionWrite and intf when it is
				// constructed, so communicateDevice must have opened the connection first.
				mConnectedSocketThread = new ConnectedSocketThread();
				mConnectedSocketThread.start();
			}
			
		}
	}

	/**
	 * Takes both endpoints from interface 0 when it has exactly two and sorts them by direction,
	 * counting only interrupt endpoints. Returns false if either endpoint is missing or an IN/OUT
	 * pair is not found.
	 */
	boolean communicateDevice(UsbDevice _mUSBDevice) {

		boolean result = true;
		boolean UsingSingleInterface = true;

		UsbInterface usbInterfaceRead = null;
		UsbInterface usbInterfaceWrite = null;
		
		UsbEndpoint temp1 = null;
		UsbEndpoint temp2 = null;

		if (UsingSingleInterface == true) {

			usbInterfaceRead = _mUSBDevice.getInterface(0);
			usbInterfaceWrite = usbInterfaceRead;
			
			if (usbInterfaceRead.getEndpointCount() == 2) {
				
				temp1 = usbInterfaceRead.getEndpoint(0);
				temp2 = usbInterfaceRead.getEndpoint(1);
				
			}
		}
		else
		{
			usbInterfaceRead = _mUSBDevice.getInterface(0);
			usbInterfaceWrite = _mUSBDevice.getInterface(1);
			
			if (usbInterfaceRead.getEndpointCount() == 1) {
				
				if(usbInterfaceWrite.getEndpointCount() == 1) {
				
					temp1 = usbInterfaceRead.getEndpoint(0);
					temp2 = usbInterfaceWrite.getEndpoint(0);
					
				}
			}
		}
		
		if( (temp1==null)|| (temp2 == null))
		{
			result = false;
		}
		else
		{
			
			if (temp1.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
				if (temp1.getDirection() == UsbConstants.USB_DIR_IN) {
					usbEndpointRead = temp1;
				} else if (temp1.getDirection() == UsbConstants.USB_DIR_OUT) {
					usbEndpointWrite = temp1;
				}
			}
			
			if (temp2.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
				if (temp2.getDirection() == UsbConstants.USB_DIR_IN) {
					usbEndpointRead = temp2;
				} else if (temp2.getDirection() == UsbConstants.USB_DIR_OUT) {
					usbEndpointWrite = temp2;
				}
			}
			
			if ((usbEndpointRead != null) && (usbEndpointWrite != null)) {
				
				// The second argument true forces the claim away from a kernel driver. A failed
				// claim is only logged and does not change the result.
				connectionRead = mUsbManager.openDevice(_mUSBDevice);
				
				if (connectionRead.claimInterface(usbInterfaceRead, true)) {
					Log.i("error", " claimInterface == true");
				} else{
					Log.i("error", " claimInterface == false");
				}
				
				if(UsingSingleInterface)
				{
					// One connection serves both directions, which is why the reader closes
					// ownWrite only when it differs from ownRead.
					connectionWrite = connectionRead;
				}
				else
				{
					connectionWrite = mUsbManager.openDevice(_mUSBDevice);
					connectionWrite.claimInterface(usbInterfaceWrite, true);
				}
				
			}
			else
			{
				result = false;
			}
		}
		return result;
	}

	public class ConnectedSocketThread extends Thread {
		/**
		 * Each request reads one 8-byte report, the size every packet test below indexes into.
		 */
		final int bufferDataLength = 8;
		UsbRequest request = null; 
		int ErrCnt = 0;
		boolean bReciveFilePacket = false;
		/**
		 * Set by a 0x65 report and consumed by the next report whose byte 6 is in the 96..109
		 * range.
		 */
		boolean isPenWheelMenuPress = false;
		// The connections this reader is started on. It releases and closes them when its loop
		// ends, on its own thread, so a connection opened later for a new plug-in stays open.
		final UsbDeviceConnection ownRead = connectionRead, ownWrite = connectionWrite;
		final UsbInterface ownIntf = intf;
		public ConnectedSocketThread() {
			try{
				request = new UsbRequest();
			}catch(Exception e){
				Log.e("error", "PNFUSBFreeCore ConnectedThread Exception : " + e);
			}
		}

		public void run() {

			// Each pass queues one request, blocks for a completion, handles the packet and
			// sleeps. Any exception clears isAlive and ends the loop.
			do
			{
				try {
					
					ByteBuffer buffer = ByteBuffer.allocate(bufferDataLength);
					
					request.initialize(connectionRead, usbEndpointRead);
					request.setClientData(this);
					request.queue(buffer, bufferDataLength);
					
					// requestWait returns whichever request on the connection completed; the
					// packet is handled only if it is this thread's request.
					if( connectionRead.requestWait() == request )
					{
						byte[] readByte = buffer.array();
							
						// In state 4 only an all-zero report is acted on; every other packet is
						// dropped until then.
						if( PNFDefine.mConnectionState == 4 )
						{
							// an all-zero packet switches to the connected state
							if( readByte[0] == 0 &&
									readByte[1] == 0 &&
										readByte[2] == 0 &&
											readByte[3] == 0 &&
												readByte[4] == 0 &&
													readByte[5] == 0 &&
														readByte[6] == 0 &&
															readByte[7] == 0)
							{
								PNFMessageHandler(PNFDefine.PNF_MSG_CONNECTED);
								setState(5);
							}
						}
						else
						{
							// Reports with byte 0 equal to 0x03 are sorted by byte 6. Example: a
							// 0x65 report sets the flag; if the next report has 0x61, a
							// PNF_WHEEL_BTN_PRESS event is sent with the parsed point and bRight
							// true, and that report still goes to parse_packet.
							if (readByte[0] == 0x03 && readByte[6]==(byte)0xFC) {
								PNFMessageHandler(PNFDefine.PNF_MSG_NEW_PAGE_BTN);
							}
							else if (readByte[0] == 0x03 && readByte[6]==(byte)0xFD) 
							{
								// ignored
							} else if (readByte[0] == 0x03 && readByte[6] >= 96 && readByte[6] <= 109) {
								if(readByte[6] == 0x69) {
									// ignored
								}
								else if(readByte[6] == 0x65) {
									isPenWheelMenuPress = true;
								}
								else {
									if(isPenWheelMenuPress) {
										
										if (readByte[6] == 0x61) {
											Point parsePt = parseEbeamEdgeData.parse_packet_pt(readByte, eBeamPosition);
											PenDataClass penData = new PenDataClass();
											penData.bRight = true;
											penData.Pen_RawX = parsePt.x;
											penData.Pen_RawY = parsePt.y;
											PNFEventHandler(PNFDefine.PNF_WHEEL_BTN_PRESS, parsePt.x, parsePt.y, penData);
										}
										isPenWheelMenuPress = false;
									}
									// The parser reports its results through the listener set in
									// the constructor. eBeamPosition is 2 unless setDevicePosition
									// changed it.
									parseEbeamEdgeData.parse_packet(readByte, eBeamPosition);
								}
							
							} else if (readByte[0] == 0x16 && 
									readByte[1] == 0 &&
										readByte[2] == 0 &&
											readByte[3] == 0 &&
												readByte[4] == 0 &&
													readByte[5] == 0 &&
														readByte[6] == 0 &&
															readByte[7] == 0)
							{
								// A 0x16 report followed by seven zero bytes sends message 13 and
								// returns to state 4, so the next all-zero report reconnects.
								PNFMessageHandler(13);
								setState(4);
							}
						}
					
						buffer.clear();
					
					}
					
					Thread.sleep(10);
					
				} catch (Exception e) {
					Log.e("error", "ConnectedThread run Exception : " + e);
					isAlive = false;
				}
			}while(isAlive);
			
			if (ownIntf != null)
				ownRead.releaseInterface(ownIntf);
			ownRead.close();
			if (ownWrite != ownRead)
				ownWrite.close();
			// This runs on the reader thread and posts the disconnect message and state 2.
			connectionLost();
		}

		public void write(byte[] buffer) {
		}
		

	}
	
	private void connectionLost() {

		// Clearing isAlive makes a running reader exit after its current pass. The reader then
		// releases its own connections, so setForceDisConnect depends on that loop to close the
		// device.
		isAlive = false;
		
		mUSBDevice = null;
		intf = null;

		if (mConnectedSocketThread != null) {
			synchronized (mConnectedSocketThread) {
				mConnectedSocketThread = null;
			}
		}
		
		// The same value 2 is sent as the message and stored as the state.
		PNFMessageHandler(2);
		
		setState(2);
	}
	
	/**
	 * Returns without doing anything unless the state is 5. The thread reference is read under the
	 * lock because connectionLost clears it.
	 */
	public void write(byte[] out) {
		ConnectedSocketThread r;
		synchronized (this) {
			if (!isPNFDeviceConnected())
				return;
			r = mConnectedSocketThread;
		}
		
		r.write(out);
	}
	
	public void setForceDisConnect()
	{
		connectionLost();
	}
	
	void setPosPhysical(PointF[] _posPhysicalPen){
	}
	
	void setDevicePosition(int _position){
		// Read on every packet, so a change applies from the next packet on.
		eBeamPosition = _position;
	}

	/**
	 * The coordinates are cut to int to fit the Message's arg1 and arg2. If no pen handler is set,
	 * the event is dropped.
	 */
	public void PNFEventHandler(int ev, float RawX, float RawY,
			PenDataClass penData) {
		if (mPenHandler != null)
			mPenHandler.obtainMessage(ev, (int) RawX, (int) RawY, penData)
					.sendToTarget();
	}
	
	public void PNFMessageHandler(int msg) {
		// Each message carries a new, empty PenDataClass as obj, with arg1 and arg2 set to zero.
		if (mMessageHandler != null) {
			PenDataClass penData = new PenDataClass();
			mMessageHandler.obtainMessage(msg, 0, 0, penData).sendToTarget();
		}
	}
	
}
