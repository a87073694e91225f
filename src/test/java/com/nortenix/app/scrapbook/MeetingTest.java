package com.nortenix.app.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.login.StreamLoginAfterData;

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
		server = MeetingServer.start(0, 0);
		// The app's own setting points it at the server on this machine.
		RuntimeEnvironment.getApplication().getSharedPreferences("PNFBroadcastsServerSharedPre", 0).edit()
				.putInt("serverIdx", 1).putString("address", "127.0.0.1:" + server.webPort()).commit();
	}

	@After
	public void stopServer() {
		StreamDefine.closeSocketTask();
		server.stop();
	}

	// Hosts a meeting with the current book from the editor's Meeting menu; returns the editor in meeting mode.
	static MainActivity host(MainActivity editor, String name) {
		AppDriver.menu(editor, MainActivity.MENU_MEETING);
		assertEquals(View.VISIBLE, editor.menuMeetingView.getVisibility());
		editor.menuMeetingView.findViewWithTag("1").performClick();
		Activity host = AppDriver.follow(editor);
		((EditText) host.findViewById(R.id.netuiHostNameEditText)).setText(name);
		AppDriver.clickText(host, host.getString(R.string.layout_start));
		Activity connect = AppDriver.follow(host);
		AppDriver.waitUntil(connect::isFinishing);
		AppDriver.returnResult(host, connect);
		AppDriver.waitUntil(host::isFinishing);
		AppDriver.returnResult(editor, host);
		Intent result = shadowOf(editor).getResultIntent();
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
		return join;
	}

	static MainActivity join(MainActivity editor, String name, String code) {
		Activity join = tryJoin(editor, name, code);
		AppDriver.waitUntil(join::isFinishing);
		AppDriver.returnResult(editor, join);
		assertEquals(6, shadowOf(editor).getResultIntent().getIntExtra("mode", -1));
		return AppDriver.editorAgain(editor);
	}

	static void waitForAcks() {
		AppDriver.waitUntil(() -> StreamDefine.sendAckBufList.isEmpty());
	}

	@Test
	public void aHostedMeetingSharesTheHostsStrokes() {
		MainActivity editor = host(AppDriver.startApp(), "Teacher");
		assertTrue(StreamDefine.isPNFSocketConnect());
		int sent = StreamDefine.makeDocPacketCnt;
		AppDriver.touchStroke(editor.drawingView, 300, 300, 400, 350, 500, 300);
		assertTrue(StreamDefine.makeDocPacketCnt > sent);
		waitForAcks();
	}

	// The host shares a book with a stroke and draws another in the meeting, then goes on from
	// another device (the fake owner) while this app joins as a member.
	MainActivity memberOfAMeeting(FakePeer[] owner) throws Exception {
		MainActivity editor = AppDriver.startApp();
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		MainActivity hostEditor = host(editor, "Teacher");
		AppDriver.touchStroke(hostEditor.drawingView, 300, 300, 400, 350, 500, 300);
		waitForAcks();
		StreamLoginAfterData login = StreamDefine.loadStreamLoginAfterData(hostEditor);
		StreamDefine.closeSocketTask();
		owner[0] = new FakePeer(server.socketPort(), login.id, login.mc, "", 0x00);
		return join(AppDriver.startApp(), "Student", login.mc);
	}

	@Test
	public void aMemberGetsTheSharedBookAndTheHostsStroke() throws Exception {
		FakePeer[] owner = new FakePeer[1];
		MainActivity member = memberOfAMeeting(owner);
		try {
			AppDriver.waitUntil(() -> AppDriver.startedForResult(member) != null);
			Activity read = AppDriver.follow(member);
			AppDriver.waitUntil(read::isFinishing);
			AppDriver.returnResult(member, read);
			assertEquals(1, member.drawingView.m_Drawings.FigBuf.size());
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
			owner[0].chat("Well done", StreamDefine.streamSendID);
			AppDriver.waitUntil(() -> StreamDefine.streamChatDataList.size() == 2);
			assertEquals("Open your books", StreamDefine.streamChatDataList.get(0).chatText);
			assertEquals(null, StreamDefine.streamChatDataList.get(0).whisperNameList);
			assertEquals("Well done", StreamDefine.streamChatDataList.get(1).chatText);
			assertTrue(StreamDefine.streamChatDataList.get(1).whisperNameList != null);
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			Intent whisper = sent.get(sent.size() - 1);
			assertEquals("com.nortenix.app.subview.chat", whisper.getAction());
			assertEquals(2, whisper.getIntExtra("mode", -1));
		} finally {
			owner[0].close();
		}
	}

	@Test
	public void theOwnerMakesAMemberReadOnly() throws Exception {
		FakePeer[] owner = new FakePeer[1];
		memberOfAMeeting(owner);
		try {
			owner[0].setUserType(StreamDefine.streamSendID, 0x12);
			AppDriver.waitUntil(() -> StreamDefine.loginUsrType == 0x12);
			assertTrue(StreamDefine.isDoSendObjectAuthority());
			owner[0].setUserType(StreamDefine.streamSendID, 0x11);
			AppDriver.waitUntil(() -> StreamDefine.loginUsrType == 0x11);
			assertFalse(StreamDefine.isDoSendObjectAuthority());
		} finally {
			owner[0].close();
		}
	}

	@Test
	public void theHostEndsTheMeetingFromTheParticipants() {
		MainActivity editor = host(AppDriver.startApp(), "Teacher");
		AppDriver.menu(editor, MainActivity.MENU_MEETING);
		Activity participants = AppDriver.follow(editor);
		AppDriver.clickTagged(participants, R.integer.MENU_BUTTON_ID_POPUP_HOST_PARTICIPANT_END);
		AppDriver.clickDialogButton(participants.getString(R.string.COMMON_OK));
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
		assertTrue(shownMessage().contains(join.getString(R.string.EQUIL_SERVER_ERROR_MEETINGCODE)));
	}

	// All the text of the message box shown last.
	static String shownMessage() {
		java.util.ArrayList<View> texts = new java.util.ArrayList<>();
		collectTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
		StringBuilder all = new StringBuilder();
		for (View t : texts) all.append(((android.widget.TextView) t).getText()).append('\n');
		return all.toString();
	}

	static void collectTexts(View v, List<View> texts) {
		if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) texts.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectTexts(((android.view.ViewGroup) v).getChildAt(i), texts);
		}
	}
}
