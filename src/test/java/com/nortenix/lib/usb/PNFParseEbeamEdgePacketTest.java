package com.nortenix.lib.usb;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.nortenix.lib.PenDataClass;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PNFParseEbeamEdgePacketTest {
	PNFParseEbeamEdgePacket parser;
	List<int[]> events = new ArrayList<>();

	@Before
	public void setUp() {
		parser = new PNFParseEbeamEdgePacket();
		parser.setOnDataListener(new PNFParseEbeamEdgePacket.OnDataListener() {
			@Override
			public void onResultPenEvent(int status, int x, int y, PenDataClass penData) {
				events.add(new int[] { status, x, y });
			}

			@Override
			public void onResultPenRmdErrorEvent() {
			}
		});
	}

	static byte[] report(int state, int lenR, int lenL) {
		return new byte[] { 0x03, (byte) lenR, (byte) (lenR >> 8), (byte) lenL, (byte) (lenL >> 8), 0, (byte) state, 0 };
	}

	void parse(int state, int lenR, int lenL) {
		parser.parse_packet(report(state, lenR, lenL), 2);
	}

	void assertEvent(int index, int status, int x, int y) {
		int[] e = events.get(index);
		assertEquals("status of event " + index, status, e[0]);
		assertEquals("x of event " + index, x, e[1]);
		assertEquals("y of event " + index, y, e[2]);
	}

	@Test
	public void hoverDownMoveUpGiveStatesAndSmoothedPoints() {
		parse(0x61, 3000, 3000);          // hover, pulled toward the start (0, 0)
		parse(0x60, 3000, 3000);          // contact
		parse(0x60, 3300, 3000);          // move
		parse(0x61, 3300, 3000);          // lift
		assertEquals(4, events.size());
		assertEvent(0, 4, 2000, (0x8000 + 3000) * 2 / 3);
		assertEvent(1, 1, 3000, 0x8000 + 3000);
		assertEvent(2, 2, 3200, 0x8000 + 3000);
		assertEvent(3, 3, 3266, 0x8000 + 3000);
	}

	@Test
	public void stationPositionChoosesTheAxes() {
		// byte 4's top bit is not part of the left length
		byte[] packet = { 0x03, 0x10, 0x01, 0x20, (byte) 0x82, 0, 0x61, 0 };
		assertEquals(new Point(0x0110, 0x8000 + 0x0220), parser.parse_packet_pt(packet, 2));
		assertEquals(new Point(0x0110, 0x8000 + 0x0220), parser.parse_packet_pt(packet, 3));
		assertEquals(new Point(0x0220, 0x0110), parser.parse_packet_pt(packet, 1));
		parser.parse_packet(report(0x60, 100, 200), 1);
		assertEvent(0, 1, 200, 100);
	}

	@Test
	public void suddenJumpsAreDroppedAndTooManyEndTheStroke() {
		parse(0x60, 3000, 3000);
		parse(0x60, 3100, 3000);
		parse(0x60, 9000, 3000);          // step grows by far more than 600: dropped
		assertEquals(2, events.size());
		parse(0x60, 3166, 3000);          // the stroke goes on from the kept point
		assertEvent(2, 2, 3132, 0x8000 + 3000);
		for (int i = 0; i < 4; i++) parse(0x60, 9000, 3000);
		assertEquals(3, events.size());   // rejections add up: the fifth is still dropped
		parse(0x60, 9000, 3000);          // the sixth ends the stroke at the kept point
		assertEvent(3, 3, 3132, 0x8000 + 3000);
	}

	@Test
	public void unknownStatesAreIgnoredAndAStateChangeStartsANewStroke() {
		parse(0x60, 3000, 3000);
		parse(0x7F, 3100, 3000);          // not a pen state
		assertEquals(1, events.size());
		parse(0x64, 3000, 3000);          // another contact state ends the stroke and starts one
		assertEvent(1, 3, 3000, 0x8000 + 3000);
		assertEvent(2, 1, 3000, 0x8000 + 3000);
		assertEquals(3, events.size());
	}
}
