// Local stand-in for the meeting web API and socket relay (loopback only, in-memory state); not the real service.
package meetingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Web API (login.php, memberList.php, docReset.php, getData.php?mode=endMeeting, upload.php and
 * the uploaded files) and the socket relay of the app's meeting feature, as the app's own client
 * code (com.nortenix.app.stream.**, php.*) builds and reads them. Binds to 127.0.0.1 only.
 */
public class MeetingServer {

	static final String HOST = "127.0.0.1";
	static final int HDR = 16, DOCHDR = 72, MAX_FRAME = 60000;
	// Socket commands (PNFSockCommand)
	static final int SYN = 0x00, ALIVE = 0x01, LOGIN = 0x10, LOGIN_ERR = 0x11, OWNER_ACK = 0x13, OWNER_NACK = 0x14,
			LOGIN_FORCE = 0x15, LOGOUT_OWNER = 0x1e, LOGOUT_USR = 0x1f, NOTI_NEW_DOC = 0x20, SEND = '*', SEND_GRUP = '+',
			DOC = '0', DOC_REQ = '1', DOC_ACK_READY = '2', DOC_ACK = ':', DOC_NACK = ';', DOC_RESET = '?',
			CHANGE_USR_TYPE = '@', BOOT_DUP_LOGIN = 0xA0;
	// User types and doc signals
	static final int OWNER = 0x00, READER = 0x11, WRITER = 0x12, BOOTED = 0x13;
	static final int SIG_READY = 0x00, SIG_RESET_NOTI = 0x12, SIG_CONTINUE = 0x13;

	/** Limits answered by login.php; tests may change them before logging in. */
	public volatile int participantsLimit = 20, sharingLimit = 5;

