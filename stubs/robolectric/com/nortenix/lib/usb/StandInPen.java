// Stand-in for the eBeam Edge USB pen under Robolectric: not a device driver, only a fake
// UsbDevice on Robolectric's UsbManager whose 8-byte reports are fed to the app's connection.
// Its shadows of the connection and the request fail them once the pen is unplugged.
package com.nortenix.lib.usb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Parcelable;

import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbRequest;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays a pen on a horizontal station: points are raw pen positions (x = right length, y = 0x8000 +
 * left length), as PNFParseEbeamEdgePacket reads them.
 */
public class StandInPen {
	public static final int VENDOR_ID = 9808;
	public static final int PRODUCT_ID = 4896;
	static final int HOVER = 0x61, CONTACT = 0x60, WHEEL = 0x65, NEW_PAGE = 0xFC;
	static final float STEP = 150;

	final Context context;
	final UsbManager usbManager;
	public final UsbDevice device;
	PNFPenUSBController controller;

	/** Plugs the pen in; with permitted false the app has to ask the user for it first. */
	public StandInPen(Context context, boolean permitted) {
		this.context = context;
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		UsbInterface intf = new UsbInterface(0, 0, "pen", 3, 0, 0);
		intf.setEndpoints(new Parcelable[] {
				new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 1),
				new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 1) });
		UsbConfiguration config = new UsbConfiguration(1, "pen", 0, 50);
		config.setInterfaces(new Parcelable[] { intf });
		device = new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, PRODUCT_ID, 3, 0, 0x0200,
				"eBeam", "Edge", "1.0", new UsbConfiguration[] { config }, "0001", false, false, false, false, false)
				.build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "0001";
					}
				});
		shadowOf(usbManager).addOrUpdateUsbDevice(device, permitted);
	}

	/** The user allows the app to use the pen: the system grants it and answers the app's request. */
	public void grantPermission() {
		shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
		Intent reply = new Intent("com.nortenix.lib.usb.action.USB_PERMISSION");
		reply.putExtra(UsbManager.EXTRA_DEVICE, device);
		reply.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
		context.sendBroadcast(reply);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Pulls the pen out: the system drops the device and tells the apps, and as on a removed device
	 * the pending request and every later one on the app's connection fail.
	 */
	public void unplug() throws Exception {
		PNFUSBFreeCore core = controller.g_USBFreeCore;
		((Connection) Shadow.extract(core.connectionRead)).removed = true;
		((OutputStream) ReflectionHelpers.getField(Shadow.extract(core.mConnectedSocketThread.request), "incomingDataPipedOutputStream")).close();
		shadowOf(usbManager).removeUsbDevice(device);
		context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
		ShadowLooper.idleMainLooper();
	}

	/** Plugs the pen in again: the system tells the apps; the app has to ask for permission anew. */
	public void plugIn() {
		shadowOf(usbManager).addOrUpdateUsbDevice(device, false);
		context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
		ShadowLooper.idleMainLooper();
	}

	/** The controller whose open connection the reports go to. */
	public StandInPen connectTo(PNFPenUSBController controller) {
		this.controller = controller;
		return this;
	}

	/** Hovers to the first point, draws through all the points and lifts the pen at the last. */
	public void stroke(float... xy) {
		report(HOVER, xy[0], xy[1]);
		report(CONTACT, xy[0], xy[1]);
		for (int i = 2; i + 1 < xy.length; i += 2) {
			float x0 = xy[i - 2], y0 = xy[i - 1], x1 = xy[i], y1 = xy[i + 1];
			int steps = (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / STEP);
			for (int k = 1; k <= steps; k++) {
				report(CONTACT, x0 + (x1 - x0) * k / steps, y0 + (y1 - y0) * k / steps);
			}
		}
		report(HOVER, xy[xy.length - 2], xy[xy.length - 1]);
	}

	public void hover(float x, float y) {
		report(HOVER, x, y);
	}

	/** Presses the pen's wheel-menu button at a point. */
	public void wheelButton(float x, float y) {
		report(WHEEL, x, y);
		report(HOVER, x, y);
	}

	public void newPageButton() {
		send(new byte[] { 0x03, 0, 0, 0, 0, 0, (byte) NEW_PAGE, 0 });
	}

	void report(int state, float x, float y) {
		int lenR = Math.round(x), lenL = Math.round(y) - 0x8000;
		send(new byte[] { 0x03, (byte) lenR, (byte) (lenR >> 8), (byte) lenL, (byte) (lenL >> 8), 0, (byte) state, 0 });
	}

	/** Hands one report to the reader thread once it waits for one, then lets the app handle it. */
	void send(byte[] report) {
		PNFUSBFreeCore core = controller.g_USBFreeCore;
		Thread reader = core.mConnectedSocketThread;
		waitFor(reader, true);
		shadowOf(core.connectionRead).writeIncomingData(report);
		// The pipe does not wake its reader on a write; it would look again only after a second.
		Object pipe = ReflectionHelpers.getField(Shadow.extract(core.mConnectedSocketThread.request), "incomingDataPipedInputStream");
		synchronized (pipe) {
			pipe.notifyAll();
		}
		waitFor(reader, false);
		waitFor(reader, true);
		ShadowLooper.idleMainLooper();
	}

	// Waits until the reader is (or is no longer) blocked in the request's read.
	static void waitFor(Thread reader, boolean waiting) {
		long end = System.currentTimeMillis() + 5000;
		while (isWaitingForData(reader) != waiting) {
			if (System.currentTimeMillis() > end) throw new IllegalStateException("pen reader does not " + (waiting ? "wait" : "read"));
			Thread.yield();
		}
	}

	static boolean isWaitingForData(Thread reader) {
		Thread.State state = reader.getState();
		if (state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) return false;
		for (StackTraceElement e : reader.getStackTrace()) {
			if (e.getClassName().endsWith("ShadowUsbRequest") && e.getMethodName().equals("queue")) return true;
		}
		return false;
	}

	/** A connection to the pen; once the pen is unplugged, requestWait returns null. */
	@Implements(UsbDeviceConnection.class)
	public static class Connection extends ShadowUsbDeviceConnection {
		boolean removed;

		@Implementation
		protected UsbRequest requestWait() {
			return removed ? null : super.requestWait();
		}
	}

	/** A request on the pen's connection; once the pen is unplugged, queue fails. */
	@Implements(UsbRequest.class)
	public static class Request extends ShadowUsbRequest {
		Connection connection;

		@Implementation
		protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
			this.connection = Shadow.extract(connection);
			return super.initialize(connection, endpoint);
		}

		@Implementation
		protected boolean queue(ByteBuffer buffer, int length) {
			return !connection.removed && super.queue(buffer, length);
		}
	}
}
