package com.nortenix.app.scrapbook;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another member of a meeting, speaking the meeting socket's protocol from the test. */
public class FakePeer implements AutoCloseable {
	final Socket socket;
	final OutputStream out;
	final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();   // cmd byte + payload
	final String id, code;

	/** Connects and logs in (type 0x00: the owner); fails unless the server grants the login. */
	public FakePeer(int port, String id, String code, String password, int type) throws IOException {
		this.id = id;
		this.code = code;
		socket = new Socket("127.0.0.1", port);
		out = socket.getOutputStream();
		Thread reader = new Thread(this::read, "fake-peer");
		reader.setDaemon(true);
		reader.start();
		byte[] login = new byte[128];
		put(login, 0, id);
		put(login, 40, code);
		put(login, 80, password);
		login[120] = (byte) type;
		send(0x15, login);
		if (next(0x13) == null) throw new IOException("login refused");
	}

	void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				byte[] header = new byte[16];
				in.readFully(header);
				int size = ByteBuffer.wrap(header, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				byte[] frame = new byte[size + 1];
				frame[0] = header[7];
				in.readFully(frame, 1, size);
				frames.add(frame);
			}
		} catch (IOException e) {
			// closed
		}
	}

	static void put(byte[] to, int at, String text) {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(b, 0, to, at, Math.min(b.length, 40));
	}

	synchronized void send(int cmd, byte[] payload) throws IOException {
		ByteBuffer frame = ByteBuffer.allocate(16 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		frame.put(new byte[] { 0x02, '_', 'p', 'n', 'f', '_', 0, (byte) cmd }).putInt(payload.length).putInt(0).put(payload);
		out.write(frame.array());
		out.flush();
	}

	/** The payload of the next frame with this command, skipping others (null after 10 s). */
	byte[] next(int cmd) {
		try {
			long end = System.currentTimeMillis() + 10000;
			for (byte[] f; (f = frames.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
				if ((f[0] & 0xFF) == cmd) return java.util.Arrays.copyOfRange(f, 1, f.length);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/** A chat line to everyone, or a whisper to the given members. */
	public void chat(String text, String... receivers) throws IOException {
		byte[] t = text.getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = ByteBuffer.allocate(88 + 4 + 40 * receivers.length + t.length + 1).order(ByteOrder.LITTLE_ENDIAN);
		byte[] group = new byte[88];
		put(group, 0, code);
		put(group, 40, id);
		group[80] = '0';
		ByteBuffer.wrap(group, 84, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(4 + 40 * receivers.length + t.length + 1);
		b.put(group).putInt(receivers.length);
		for (String r : receivers) {
			byte[] rid = new byte[40];
			put(rid, 0, r);
			b.put(rid);
		}
		b.put(t).put((byte) 0);
		send('+', b.array());
	}

	/** The owner sets a member's rights: 0x11 reads only, 0x12 may write. */
	public void setUserType(String member, int type) throws IOException {
		byte[] change = new byte[48];
		put(change, 0, member);
		change[40] = (byte) type;
		change[41] = (byte) (type == 0x11 ? 0xFF : 0xFE);
		send('@', change);
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
