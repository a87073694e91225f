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

import com.nortenix.app.stream.StreamDefine;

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

	/** Joins as a member named so, as the app does: the web login (login.php), then the socket's. */
	public static FakePeer join(int webPort, int socketPort, String name, String code) throws IOException {
		String id = StreamDefine.makeMD5(name, 1L);
		long ts = System.currentTimeMillis();
		new java.net.URL("http://127.0.0.1:" + webPort + "/mintWeb/api/login.php?ofl=N&mpw=&c=&id=" + id + "&nm=" + name + "&mc=" + code
				+ "&ts=" + ts + "&ck=" + StreamDefine.makeMD5(id, ts)).openStream().close();
		return new FakePeer(socketPort, id, code, "", 0x11);
	}

	/** Sends a document record (72-byte header and its data) as this member's, one a frame. */
	public void record(byte[] record) throws IOException {
		put(record, 32, id);
		send('0', record);
	}

	/** A rectangle on the first page. */
	public void rectangle() throws IOException {
		ByteBuffer r = ByteBuffer.allocate(72 + 40).order(ByteOrder.LITTLE_ENDIAN);
		r.put(9, (byte) 0x30).putInt(20, 40).putInt(24, 1000).putInt(28, 600);
		r.putInt(72, 100000).putInt(76, 100000).putInt(80, 300000).putInt(84, 200000);
		record(r.array());
	}

	/** The meeting's document records from the first: asked for, then split. */
	public java.util.List<byte[]> records() throws IOException {
		send('1', ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(100).array());
		byte[] all = next('0');
		java.util.List<byte[]> records = new java.util.ArrayList<>();
		for (int at = 0; at < all.length; at += 72 + ByteBuffer.wrap(all, at + 20, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()) {
			records.add(java.util.Arrays.copyOfRange(all, at, at + 72 + ByteBuffer.wrap(all, at + 20, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()));
		}
		return records;
	}

	/** The owner empties the meeting's document (a reset, as a new document starts). */
	public void resetDocument() throws IOException {
		byte[] reset = new byte[88];
		put(reset, 0, id);
		put(reset, 40, code);
		reset[80] = 0x12;
		send('?', reset);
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