	final HttpServer http;
	final ServerSocket sock;
	final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "meeting"); t.setDaemon(true); return t; });
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "meeting-alive"); t.setDaemon(true); return t; });
	final Map<String, Meeting> meetings = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();		// URL path -> bytes
	final List<Conn> conns = new CopyOnWriteArrayList<>();
	final SecureRandom rnd = new SecureRandom();
	long connCounter, fileCounter;
	volatile boolean stopped;

	static class Meeting {
		String code, title, pw, ownerId;
		boolean ended;
		final Map<String, Member> members = new LinkedHashMap<>();
		final List<Rec> log = new ArrayList<>();		// log.get(i).seq == i + 1
	}

	static class Member {
		String id, name, cookie, img;
		int type;
		Conn conn;
		long since;
	}

	static class Rec {
		final String usrId;
		final byte[] bytes;		// 72-byte doc header (seq = server seq) + payload
		Rec(String u, byte[] b) { usrId = u; bytes = b; }
	}

	class Conn {
		final Socket s;
		final OutputStream out;
		Meeting m;
		Member u;
		int reqEnd;		// highest seq this member has asked for
		Conn(Socket s) throws IOException { this.s = s; out = s.getOutputStream(); }
		void send(byte[] f) {
			synchronized (out) {
				try { out.write(f); out.flush(); } catch (IOException e) { close(); }
			}
		}
		void close() { try { s.close(); } catch (IOException e) { } }
	}

	public static void main(String[] a) throws Exception {
		int web = a.length > 0 ? Integer.parseInt(a[0]) : 0, so = a.length > 1 ? Integer.parseInt(a[1]) : 0;
		MeetingServer m = start(web, so);
		System.out.println("meeting stand-in: web http://" + HOST + ":" + m.webPort() + "/mintWeb/  socket " + HOST + ":" + m.socketPort());
	}

	public static MeetingServer start(int webPort, int socketPort) throws IOException {
		return new MeetingServer(webPort, socketPort);
	}

	public MeetingServer(int webPort, int socketPort) throws IOException {
		InetAddress lo = InetAddress.getByName(HOST);
		sock = new ServerSocket(socketPort, 50, lo);
		http = HttpServer.create(new InetSocketAddress(lo, webPort), 50);
		http.createContext("/", this::web);
		http.setExecutor(pool);
		http.start();
		Thread t = new Thread(this::accept, "meeting-accept");
		t.setDaemon(true);
		t.start();
		// The client drops the link after 30 s without a byte: send Alive every 5 s.
		timer.scheduleAtFixedRate(() -> { for (Conn c : conns) c.send(frame(ALIVE)); }, 5, 5, TimeUnit.SECONDS);
	}

	public int webPort() { return http.getAddress().getPort(); }
	public int socketPort() { return sock.getLocalPort(); }

	public void stop() {
		stopped = true;
		try { sock.close(); } catch (IOException e) { }
		for (Conn c : conns) c.close();
		http.stop(0);
		timer.shutdownNow();
		pool.shutdownNow();
	}

	// ------------------------------------------------------------------ HTTP

	void web(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getRawPath();
			Map<String, String> q = query(x.getRequestURI().getRawQuery());
			byte[] body = x.getRequestBody().readAllBytes();
			String xml;
			byte[] file;
			synchronized (this) { file = files.get(path); }
			if (file != null && "GET".equals(x.getRequestMethod())) {		// an uploaded file, byte for byte
				reply(x, 200, "application/octet-stream", file);
				return;
			}
			synchronized (this) {
				switch (path) {
				case "/mintWeb/api/login.php": xml = login(q, x, body); break;
				case "/mintWeb/api/memberList.php": xml = memberList(q); break;
				case "/mintWeb/api/docReset.php": xml = docReset(q); break;
				case "/mintWeb/Web_Stream/getData.php": xml = "endMeeting".equals(q.get("mode")) ? endMeeting(q) : mint("rtn", "fail"); break;
				case "/mintWeb/files/upload.php": xml = upload(q, x, body); break;
				default: reply(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return;
				}
			}
			reply(x, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			reply(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			x.close();
		}
	}

	/** login.php: create (no ofl, no mc), restart (no ofl, mc + c), join (ofl present). WebLoginCreateApi / WebLoginJoinApi. */
	String login(Map<String, String> q, HttpExchange x, byte[] body) {
		String id = p(q, "id"), nm = p(q, "nm"), mc = p(q, "mc"), pw = p(q, "mpw"), c = p(q, "c");
		boolean join = q.containsKey("ofl");
		if (id.isEmpty() || nm.isEmpty()) return err("NotEnoughParam", "", "id and nm are required");
		if (!ckOk(id, q)) return err("WrongCheckKey", "", "ck does not match id and ts");
		Meeting m;
		Member u;
		String fin = "N";
		if (!join && mc.isEmpty()) {					// new meeting
			m = new Meeting();
			do m.code = String.valueOf(100000000 + rnd.nextInt(900000000)); while (meetings.containsKey(m.code));
			String mt = p(q, "mt");
			m.title = mt.isEmpty() ? "Meeting_" + m.code : mt;
			m.pw = pw;
			m.ownerId = id;
			u = member(m, id, nm, OWNER);
			meetings.put(m.code, m);
		} else {
			m = meetings.get(mc);
			if (m == null) return err("WrongMeetingCode", "", "no meeting with this code");
			u = m.members.get(id);
			if (!join) {								// restart by the owner
				if (!id.equals(m.ownerId)) return err("WrongUsrCookie", "", "not the owner of this meeting");
				if (c.isEmpty()) return err("NeedUsrCookie", "", "cookie required");
				if (!c.equals(u.cookie)) return err("WrongUsrCookie", "", "wrong cookie");
				fin = m.ended ? "C" : "N";
				m.ended = false;
				m.pw = pw;
			} else {									// join
				if (!m.pw.equals(pw)) return err("WrongMeetingPw", "", "wrong password");
				if (m.ended) return err("OwnerNack", "C", "meeting ended by the host");
				if (u != null && u.conn != null && !c.equals(u.cookie))
					return err(c.isEmpty() ? "NeedUsrCookie" : "WrongUsrCookie", "", "this name is already connected");
				Member owner = m.members.get(m.ownerId);
				if (!id.equals(m.ownerId) && owner.conn == null && !"Y".equals(q.get("ofl")))
					return err("OwnerNack", "N", "host not connected");
				long online = m.members.values().stream().filter(o -> o.type != OWNER && o.conn != null && !o.id.equals(id)).count();
				if (!id.equals(m.ownerId) && online >= participantsLimit) return err("FullUsrConnected", "", "meeting is full");
				if (u == null) u = member(m, id, nm, READER);
			}
			u.name = nm;
		}
		if (body.length > 0) {							// profile photo sent as multipart POST
			Object[] part = multipart(x, body);
			u.img = store(m.code, "usr_" + u.id + "_" + part[0], (byte[]) part[1]);
		}
		return mint("rtn", "ok", "grupname", m.title, "code", m.code, "cookie", u.cookie, "img", u.img,
				"ParticipantsLimit", "" + participantsLimit, "SharingLimit", "" + sharingLimit, "fin", fin,
				"ip", HOST, "webport", "" + webPort(), "sockport", "" + socketPort());
	}

	Member member(Meeting m, String id, String nm, int type) {
		Member u = new Member();
		u.id = id;
		u.name = nm;
		u.type = type;
		byte[] b = new byte[16];
		rnd.nextBytes(b);
		u.cookie = hex(b);
		m.members.put(id, u);
		return u;
	}

	/** memberList.php: connected members in connection order (WebMemberListApi, MemberListParserThread). */
	String memberList(Map<String, String> q) {
		Meeting m = meetings.get(p(q, "grupid"));
		if (m == null) return mint("rtn", "WrongMeetingCode");
		if (!m.members.containsKey(p(q, "usrid"))) return mint("rtn", "NotMember");
		if (!ckOk(p(q, "usrid"), q)) return mint("rtn", "WrongCheckKey");
		StringBuilder sb = new StringBuilder("<mint><rtn>ok</rtn>");
		m.members.values().stream().filter(u -> u.conn != null).sorted((a, b) -> Long.compare(a.since, b.since)).forEach(u ->
				sb.append("<usrinfo>").append(tags("usrid", u.id, "usrname", u.name,
						"usrtype", u.type == OWNER ? "O" : u.type == WRITER ? "MW" : "MR", "usrimgpath", u.img)).append("</usrinfo>"));
		return sb.append("</mint>").toString();
	}

	/** docReset.php: the owner clears the document log (WebDocResetApi, DocResetParserThread). */
	String docReset(Map<String, String> q) {
		Meeting m = meetings.get(p(q, "mc"));
		if (m == null) return mint("rtn", "WrongMeetingCode");
		if (!m.ownerId.equals(caller(m, q))) return mint("rtn", "WrongCheckKey");
		resetLog(m);
		return mint("rtn", "ok");
	}

	/** getData.php?mode=endMeeting: end the meeting, answer "usrID,pageID,oldObjID,newObjID" lines (EndMeetingParserThread). */
	String endMeeting(Map<String, String> q) {
		Meeting m = meetings.get(p(q, "grupid"));
		if (m == null) return mint("rtn", "WrongMeetingCode");
		if (!m.ownerId.equals(caller(m, q))) return mint("rtn", "WrongCheckKey");
		// Objects are never renumbered here, so the mapping is the identity for every logged object.
		StringBuilder data = new StringBuilder();
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (Rec r : m.log) {
			int objSeq = le(r.bytes, 4), page = le(r.bytes, 16);
			String line = str(r.bytes, 32, 40) + "," + page + "," + objSeq + "," + objSeq;
			if (objSeq > 0 && str(r.bytes, 32, 40).length() > 0 && seen.add(line)) data.append(line).append('\n');
		}
		m.ended = true;
		byte[] bye = frame(LOGOUT_OWNER, logout(m.code, m.ownerId));
		for (Member u : m.members.values())
			if (u.type != OWNER && u.conn != null) { Conn c = u.conn; u.conn = null; c.send(bye); c.close(); }
		return mint("rtn", "ok", "data", data.toString());
	}

	/** files/upload.php: keep the posted file and answer its URL (StreamUploadFile, VolleyPostRequest). */
	String upload(Map<String, String> q, HttpExchange x, byte[] body) {
		Meeting m = meetings.get(p(q, "grupid"));
		String id = p(q, "usrid");
		if (m == null) return mint("rtn", "WrongMeetingCode");
		if (!m.members.containsKey(id)) return mint("rtn", "NotMember");
		if (!ckOk(id, q)) return mint("rtn", "WrongCheckKey");
		if (!"POST".equals(x.getRequestMethod()) || body.length == 0) return mint("rtn", "NoFile");
		Object[] part = multipart(x, body);
		String url = store(m.code, (++fileCounter) + "_" + part[0], (byte[]) part[1]);
		// A restarted meeting's book (type=book) becomes the new document: nobody else sends its File record.
		if ("book".equals(q.get("type")) && id.equals(m.ownerId)) {
			resetLog(m);
			byte[] r = new byte[DOCHDR + 272];
			r[9] = r[10] = (byte) 0xA0;				// objType / objTypeSub = File
			r[11] = r[12] = 0x05;					// objCmd / objCmdSub
			r[14] = 4;								// RecvType
			putLe(r, 20, 272);
			put(r, 32, id, 40);
			put(r, DOCHDR + 20, url, 252);			// PNFOBJ_File.fileName
			append(m, id, r);
		}
		return mint("rtn", "ok", "path", url);
	}

	/** The member whose id makes the request's ck (docReset and getData carry no user id). */
	String caller(Meeting m, Map<String, String> q) {
		for (String id : m.members.keySet()) if (ckOk(id, q)) return id;
		return "";
	}

	/** ck = StreamDefine.makeMD5(userID, ts), with the same literals the client concatenates. */
	static boolean ckOk(String id, Map<String, String> q) {
		String ts = p(q, "ts"), ck = p(q, "ck");
		return !ts.isEmpty() && ck.equals(md5("SALT_PREFIX" + id + ts + "SALT_SUFFIX"));
	}

	static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	String store(String code, String name, byte[] data) {
		String path = "/mintWeb/files/" + code + "/" + name;
		files.put(path, data);
		return "http://" + HOST + ":" + webPort() + path;
	}

	/** First file part of a multipart body as {safe file name, bytes}; a non-multipart body is taken whole. */
	static Object[] multipart(HttpExchange x, byte[] body) {
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		int bi = ct.indexOf("boundary=");
		if (bi >= 0) {
			String b = ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
			byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1), end = ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delim, 0);
			while (at >= 0) {
				int hs = at + delim.length + 2, he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
				if (he < 0) break;
				String head = new String(body, hs, he - hs, StandardCharsets.UTF_8);
				int stop = indexOf(body, end, he + 4);
				if (stop < 0) break;
				int fn = head.indexOf("filename=\"");
				if (fn >= 0) {
					String name = head.substring(fn + 10, head.indexOf('"', fn + 10));
					return new Object[] { safe(name), Arrays.copyOfRange(body, he + 4, stop) };
				}
				at = stop + 2;
			}
		}
		return new Object[] { "upload.bin", body };
	}

	static String safe(String n) {
		n = n.replaceAll("[^A-Za-z0-9._-]", "_");
		n = n.length() > 40 ? n.substring(n.length() - 40) : n;
		return n.isEmpty() || n.startsWith(".") ? "file" + n : n;
	}

	static int indexOf(byte[] a, byte[] k, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - k.length; i++) {
			for (int j = 0; j < k.length; j++) if (a[i + j] != k[j]) continue outer;
			return i;
		}
		return -1;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) for (String kv : raw.split("&")) {
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
			try { q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)); }
			catch (IllegalArgumentException ex) { q.put(k, v); }
		}
		return q;
	}

	static String p(Map<String, String> q, String k) { return q.getOrDefault(k, "").trim(); }

	/** Compact XML (the client's parsers keep whitespace text): empty values are left out. */
	static String mint(String... kv) { return "<mint>" + tags(kv) + "</mint>"; }

	static String err(String rtn, String fin, String desc) { return mint("rtn", rtn, "fin", fin, "errdesc", desc); }

	static String tags(String... kv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2)
			if (kv[i + 1] != null && !kv[i + 1].isEmpty())
				sb.append('<').append(kv[i]).append('>').append(kv[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
						.append("</").append(kv[i]).append('>');
		return sb.toString();
	}

	static void reply(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(b); }
	}

	// ------------------------------------------------------------------ socket relay

	void accept() {
		while (!stopped) {
			try {
				Socket s = sock.accept();
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				if (stopped) return;
			}
		}
	}

	/** One thread per client: Syn, then 16-byte headers (SocketClient / pnfSvrCommon.PNFSockHeader). */
	void serve(Socket s) {
		Conn c;
		try {
			s.setSoTimeout(45000);
			s.setTcpNoDelay(true);
			c = new Conn(s);
		} catch (IOException e) {
			try { s.close(); } catch (IOException e2) { }
			return;
		}
		c.send(frame(SYN, new byte[8]));		// the client sends its login only after a Syn
		conns.add(c);
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			byte[] h = new byte[HDR];
			while (true) {
				in.readFully(h);
				if (h[0] != 2 || h[1] != '_' || h[2] != 'p' || h[3] != 'n' || h[4] != 'f' || h[5] != '_') break;
				int len = le(h, 8);
				if (len < 0 || len > (64 << 20)) break;
				byte[] p = new byte[len];
				in.readFully(p);
				synchronized (this) { handle(c, h[7] & 0xff, h, p); }
			}
		} catch (IOException e) {
			// closed, reset or idle for 45 s
		} finally {
			conns.remove(c);
			c.close();
			synchronized (this) { left(c); }
		}
	}

	void handle(Conn c, int cmd, byte[] h, byte[] p) {
		if (cmd == LOGIN_FORCE || cmd == LOGIN) { login(c, p); return; }
		if (c.u == null || c.u.conn != c) return;		// nothing else before the login ack
		Meeting m = c.m;
		byte[] f = concat(h, p);
		switch (cmd) {
		case DOC: doc(c, p); break;
		case DOC_REQ: docReq(c, p); break;
		case DOC_ACK_READY:
			if (p.length >= 4 && m.log.size() > Math.max(le(p, 0), c.reqEnd)) c.send(noti(m));
			break;
		case SEND_GRUP:			// PNFMSG_SendGrup(88) [+ PNFMSGSEND_CHAT(4) + N x RECEIVER(40) + text]
			if (p.length < 88) break;
			int n = (p[80] & 0xff) == '0' && p.length >= 92 ? le(p, 88) : 0;
			if (n > 0) {			// whisper: only the listed receivers
				java.util.Set<String> to = new java.util.HashSet<>();
				for (int i = 0; i < n && 92 + 40 * (i + 1) <= p.length; i++) to.add(str(p, 92 + 40 * i, 40));
				for (Member u : m.members.values()) if (u != c.u && u.conn != null && to.contains(u.id)) u.conn.send(f);
			} else {
				others(m, c.u, f);
			}
			break;
		case SEND:				// PNFMSG_SendUsr: trgId at 0
			if (p.length < 88) break;
			Member t = m.members.get(str(p, 0, 40));
			if (t != null && t.conn != null) t.conn.send(f);
			break;
		case CHANGE_USR_TYPE:		// PNFMSG_UsrType: trgId[40], usrType, nextAction; owner only
			if (p.length < 48 || c.u.type != OWNER) break;
			Member g = m.members.get(str(p, 0, 40));
			int type = p[40] & 0xff;
			if (g == null || g.type == OWNER || (type != READER && type != WRITER && type != BOOTED)) break;
			if (type == WRITER && g.type != WRITER && m.members.values().stream().filter(u -> u.type == WRITER).count() >= sharingLimit) break;
			g.type = type;
			if (g.conn != null) g.conn.send(f);
			break;
		case DOC_RESET:			// PNFMSG_DocReset: senderId[40], grupId[40], dtSignal; owner only
			if (p.length < 81 || c.u.type != OWNER) break;
			if (p[80] == SIG_RESET_NOTI) clearLog(m);
			others(m, c.u, f);
			break;
		default:				// Alive, owner approvals, P/Q/R/S/Z: nothing to do
			break;
		}
	}

	/** PNFMSG_Login(128): usrId[40], grupId[40], grupPw[40], type, dtSignal, grupState. */
	void login(Conn c, byte[] p) {
		if (p.length < 128 || c.u != null) return;
		Meeting m = meetings.get(str(p, 40, 40));
		Member u = m == null ? null : m.members.get(str(p, 0, 40));
		int err = m == null || m.ended ? 1 : !m.pw.equals(str(p, 80, 40)) ? 2 : u == null ? 3 : u.type == BOOTED ? 4 : 0;
		if (err != 0) {				// PNFMSG_LoginErr(8)
			c.send(frame(LOGIN_ERR, new byte[] { (byte) err, 0, 0, 0, 0, 0, 0, 0 }));
			c.close();
			return;
		}
		Conn old = u.conn;
		if (old != null) { u.conn = null; old.send(frame(BOOT_DUP_LOGIN)); old.close(); }
		byte[] r = Arrays.copyOf(p, 128);
		r[120] = (byte) u.type;			// granted type overrides the client's
		r[121] = (byte) (m.log.isEmpty() ? SIG_READY : SIG_CONTINUE);
		r[122] = 0x01;					// grupState: unlocked, no attention
		boolean ownerAbsent = u.type != OWNER && m.members.get(m.ownerId).conn == null;
		c.send(frame(ownerAbsent ? OWNER_NACK : OWNER_ACK, r));		// 0x14 is success only for an offline (ofl=Y) join
		c.m = m;
		c.u = u;
		u.conn = c;
		u.since = ++connCounter;
		if (old == null) others(m, u, frame(SEND_GRUP, grup(m.code, u.id, 0xD0)));
		if (!m.log.isEmpty()) c.send(noti(m));		// late joiner pulls the history
	}

	void left(Conn c) {
		Member u = c.u;
		if (u == null || u.conn != c) return;		// never logged in, replaced or ended
		u.conn = null;
		others(c.m, u, frame(LOGOUT_USR, logout(c.m.code, u.id)));
		others(c.m, u, frame(SEND_GRUP, grup(c.m.code, u.id, 0xD1)));
	}

	/** '0': one or more [72-byte PNFMSG_DocHeader][dtSize bytes]; each record acked (':') or refused (';'). */
	void doc(Conn c, byte[] p) {
		for (int off = 0; off + DOCHDR <= p.length; ) {
			int n = le(p, off + 20);
			if (n < 0 || off + DOCHDR + n > p.length) break;
			byte[] ack = new byte[8];
			putLe(ack, 0, le(p, off));		// PNFMSG_DocAck.recvSeq = the sender's own seq
			// Read-only members may send only Action records (objType 0xF0): their acknowledgements.
			if (c.u.type == OWNER || c.u.type == WRITER || (p[off + 9] & 0xff) == 0xF0) {
				append(c.m, c.u.id, Arrays.copyOfRange(p, off, off + DOCHDR + n));
				c.send(frame(DOC_ACK, ack));
			} else {
				c.send(frame(DOC_NACK, ack));
			}
			off += DOCHDR + n;
		}
	}

	void append(Meeting m, String writer, byte[] rec) {
		putLe(rec, 0, m.log.size() + 1);		// server seq
		m.log.add(new Rec(writer, rec));
		byte[] noti = noti(m);
		for (Member u : m.members.values()) if (!u.id.equals(writer) && u.conn != null) u.conn.send(noti);
	}

	/** '1' PNFMSG_DocReq: startSeq, dtCount, docReqType (0 all, 1 others', 2 mine) -> '0' frames, last record = ack-ready. */
	void docReq(Conn c, byte[] p) {
		if (p.length < 9) return;
		List<Rec> log = c.m.log;
		int start = Math.max(1, le(p, 0)), end = Math.min(log.size(), start + Math.max(0, le(p, 4)) - 1), type = p[8];
		c.reqEnd = Math.max(c.reqEnd, end);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int s = start; s <= end; s++) {
			Rec r = log.get(s - 1);
			boolean mine = r.usrId.equals(c.u.id);
			if ((type == 1 && mine) || (type == 2 && !mine)) continue;
			if (b.size() > 0 && b.size() + r.bytes.length > MAX_FRAME) { c.send(frame(DOC, b.toByteArray())); b.reset(); }
			b.writeBytes(r.bytes);
		}
		c.send(frame(DOC, b.toByteArray()));		// dtSize 0 when nothing matched: an empty ack-ready marker
	}

	/** Clear the log and tell the other members ('?' PNFMSG_DocReset with dtSignal ResetNoti). */
	void resetLog(Meeting m) {
		clearLog(m);
		byte[] r = new byte[88];
		put(r, 0, m.ownerId, 40);
		put(r, 40, m.code, 40);
		r[80] = SIG_RESET_NOTI;
		others(m, m.members.get(m.ownerId), frame(DOC_RESET, r));
	}

	void clearLog(Meeting m) {
		m.log.clear();
		for (Member u : m.members.values()) if (u.conn != null) u.conn.reqEnd = 0;
	}

	void others(Meeting m, Member except, byte[] f) {
		for (Member u : m.members.values()) if (u != except && u.conn != null) u.conn.send(f);
	}

	/** ' ' PNFMSG_NotiNewDoc(88): grupId, usrId = last writer, dtSeq = last seq. */
	static byte[] noti(Meeting m) {
		byte[] r = new byte[88];
		put(r, 0, m.code, 40);
		put(r, 40, m.log.get(m.log.size() - 1).usrId, 40);
		putLe(r, 80, m.log.size());
		return frame(NOTI_NEW_DOC, r);
	}

	/** PNFMSG_SendGrup(88) with no data: trgGrupId, senderId, Cmd. */
	static byte[] grup(String code, String sender, int cmd) {
		byte[] r = new byte[88];
		put(r, 0, code, 40);
		put(r, 40, sender, 40);
		r[80] = (byte) cmd;
		return r;
	}

	/** PNFMSG_Logout(80): grupId, usrId. */
	static byte[] logout(String code, String id) {
		byte[] r = new byte[80];
		put(r, 0, code, 40);
		put(r, 40, id, 40);
		return r;
	}

	/** 16-byte header: 0x02 "_pnf_", ChKey 0, Cmd, dtSize (int32 LE), 4 reserved; then the payload. */
	static byte[] frame(int cmd, byte[]... parts) {
		int n = 0;
		for (byte[] b : parts) n += b.length;
		byte[] f = new byte[HDR + n];
		f[0] = 2; f[1] = '_'; f[2] = 'p'; f[3] = 'n'; f[4] = 'f'; f[5] = '_';
		f[7] = (byte) cmd;
		putLe(f, 8, n);
		int o = HDR;
		for (byte[] b : parts) { System.arraycopy(b, 0, f, o, b.length); o += b.length; }
		return f;
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	static int le(byte[] b, int o) {
		return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24;
	}

	static void putLe(byte[] b, int o, int v) {
		for (int i = 0; i < 4; i++) b[o + i] = (byte) (v >> (8 * i));
	}

	/** Fixed NUL-padded 1-byte-per-char field, as the client's (byte) casts write it. */
	static String str(byte[] b, int o, int len) {
		int e = o;
		while (e < o + len && b[e] != 0) e++;
		return new String(b, o, e - o, StandardCharsets.ISO_8859_1).trim();
	}

	static void put(byte[] b, int o, String s, int len) {
		byte[] v = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(v, 0, b, o, Math.min(len, v.length));
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
		return sb.toString();
	}
}
