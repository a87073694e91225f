/*
 * Runs the app's meeting feature against a MeetingServer started on this machine for each test.
 * The tests drive the app's Meeting screens to host, join or end a meeting, and use FakePeer
 * sockets to play the other side: the owner carrying on from another device, or members who joined
 * through the web login. Much of the state these steps share lives in StreamDefine's static
 * fields, among them the socket, the stored login, the chat lists and the received drawings, so
 * each test ends by closing the app's socket before the server stops. Socket traffic arrives on
 * other threads, so most checks wait with AppDriver.waitUntil.
 */
package com.nortenix.app.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.subview.chat.whisper.WhisperMemberDataClass;

import meetingserver.MeetingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetingTest {
	MeetingServer server;

	@Before
	public void startServer() throws Exception {
		// The ports the tests use are read back through webPort and socketPort.
		server = MeetingServer.start(0, 0);
		// The app's own setting points it at the server on this machine.
		RuntimeEnvironment.getApplication().getSharedPreferences("PNFBroadcastsServerSharedPre", 0).edit()
				.putInt("serverIdx", 1).putString("address", "127.0.0.1:" + server.webPort()).commit();
	}

	@After
	public void stopServer() {
		// Closes the app's socket, which StreamDefine keeps across tests, before the server stops.
		StreamDefine.closeSocketTask();
		server.stop();
	}

	// Hosts a meeting with the current book from the editor's Meeting menu; returns the editor in meeting mode.
	static MainActivity host(MainActivity editor, String name) {
		AppDriver.menu(editor, MainActivity.MENU_MEETING);
		// In an unshared book the Meeting menu shows menuMeetingView; its button tagged 1 hosts
		// and the one tagged 2 joins.
		assertEquals(View.VISIBLE, editor.menuMeetingView.getVisibility());
		editor.menuMeetingView.findViewWithTag("1").performClick();
		Activity host = AppDriver.follow(editor);
		((EditText) host.findViewById(R.id.netuiHostNameEditText)).setText(name);
		AppDriver.clickText(host, host.getString(R.string.layout_start));
		// Start opens a connect screen; results then flow back in order, from the connect screen
		// to the host screen and from the host screen to the editor.
		Activity connect = AppDriver.follow(host);
		AppDriver.waitUntil(connect::isFinishing);
		AppDriver.returnResult(host, connect);
		AppDriver.waitUntil(host::isFinishing);
		AppDriver.returnResult(editor, host);
		Intent result = shadowOf(editor).getResultIntent();
		// Mode 5 with isMeetingHost set is the editor's result for hosting; editorAgain gives the
		// editor started again in meeting mode.
		assertEquals(5, result.getIntExtra("mode", -1));
		assertTrue(result.getBooleanExtra("isMeetingHost", false));
		return AppDriver.editorAgain(editor);
	}

	// Joins a meeting from the Meeting menu; returns the join screen once it has its answer.
	static Activity tryJoin(MainActivity editor, String name, String code) {
		AppDriver.menu(editor, MainActivity.MENU_MEETING);
		editor.menuMeetingView.findViewWithTag("2").performClick();
		Activity join = AppDriver.follow(editor);
		((EditText) join.findViewById(R.id.netuiJoinNameEditText)).setText(name);
		((EditText) join.findViewById(R.id.netuiJoinIDEditText)).setText(code);
		AppDriver.clickText(join, join.getString(R.string.layout_join));
		Activity connect = AppDriver.follow(join);
		AppDriver.waitUntil(connect::isFinishing);
		AppDriver.returnResult(join, connect);
		// The join screen is returned without waiting for it to finish, so callers can see a
		// refusal: a refused join stays open.
		return join;
	}

	static MainActivity join(MainActivity editor, String name, String code) {
		Activity join = tryJoin(editor, name, code);
		AppDriver.waitUntil(join::isFinishing);
		AppDriver.returnResult(editor, join);
		// Mode 6 is the editor's result for joining.
		assertEquals(6, shadowOf(editor).getResultIntent().getIntExtra("mode", -1));
		return AppDriver.editorAgain(editor);
	}

	static void waitForAcks() {
		// Waits until StreamDefine.sendAckBufList is empty; the tests call it so the records sent
		// so far are answered before they go on.
		AppDriver.waitUntil(() -> StreamDefine.sendAckBufList.isEmpty());
	}

	@Test
	public void aHostedMeetingSharesTheHostsStrokes() {
		MainActivity editor = host(AppDriver.startApp(), "Teacher");
		assertTrue(StreamDefine.isPNFSocketConnect());
		int sent = StreamDefine.makeDocPacketCnt;
		AppDriver.touchStroke(editor.drawingView, 300, 300, 400, 350, 500, 300);
		// The send counter rising after one stroke shows the stroke was packed for the meeting.
		assertTrue(StreamDefine.makeDocPacketCnt > sent);
		waitForAcks();
	}

	// The host shares a book with a stroke and draws another in the meeting, then goes on from
	// another device (the fake owner) while this app joins as a member.
	MainActivity memberOfAMeeting(FakePeer[] owner) throws Exception {
		// owner carries the FakePeer back to the caller, since the method returns the member's
		// editor; the caller closes it in finally.
		MainActivity editor = AppDriver.startApp();
		// The stroke drawn before hosting becomes part of the shared book; the one drawn after is
		// a meeting record.
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		MainActivity hostEditor = host(editor, "Teacher");
		AppDriver.touchStroke(hostEditor.drawingView, 300, 300, 400, 350, 500, 300);
		waitForAcks();
		StreamLoginAfterData login = StreamDefine.loadStreamLoginAfterData(hostEditor);
		// The app's socket is closed so FakePeer can log in as owner, type 0x00, with the host's
		// stored id and meeting code.
		StreamDefine.closeSocketTask();
		owner[0] = new FakePeer(server.socketPort(), login.id, login.mc, "", 0x00);
		return join(AppDriver.startApp(), "Student", login.mc);
	}

	@Test
	public void aMemberGetsTheSharedBookAndTheHostsStroke() throws Exception {
		FakePeer[] owner = new FakePeer[1];
		MainActivity member = memberOfAMeeting(owner);
		try {
			// The member starts a screen that reads the shared book; it is followed and its result
			// returned.
			AppDriver.waitUntil(() -> AppDriver.startedForResult(member) != null);
			Activity read = AppDriver.follow(member);
			AppDriver.waitUntil(read::isFinishing);
			AppDriver.returnResult(member, read);
			// The book's stroke, drawn before hosting, is the member's one page figure.
			assertEquals(1, member.drawingView.m_Drawings.FigBuf.size());
			// The meeting stroke arrives separately in drawingData, as one figure whose first
			// point has x 300, where the host's meeting stroke began.
			AppDriver.waitUntil(() -> StreamDefine.drawingData.drawingsList.size() == 1
					&& StreamDefine.drawingData.drawingsList.get(0).FigBuf.size() == 1);
			assertEquals(300, StreamDefine.drawingData.drawingsList.get(0).FigBuf.get(0).m_Stroke.get(0).pt.x, 1);
		} finally {
			owner[0].close();
		}
	}

	@Test
	public void chatLinesAndWhispersReachTheMember() throws Exception {
		FakePeer[] owner = new FakePeer[1];
		memberOfAMeeting(owner);
		try {
			owner[0].chat("Open your books");
			// The whisper goes only to the member's own send id.
			owner[0].chat("Well done", StreamDefine.streamSendID);
			AppDriver.waitUntil(() -> StreamDefine.streamChatDataList.size() == 2);
			assertEquals("Open your books", StreamDefine.streamChatDataList.get(0).chatText);
			assertEquals(null, StreamDefine.streamChatDataList.get(0).whisperNameList);
			assertEquals("Well done", StreamDefine.streamChatDataList.get(1).chatText);
			assertTrue(StreamDefine.streamChatDataList.get(1).whisperNameList != null);
			// The check relies on the whisper's broadcast and the mode 7 notice being the last two
			// broadcasts the app sent.
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			Intent whisper = sent.get(sent.size() - 2);
			assertEquals("com.nortenix.app.subview.chat", whisper.getAction());
			assertEquals(2, whisper.getIntExtra("mode", -1));
			// The participant screens show that a chat line came.
			assertEquals(7, sent.get(sent.size() - 1).getIntExtra("mode", -1));
		} finally {
			owner[0].close();
		}
	}

	@Test
	public void theOwnerMakesAMemberReadOnly() throws Exception {
		FakePeer[] owner = new FakePeer[1];
		memberOfAMeeting(owner);
		try {
			// Per FakePeer.setUserType, 0x12 grants writing and 0x11 takes it back; each wait ends
			// once the app's login type follows.
			owner[0].setUserType(StreamDefine.streamSendID, 0x12);
			AppDriver.waitUntil(() -> StreamDefine.loginUsrType == 0x12);
			assertTrue(StreamDefine.isDoSendObjectAuthority());
			owner[0].setUserType(StreamDefine.streamSendID, 0x11);
			AppDriver.waitUntil(() -> StreamDefine.loginUsrType == 0x11);
			assertFalse(StreamDefine.isDoSendObjectAuthority());
			// The member acknowledges the change, which the owner's screen waits for.
			waitForAcks();
			// records() fetches the document from its first record; an acknowledgement record has
			// 0xF0 at byte 9 and 0xD0 at byte 11.
			assertTrue(owner[0].records().stream().anyMatch(r -> (r[9] & 0xFF) == 0xF0 && (r[11] & 0xFF) == 0xD0));
		} finally {
			owner[0].close();
		}
	}

	// The owner's participant screen: its list, and a member's row clicked to change its rights.
	static Activity participants(MainActivity editor) {
		AppDriver.menu(editor, MainActivity.MENU_MEETING);
		// For a host in a meeting, the Meeting menu opens the participant screen.
		return AppDriver.follow(editor);
	}

	static View memberRow(Activity participants, int row) {
		ListView list = participants.findViewById(R.id.hostParticipantListView);
		// Laid out at 800 by 600, so the ListView creates its row views.
		list.measure(0, 0);
		list.layout(0, 0, 800, 600);
		return list.getChildAt(row);
	}

	@Test
	public void theOwnerSeesTheMembersAndMakesOneAWriterThenReadOnly() throws Exception {
		MainActivity editor = host(AppDriver.startApp(), "Teacher");
		// FakePeer.join logs in through login.php and then on the socket as type 0x11;
		// try-with-resources closes its socket at the end.
		try (FakePeer student = FakePeer.join(server.webPort(), server.socketPort(), "Student", StreamDefine.loadStreamLoginAfterData(editor).mc)) {
			// Two logins, the host and the student, with the student in row 1.
			AppDriver.waitUntil(() -> BizCom.gBoard.getStreamMemberArr_LoginCnt() == 2);
			Activity screen = participants(editor);
			assertEquals("2", ((TextView) screen.findViewById(R.id.hostParticipantMemberCountText)).getText().toString());
			assertEquals("Student", ((TextView) memberRow(screen, 1).findViewById(R.id.memberList_NameTextView)).getText().toString());

			memberRow(screen, 1).findViewById(R.id.memberList_WriteLayer).performClick();
			// Each click on the write cell toggles the member's rights; byte 40 of the '@' frame
			// is the type sent.
			assertEquals(0x12, student.next('@')[40]);
			student.rectangle();
			// The rectangle is stored under the student's id, which FakePeer.record writes at byte
			// 32.
			AppDriver.waitUntil(() -> StreamDefine.drawingData.getSocketPNFDrawings(student.id).FigBuf.size() == 1);

			// Waits until the latest dialog is no longer showing before the second click.
			AppDriver.waitUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
			memberRow(screen, 1).findViewById(R.id.memberList_WriteLayer).performClick();
			assertEquals(0x11, student.next('@')[40]);
			student.rectangle();
			// Now read-only, the rectangle is answered by a ';' frame; next returns null if none
			// comes within 10 seconds.
			assertTrue(student.next(';') != null);
			// The member's acknowledgement reaches the owner's screen.
			byte[] ack = new byte[72 + 24];
			// A 72-byte header plus 24 data bytes, the length being the little-endian int at byte
			// 20, with the same marks at bytes 9 and 11 that theOwnerMakesAMemberReadOnly looks
			// for.
			ack[9] = (byte) 0xF0;
			ack[11] = (byte) 0xD0;
			ack[20] = 24;
			student.record(ack);
			// A mode 4 broadcast carrying the student's id is what the owner's screen gets.
			AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
					.anyMatch(i -> i.getIntExtra("mode", -1) == 4 && student.id.equals(i.getStringExtra("id"))));
		}
	}

	@Test
	public void aWhisperReachesOnlyTheChosenMember() throws Exception {
		MainActivity editor = host(AppDriver.startApp(), "Teacher");
		String code = StreamDefine.loadStreamLoginAfterData(editor).mc;
		try (FakePeer ann = FakePeer.join(server.webPort(), server.socketPort(), "Ann", code);
				FakePeer ben = FakePeer.join(server.webPort(), server.socketPort(), "Ben", code)) {
			// Three chat members: the host, Ann and Ben.
			AppDriver.waitUntil(() -> StreamDefine.chatMemberDataList.size() == 3);
			Activity screen = participants(editor);
			AppDriver.clickTagged(screen, R.integer.MENU_BUTTON_ID_POPUP_HOST_PARTICIPANT_CHAT);
			Activity chat = AppDriver.follow(screen);
			AppDriver.clickTagged(chat, R.integer.MENU_BUTTON_ID_POPUPCHAT_WHISPER);
			Activity whisper = AppDriver.follow(chat);
			ListView members = whisper.findViewById(R.id.whisperListView);
			for (int i = 0; i < members.getAdapter().getCount(); i++) {
				// Rows are picked by member name, not position, so only Ann is chosen.
				if (((WhisperMemberDataClass) members.getAdapter().getItem(i)).memberName.equals("Ann")) members.performItemClick(null, i, 0);
			}
			AppDriver.clickTagged(whisper, R.integer.MENU_BUTTON_ID_POPUP_WHISPER_COMPLETE);
			AppDriver.returnResult(chat, whisper);
			((EditText) chat.findViewById(R.id.menuChatInputEditText)).setText("Page 12, please");
			AppDriver.clickTagged(chat, R.integer.MENU_BUTTON_ID_POPUPCHAT_SEND);

			byte[] got;
			// Byte 80 set to '0' marks a chat line, the value FakePeer.chat writes there; other
			// '+' frames are skipped.
			do got = ann.next('+'); while (got[80] != '0');   // past the others' logins
			assertEquals(code, new String(got, 0, code.length()));   // the meeting's group
			// The int after the 88-byte group block is the receiver count, here one, Ann.
			assertEquals(1, java.nio.ByteBuffer.wrap(got, 88, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
			assertTrue(new String(got, java.nio.charset.StandardCharsets.UTF_8).contains("Page 12, please"));
			android.os.SystemClock.sleep(200);
			// Ben's queue is read after 200 ms; frames keep the command byte first, so payload
			// byte 80 is f[81].
			assertTrue(ben.frames.stream().noneMatch(f -> f[0] == '+' && f[81] == '0'));
		}
	}

	// The host draws a stroke and cuts it; a member who joins then gets the records one by one, as
	// they were made (the owner, gone on elsewhere, sends them again), and shows the same pieces.
	@Test
	public void aCutStrokeShowsTheSameOnBothSides() throws Exception {
		MainActivity host = host(AppDriver.startApp(), "Teacher");
		// A horizontal stroke at y 200, from x 100 to 500.
		AppDriver.touchStroke(host.drawingView, 100, 200, 200, 200, 300, 200, 400, 200, 500, 200);
		ToolsTest.chooseOnWheel(host, ToolsTest.WHEEL_ERASER);
		float[] cut = new float[40];
		// Twenty eraser points at x 300, from y 100 to 290, cross the stroke at (300, 200) and cut
		// it in two.
		for (int i = 0; i < 20; i++) { cut[2 * i] = 300; cut[2 * i + 1] = 100 + 10 * i; }
		AppDriver.touchStroke(host.drawingSubView, cut);
		waitForAcks();
		// Copied, so the pieces stay as they were if FigBuf changes later.
		List<PNFFigure> pieces = new java.util.ArrayList<>(host.drawingView.m_Drawings.FigBuf);
		assertEquals(2, pieces.size());
		StreamLoginAfterData login = StreamDefine.loadStreamLoginAfterData(host);
		StreamDefine.closeSocketTask();

		try (FakePeer owner = new FakePeer(server.socketPort(), login.id, login.mc, "", 0x00)) {
			List<byte[]> records = owner.records();
			// The records are read before the reset, so the member joins an emptied document and
			// then gets them again, live, from the owner.
			owner.resetDocument();
			MainActivity member = join(AppDriver.startApp(), "Student", login.mc);
			records.remove(0);   // the shared book
			for (byte[] record : records) owner.record(record);
			// docLastSeq reaching the count shows each record was taken, and isNotiNewDocPause
			// must be clear as well.
			AppDriver.waitUntil(() -> member.docLastSeq == records.size() && !StreamDefine.isNotiNewDocPause);
			List<PNFFigure> shown = StreamDefine.drawingData.getSocketPNFDrawings(login.id).FigBuf;
			assertEquals(2, shown.size());
			for (int i = 0; i < 2; i++) {
				PNFFigure piece = null;
				// Pieces are matched by objId, not by position.
				for (PNFFigure f : shown) if (f.objId == (int) pieces.get(i).objId) piece = f;
				assertEquals(pieces.get(i).m_Stroke.size(), piece.m_Stroke.size());
				// The same point count and the same left and right bounds within 2 show the cut
				// fell in the same place on both sides.
				assertEquals(pieces.get(i).m_Rect.left, piece.m_Rect.left, 2);
				assertEquals(pieces.get(i).m_Rect.right, piece.m_Rect.right, 2);
			}
		}
	}

	@Test
	public void aMeetingEndedIsRestartedFromOpenWithItsStroke() {
		MainActivity editor = AppDriver.startApp();
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		editor = host(editor, "Teacher");
		String code = StreamDefine.loadStreamLoginAfterData(editor).mc;
		Activity screen = participants(editor);
		AppDriver.clickTagged(screen, R.integer.MENU_BUTTON_ID_POPUP_HOST_PARTICIPANT_END);
		// Confirms the end of the meeting in the message box.
		AppDriver.clickDialogButton(screen.getString(R.string.COMMON_OK));
		AppDriver.returnResult(editor, screen);

		Activity load = FilesTest.open(editor, MainActivity.MENU_OPEN);
		ListView books = load.findViewById(R.id.loadfileListView);
		books.measure(0, 0);
		books.layout(0, 0, 800, 600);
		String shown = ((TextView) books.getChildAt(0).findViewById(R.id.loadfileNameText)).getText().toString();
		// The Open list names a meeting's book with its code grouped 3, 3 and the rest, so code
		// 123456789 gives a name ending in (123-456-789); the shown name is the failure message.
		assertTrue(shown, shown.endsWith("(" + code.substring(0, 3) + "-" + code.substring(3, 6) + "-" + code.substring(6) + ")"));
		// Restarting goes through a connect screen, as hosting does.
		AppDriver.clickTagged(load, R.integer.MENU_BUTTON_ID_FILE_LOAD_STREAMING_RESTART);
		AppDriver.waitUntil(() -> AppDriver.startedForResult(load) != null);
		Activity connect = AppDriver.follow(load);
		AppDriver.waitUntil(connect::isFinishing);
		AppDriver.returnResult(load, connect);
		AppDriver.waitUntil(load::isFinishing);
		AppDriver.returnResult(editor, load);
		MainActivity restarted = AppDriver.editorAgain(editor);
		assertTrue(StreamDefine.isPNFSocketConnect());
		// Login type 0x00 is the type FakePeer's owner login uses.
		assertEquals(0x00, StreamDefine.loginUsrType);
		assertEquals(code, StreamDefine.loadStreamLoginAfterData(restarted).mc);
		assertEquals(1, restarted.drawingView.m_Drawings.FigBuf.size());
	}

	@Test
	public void theHostEndsTheMeetingFromTheParticipants() {
		MainActivity editor = host(AppDriver.startApp(), "Teacher");
		AppDriver.menu(editor, MainActivity.MENU_MEETING);
		Activity participants = AppDriver.follow(editor);
		AppDriver.clickTagged(participants, R.integer.MENU_BUTTON_ID_POPUP_HOST_PARTICIPANT_END);
		AppDriver.clickDialogButton(participants.getString(R.string.COMMON_OK));
		// The participant screen finishes as soon as OK is clicked.
		assertTrue(participants.isFinishing());
		AppDriver.returnResult(editor, participants);
		assertFalse(StreamDefine.isPNFSocketConnect());
		// The meeting is over: joining it again is refused.
		Activity join = tryJoin(AppDriver.startApp(), "Student", StreamDefine.loadStreamLoginAfterData(editor).mc);
		assertFalse(join.isFinishing());
	}

	@Test
	public void aWrongMeetingCodeIsRefused() {
		Activity join = tryJoin(AppDriver.startApp(), "Student", "123456789");
		assertFalse(join.isFinishing());
		assertFalse(StreamDefine.isPNFSocketConnect());
		// The message box must include the meeting-code error text.
		assertTrue(shownMessage().contains(join.getString(R.string.EQUIL_SERVER_ERROR_MEETINGCODE)));
	}

	// All the text of the message box shown last.
	static String shownMessage() {
		java.util.ArrayList<View> texts = new java.util.ArrayList<>();
		collectTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
		StringBuilder all = new StringBuilder();
		// The texts are joined one per line, in tree order.
		for (View t : texts) all.append(((android.widget.TextView) t).getText()).append('\n');
		return all.toString();
	}

	static void collectTexts(View v, List<View> texts) {
		// Every visible TextView is taken, buttons included since they extend TextView; a view
		// hidden only by its parent is still taken.
		if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) texts.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectTexts(((android.view.ViewGroup) v).getChildAt(i), texts);
		}
	}
}
