/*
 * Manages the Android USB link to the pen receiver. It registers a broadcast receiver for
 * permission replies and attach/detach events, finds a device matching fixed vendor and product
 * IDs, and hands it to PNFUSBFreeCore, which holds the device and the output handlers. Calibration
 * is loaded and applied through PNF9CalData, and its device position is pushed to the core
 * whenever it changes. Connection state is read from the shared PNFDefine.mConnectionState: states
 * 4 and 5 are the only ones in which a forced disconnect acts, and 5 counts as pen mode.
 */
package com.nortenix.lib.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.view.WindowManager;

import com.nortenix.lib.PNFDefine;
import com.nortenix.lib.calibration.PNF9CalData;

import java.util.HashMap;
import java.util.Iterator;

public class PNFPenUSBController
{
	Context mContext = null;

	PNF9CalData pnfCalData = null;
	
	public final String ACTION_USB_PERMISSION = "com.nortenix.lib.usb.action.USB_PERMISSION";
	/**
	 * Holds the UsbManager, the permission intent and the current device; every device operation
	 * below goes through it.
	 */
	PNFUSBFreeCore g_USBFreeCore = null;	
	public PNFPenUSBController(Context con)
	{ 
		mContext = con;
		pnfCalData = new PNF9CalData(mContext);
		initData();
	}
	
	void initData()
	{
    	g_USBFreeCore = new PNFUSBFreeCore();
    	g_USBFreeCore.mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    	// The receiver below gets the permission replies and the hot-plug events.
    	g_USBFreeCore.mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
    	// One receiver handles all three actions added here; each branch is handled in onReceive.
    	IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
    	filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
    	filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
    	mContext.registerReceiver(usbReceiver, filter);
	}
	
	// Returns true when a matching device was found that still needs the user's permission
	public boolean findUSBDevice()
	{
        boolean bFind = false;
        // If the core already holds a device with permission, no search runs and false is
        // returned.
        if(!getUsbPermision())
        {
            HashMap<String, UsbDevice> deviceList = g_USBFreeCore.mUsbManager.getDeviceList();
            if (deviceList.size() > 0)
            {
                Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                UsbDevice device;
                while (deviceIterator.hasNext())
                {
                    device = deviceIterator.next();
                    int vendorID = device.getVendorId();
                    int productID = device.getProductId();
                    // The same vendor/product test appears in three places and they must stay in
                    // step. The first match ends the loop; if permission is already held it is
                    // attached at once and the result stays false.
                    if (vendorID == 9808 && (productID == 4883 || productID == 4896)) 
                    {
                	   	if(g_USBFreeCore.getHasPermission(device) == true)
                	   	{
                	   		g_USBFreeCore.attachedDevice(device);
                	   	}
                	   	else
                	   	{
                	   		bFind = true;
                	   	}
                	   	break;
                    }
                }
            }
        }
        return bFind;
	}
	
	boolean getUsbPermision()
	{
		// Reports no permission when no device has been attached yet.
		if(g_USBFreeCore.mUSBDevice == null) return false;
		
		return g_USBFreeCore.mUsbManager.hasPermission(g_USBFreeCore.mUSBDevice);
	}
	
	public void setForceDisConnect()
	{
		// Does nothing unless the shared state is 4 or 5. The device and interface are cleared
		// before the core's own disconnect runs.
		if((getConnectionState() != 4) && (getConnectionState() != 5)) return;
		
		if(g_USBFreeCore != null)
		{
			g_USBFreeCore.mUSBDevice = null;
			g_USBFreeCore.intf = null; 
			
			g_USBFreeCore.setForceDisConnect();
		}
	}

    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            String action = intent.getAction();
        	 
            // A detach of the current device triggers the forced disconnect, which does
            // nothing outside states 4 and 5.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
            {
            	UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            	// A null on either side also counts as a match, so a detach without a device extra
            	// still disconnects.
            	if (g_USBFreeCore.mUSBDevice == null || device == null || device.equals(g_USBFreeCore.mUSBDevice))
            	{
            		setForceDisConnect();
            	}
            }
            else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) 
            {
            	//Get detected device
            	UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            	
                int vendorID = device.getVendorId();
                int productID = device.getProductId();

                if (vendorID == 9808 && (productID == 4883 || productID == 4896)) 
                {
             	   // On attach, a device is connected only if permission is already held; nothing
             	   // is requested here.
             	   if(g_USBFreeCore.getHasPermission(device) == true)
             	   {
             		   g_USBFreeCore.attachedDevice(device);
             	   }
                }
            }
            else if (ACTION_USB_PERMISSION.equals(action)) 
            {
            	// Get detected device and check vend id
            	UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            	int vendorID = device.getVendorId();
                int productID = device.getProductId();
	 
                if (vendorID == 9808 && (productID == 4883 || productID == 4896)) 
                {
                	// The permission result is checked again through UsbManager rather than read
                	// from the intent.
                	if(g_USBFreeCore.mUsbManager.hasPermission(device))
                	{       			                		
                		g_USBFreeCore.attachedDevice(device);
                	}
                }            	
            	
            }
        }
	};
	
	public void setProjectiveLevel(int nProjectiveLevel)
	{
		
	}
	/**
	 * Loads calibration scaled to the default display's size and passes the resulting device
	 * position to the core.
	 */
	public void setCalibration(Context context)
	{
        Point actSize = new Point();
        WindowManager tmpManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        tmpManager.getDefaultDisplay().getSize(actSize);       
		pnfCalData.loadCaliData(actSize.x, actSize.y);
		if(g_USBFreeCore != null)
			g_USBFreeCore.setDevicePosition(pnfCalData.devicePosition);
	}
	public void setCoordinateScale(double sx, double sy){}
	public void setCoordinateTranslate(double dx, double dy){}	
	public void setCoordinateRotate(double theta, double px, double py){}
	
	public int getHWVersion()
	{
		return 0;
	}
	
	public String getStationName()
	{
		return "eBeamEdge";
	}
	
	public int getSMStationPostion()
	{
		return g_USBFreeCore.eBeamPosition;
	}	
	
	public RectF getSMStationCalRect()
	{
		// Uses calibration point 0 as the left/top corner and point 8 as the right/bottom corner.
		RectF rtnRectF = new RectF(pnfCalData.m_posPhysicalPen[0].x, pnfCalData.m_posPhysicalPen[0].y, pnfCalData.m_posPhysicalPen[8].x, pnfCalData.m_posPhysicalPen[8].y);
		return rtnRectF;
	}
	
	public int getSPStationPostion()
	{
		return 0;
	}
		
	public RectF getSPStationCalRect()
	{
		RectF rtnRectF = new RectF(0, 0, 100, 100); 
		return rtnRectF;
	}
	
	public void appBackground()
	{
		if(g_USBFreeCore == null) return;
		
		g_USBFreeCore.isAppBackground = true;		
	}
	
	/**
	 * Each handler setter also clears the background flag set by appBackground.
	 */
	public void SetRetObj(Handler mHandler)
	{
		if(g_USBFreeCore == null) return;
		g_USBFreeCore.mPenHandler = mHandler;		
		g_USBFreeCore.isAppBackground = false;
	}
	
	public void SetRetObjForEnv(Handler mHandler)
	{
		if(g_USBFreeCore == null) return;
		g_USBFreeCore.mPenEnvHandler = mHandler;		
		g_USBFreeCore.isAppBackground = false;
	}
	
	public void SetRetObjForMsg(Handler mHandler)
	{
		if(g_USBFreeCore == null) return;
		g_USBFreeCore.mMessageHandler = mHandler;		
		g_USBFreeCore.isAppBackground = false;
	}
	
	public boolean isPenMode()
	{
		return getConnectionState() == 5;		
	}
	
	public void setConnectionState(int mConnectionState)
	{
		g_USBFreeCore.setState(mConnectionState);
	}
	
	public int getConnectionState()
	{
		// Reads the state from a static field in PNFDefine, so every instance sees the same value.
		return PNFDefine.mConnectionState;
	}
	
	public boolean isBluetoothEnabled()
	{
		return true;
	}

	public float calcSmartMarkerEraseThick(boolean bhoriz)
	{
		return 2.0f;
	}
	
	public void setCalibrationData(PointF[] pA, int w, PointF[] pO, int position)
	{
		// Stores the points and then pushes the device position to the core, just as
		// setCalibration does.
		pnfCalData.setCalibrationData(pA, w, pO, position);
		if(g_USBFreeCore != null)
			g_USBFreeCore.setDevicePosition(pnfCalData.devicePosition);		
	}
	
	public void SetCalibrationAngle(int iTurnNumber)
	{
	}

	public PointF GetCoordinatePostionXY(float x1, float y1, boolean isRight)///return actual pos
	{
		PointF pt = new PointF();

		// The result depends on calibration loaded by setCalibration or setCalibrationData.
		pt = pnfCalData.getPNFPerspective(x1, y1); 
		
		return pt;
	}
}
