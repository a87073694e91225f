/*
 * Defines fixed-layout binary records for a drawing document stream, each converting itself to and
 * from little-endian byte arrays through the StreamDefine helpers. The records cover pen samples,
 * figures, text, files, edits, erasing, scrolling and a message header. Record classes pair
 * setByte with getByte. setByte reads fields at running offsets from the start, or from a given
 * offset. getByte allocates getSize() bytes and writes the same fields in the same order. Nested
 * positions and colors are written inline rather than through their own methods, so a layout
 * change must be made in setByte, getByte and getSize together.
 */
package com.nortenix.app.stream.common;

import com.nortenix.app.stream.StreamDefine;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class pnfDocCommon {
	/**
	 * Shared static figure slots, plus one position in PNFOBJ_Eraser. Nothing in this class
	 * assigns them, so they stay null until set elsewhere and are seen by every user of the class.
	 */
	public static PNFOBJ_FigureBase PNFOBJ_Ellipse;
	public static PNFOBJ_Pos PNFOBJ_Eraser;
	public static PNFOBJ_FigureBase PNFOBJ_Line;
	public static PNFOBJ_FigureBase PNFOBJ_Rectangle;
	public static PNFOBJ_FigureBase PNFOBJ_Triangle;
	/**
	 * Number of pen samples in one PNFOBJ_PenMov batch. At 16 bytes per sample, the batch is 160
	 * bytes.
	 */
	static final int STREAM_PEN_MOVE_COUNT =10;

	/**
	 * Plain x/y pair reused for points, corners, canvas size and text extents. It has no byte
	 * methods of its own, so enclosing records write its two ints inline.
	 */
	public static class PNFOBJ_Pos {//position
		public int x;
		public int y;

		public PNFOBJ_Pos() {	}

		public PNFOBJ_Pos(int posX, int posY) {
			x = posX;
			y = posY;
		}
	}

	/**
	 * One pen sample laid out as x, y and p as little-endian ints, followed by a reserved span
	 * sized by the reserved array (4), giving 16 bytes.
	 */
	public static class PNFOBJ_Pen {
		public int x;
		public int y;
		public int p;
		char[] reserved;

		public PNFOBJ_Pen() {
			reserved = new char[4];
		}

		/**
		 * A field is read only when its first byte lies inside the array, so a short array leaves
		 * the later fields with their previous values. With 8 bytes, x and y are read and p is
		 * untouched.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			int idx = 0;
			if (idx < data.length) {
				x = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				y = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				p = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
		}

		/**
		 * Same as the one-argument form but begins at _offset, so x, y and p come from _offset,
		 * _offset+4 and _offset+8. A caller walking packed samples steps by getSize(), which is
		 * 16.
		 */
		public void setByte(byte[] data, int _offset) {
			if (data == null) {
				return;
			}
			int idx = _offset;
			if (idx < data.length) {
				x = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				y = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				p = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			idx += reserved.length;
		}

		/**
		 * Java zero-fills the new array, so reserved bytes 12..15 stay 0 without being written.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(p, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			idx += reserved.length;
			return data;
		}

		/**
		 * Three 4-byte ints plus 4 reserved chars counted as one byte each: 12 + 4 = 16.
		 */
		public int getSize() {
			return (Integer.SIZE / 8) * 3 + reserved.length;
		}
	}
	
	/**
	 * Fixed batch of STREAM_PEN_MOVE_COUNT samples, each in PNFOBJ_Pen's 16-byte layout, packed
	 * back to back.
	 */
	public static class PNFOBJ_PenMov {
		public PNFOBJ_Pen[] pos;

		/**
		 * Every slot is filled at construction so setByte and getByte can index each sample
		 * without null checks.
		 */
		public PNFOBJ_PenMov()	{
			pos = new PNFOBJ_Pen[STREAM_PEN_MOVE_COUNT];
			for (int i = 0; i < STREAM_PEN_MOVE_COUNT; i++) {
				pos[i] = new PNFOBJ_Pen();
			}
		}

		/**
		 * Sample i starts at i * 16, and each pass steps past that sample's reserved bytes. For
		 * example, sample 3 reads x at 48, y at 52 and p at 56. Samples beyond the end of a short
		 * array keep their values.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			int idx = 0;
			for (int i = 0; i < STREAM_PEN_MOVE_COUNT; i++) {
				if (idx < data.length) {
					pos[i].x = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
				}
				idx += Integer.SIZE / 8;
				if (idx < data.length) {
					pos[i].y = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
				}
				idx += Integer.SIZE / 8;
				if (idx < data.length) {
					pos[i].p = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
				}
				idx += Integer.SIZE / 8;
				idx += pos[i].reserved.length;
			}
		}

		/**
		 * Writes each sample at the same i * 16 offsets that setByte reads from, leaving the
		 * reserved bytes zero.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			for (int i = 0; i < STREAM_PEN_MOVE_COUNT; i++) {
				StreamDefine.IntToByte(pos[i].x, idx, data,	ByteOrder.LITTLE_ENDIAN);
				idx += Integer.SIZE / 8;
				StreamDefine.IntToByte(pos[i].y, idx, data,	ByteOrder.LITTLE_ENDIAN);
				idx += Integer.SIZE / 8;
				StreamDefine.IntToByte(pos[i].p, idx, data, ByteOrder.LITTLE_ENDIAN);
				idx += Integer.SIZE / 8;
				idx += pos[i].reserved.length;
			}
			return data;
		}

		/**
		 * Uses pos[0].reserved as the reserved length for every sample: 12 * 10 + 4 * 10 = 160
		 * bytes.
		 */
		public int getSize() {
			return (Integer.SIZE / 8) * 3 * STREAM_PEN_MOVE_COUNT + pos[0].reserved.length * STREAM_PEN_MOVE_COUNT;

		}
	}
	
	/**
	 * Same ten-sample, 160-byte layout as PNFOBJ_PenMov, but the count is the literal 10
	 * throughout, so changing STREAM_PEN_MOVE_COUNT does not resize this record.
	 */
	public static class PNFOBJ_PenEnd {
		public PNFOBJ_Pen[] pos;

		public PNFOBJ_PenEnd()	{
			pos = new PNFOBJ_Pen[10];
			for (int i = 0; i < 10; i++) {
				pos[i] = new PNFOBJ_Pen();
			}
		}

		/**
		 * Sample i is read at i * 16 exactly as in PNFOBJ_PenMov. Samples past the end of a short
		 * array are left as they were.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			int idx = 0;
			for (int i = 0; i < 10; i++) {
				if (idx < data.length) {
					pos[i].x = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
				}
				idx += Integer.SIZE / 8;
				if (idx < data.length) {
					pos[i].y = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
				}
				idx += Integer.SIZE / 8;
				if (idx < data.length) {
					pos[i].p = StreamDefine.ByteToInt(data, idx, ByteOrder.LITTLE_ENDIAN);
				}
				idx += Integer.SIZE / 8;
				idx += pos[i].reserved.length;
			}
		}

		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			for (int i = 0; i < 10; i++) {
				StreamDefine.IntToByte(pos[i].x, idx, data,	ByteOrder.LITTLE_ENDIAN);
				idx += Integer.SIZE / 8;
				StreamDefine.IntToByte(pos[i].y, idx, data,	ByteOrder.LITTLE_ENDIAN);
				idx += Integer.SIZE / 8;
				StreamDefine.IntToByte(pos[i].p, idx, data, ByteOrder.LITTLE_ENDIAN);
				idx += Integer.SIZE / 8;
				idx += pos[i].reserved.length;
			}
			return data;
		}

		public int getSize() {
			return (Integer.SIZE / 8) * 3 * 10 + pos[0].reserved.length * 10;

		}
	}
	
	/**
	 * Text box record with these offsets: corners at 0..15, font size as a little-endian double at
	 * 16..23, style at 24, align at 25, 6 reserved bytes at 26..31, a color from 32, then the font
	 * name.
	 */
	public static class PNFOBJ_TextSelect {
		public PNFOBJ_Pos posSt;
		public PNFOBJ_Pos posEd;
		public double fontSize;
		public char style;
		public char align;
		public PNFColor fontColor;
		public char[] fontName;
		public char[] reserved;

		/**
		 * The font name array's length sets the name field at 128 bytes. setByte and getSize both
		 * follow fontName.length.
		 */
		public PNFOBJ_TextSelect()	{
			fontColor = new PNFColor();
			fontName = new char[128];
			reserved = new char[6];
			posSt = new PNFOBJ_Pos();
			posEd = new PNFOBJ_Pos();
		}

		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}

			int idx = 0;
			if (idx < data.length) {
				posSt.x = StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posSt.y = StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.x = StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.y = StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;

			if (idx < data.length) {
				fontSize = StreamDefine.ByteToDouble(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Double.SIZE / 8;

			if (idx < data.length) {
				style = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				align = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			// The 6 reserved bytes after align are skipped so the color's r lands at offset 32.
			idx += reserved.length;

			if (idx < data.length) {
				fontColor.r = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				fontColor.g = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				fontColor.b = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				fontColor.a = data[idx];
			}
			idx += 1;
			// The color's own reserved bytes are skipped before the name, so where the name starts
			// depends on the length of PNFColor.reserved.
			idx += fontColor.reserved.length;
			for (int i = 0; i < fontName.length; i++) {
				if (idx < data.length) {
					fontName[i] = (char) data[idx];
				}
				idx += 1;
			}
		}

		/**
		 * Identical decoding shifted by _offset. Every offset given for this record is relative to
		 * _offset.
		 */
		public void setByte(byte[] data, int _offset) {
			if (data == null) {
				return;
			}
			int idx = _offset;
			if (idx < data.length) {
				posSt.x = StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posSt.y = StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.x = StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.y = StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;

			if (idx < data.length) {
				fontSize = StreamDefine.ByteToDouble(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Double.SIZE / 8;

			if (idx < data.length) {
				style = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				align = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			idx += reserved.length;

			if (idx < data.length) {
				fontColor.r = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				fontColor.g = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				fontColor.b = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				fontColor.a = data[idx];
			}
			idx += 1;
			idx += fontColor.reserved.length;
			for (int i = 0; i < fontName.length; i++) {
				if (idx < data.length) {
					fontName[i] = (char) data[idx];
				}
				idx += 1;
			}
		}

		/**
		 * Writes fields in the order setByte reads them and leaves reserved bytes 26..31 zero.
		 * Each name char keeps only its low 8 bits.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];

			int idx = 0;
			StreamDefine.IntToByte(posSt.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posSt.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posEd.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posEd.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.DoubleToByte(fontSize, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Double.SIZE / 8;
			data[idx] = (byte) style;
			idx += 1;
			data[idx] = (byte) align;
			idx += 1;
			idx += reserved.length;

			data[idx] = fontColor.r;
			idx += 1;
			data[idx] = fontColor.g;
			idx += 1;
			data[idx] = fontColor.b;
			idx += 1;
			data[idx] = fontColor.a;
			idx += 1;
			idx += fontColor.reserved.length;
			for (int i = 0; i < 128; i++) {
				if (i < fontName.length) {
					data[idx] = (byte) fontName[i];
					idx += 1;
				} else {
					data[idx] = 0;
					idx += 1;
				}
			}
			return data;
		}
		
		/**
		 * Sums the same fields in a different order: 16 for corners, 8 for font size, 4 color
		 * bytes plus the color's reserved length, fontName.length, 6 reserved and 2 for style and
		 * align. With a 128-char name that is 164 plus the color's reserved length.
		 */
		public int getSize() {
			return (Integer.SIZE / 8) * 2 * 2 + (Double.SIZE / 8)
					+ 4 + (fontColor.reserved.length) + (fontName.length) 
					+ reserved.length + 2;
		}
	}
	
	/**
	 * File placement record with start and end corners at 0..15, lastAngle at 16 and a 252-byte
	 * file name from 20, for 272 bytes in all.
	 */
	public static class PNFOBJ_File {
		public PNFOBJ_Pos posSt;
		public PNFOBJ_Pos posEd;
		public char[] fileName;
		public int lastAngle;

		public PNFOBJ_File() {
			fileName = new char[252];
			posSt = new PNFOBJ_Pos();
			posEd = new PNFOBJ_Pos();
		}

		/**
		 * Name bytes go through StreamDefine.ByteToChar one per char. Missing trailing bytes leave
		 * the earlier chars in place rather than clearing them.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			int idx = 0;
			if (idx < data.length) {
				posSt.x = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posSt.y = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.x = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.y = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				lastAngle = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			for (int i = 0; i < fileName.length; i++) {
				if (idx < data.length) {
					fileName[i] = StreamDefine.ByteToChar(data[idx]);
				}
				idx += 1;
			}
		}

		/**
		 * Emits exactly 252 name bytes. A shorter fileName is padded with zeros and a longer one
		 * is cut, which matches the fixed getSize.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(posSt.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posSt.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posEd.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posEd.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(lastAngle, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			for (int i = 0; i < 252; i++) {
				if (i < fileName.length) {
					data[idx] = (byte) fileName[i];
					idx += 1;
				} else {
					data[idx] = 0;
					idx += 1;
				}
			}
			return data;
		}

		/**
		 * Fixed size that does not depend on fileName's length: 16 + 4 + 252 = 272.
		 */
		public int getSize() {
			return (Integer.SIZE / 8) * 2 * 2 + (Integer.SIZE / 8) + 252;
		}
	}
	
	/**
	 * Variable-length text payload whose size is the number of chars. text starts null, so getSize
	 * returns 0 until setByte runs.
	 */
	public static class PNFOBJ_Text {
		public char[] text;
		public PNFOBJ_Text(){
			text=null;
		}
		/**
		 * Allocates one char per input byte, so an empty array yields empty text and a getSize of
		 * 0.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			int idx = 0;
			text = new char[data.length];
			for (int i = 0; i < text.length; i++) {
				if (idx < data.length) {
					text[i] = (char) data[idx];
				}
				idx += 1;
			}
		}

		/**
		 * The array is sized to the bytes from _offset to the end of data.
		 * With 10 bytes and _offset 4, text[0..5] take data[4..9].
		 */
		public void setByte(byte[] data, int _offset) {
			if (data == null) {
				return;
			}
			int idx = _offset;
			// Math.max keeps the size non-negative when _offset is past the end. For example, 10
			// bytes with _offset 12 give an empty text instead of a NegativeArraySizeException.
			text = new char[Math.max(0, data.length - _offset)];
			for (int i = 0; i < text.length; i++) {
				if (idx < data.length) {
					text[i] = (char) data[idx];
				}
				idx += 1;
			}
		}

		/**
		 * With text null or empty, getSize is 0, the loop never touches text, and an empty array
		 * is returned. Chars above 0xFF keep only their low 8 bits, so they do not survive a round
		 * trip.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			for (int i = 0; i < data.length; i++) {
				if (i < text.length) {
					data[idx] = (byte) text[i];
					idx += 1;
				} else {
					data[idx] = 0;
					idx += 1;
				}
			}
			return data;
		}

		public int getSize() {
			if (text == null || text.length==0) {
				return 0;
			}
			return text.length;
		}
	}
	
	/**
	 * Six little-endian ints in declared order (background index, calibration index and the four
	 * calibration rectangle values), 24 bytes.
	 */
	public static class PNFOBJ_ActionBase {
		public int bgIndex;
		public int calibrationIdx;
		public int calibrationRectX;
		public int calibrationRectY;
		public int calibrationRectW;
		public int calibrationRectH;
		
		/**
		 * Stops reading at the end of a short array. The remaining fields keep their values.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			int idx = 0;
			if (idx < data.length) {
				bgIndex = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				calibrationIdx = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			if (idx < data.length) {
				calibrationRectX = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				calibrationRectY = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			if (idx < data.length) {
				calibrationRectW = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				calibrationRectH = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
		}

		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(bgIndex, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(calibrationIdx, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(calibrationRectX, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(calibrationRectY, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(calibrationRectW, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(calibrationRectH, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			return data;
		}
		
		public int getSize() {
			return (Integer.SIZE / 8)*6;
		}
	}
	
	/**
	 * Shape record with start and end corners at 0..15, a line color at 16, then the fill color,
	 * an int alpha, three single-byte settings (thickness, line type, fill) and one reserved byte.
	 * Each color takes 4 bytes plus its reserved length, so later offsets depend on
	 * PNFColor.reserved.
	 */
	public static class PNFOBJ_FigureBase {
		public PNFOBJ_Pos posSt;
		public PNFOBJ_Pos posEd;
		public PNFColor l_color;
		public PNFColor f_color;
		public int f_alpha;
		public char l_thick;
		public char l_Type;
		public char f_Fill;
		public char[] reserved;

		public PNFOBJ_FigureBase() {
			l_color = new PNFColor();
			f_color = new PNFColor();
			reserved = new char[1];
			posSt = new PNFOBJ_Pos();
			posEd = new PNFOBJ_Pos();
		}

		/**
		 * Each color's reserved bytes are skipped after its r, g, b and a. The three setting bytes
		 * go through StreamDefine.ByteToChar.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}

			int idx = 0;
			if (idx < data.length) {
				posSt.x = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posSt.y = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.x = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.y = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;

			if (idx < data.length) {
				l_color.r = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				l_color.g = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				l_color.b = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				l_color.a = data[idx];
			}
			idx += 1;
			idx += l_color.reserved.length;

			if (idx < data.length) {
				f_color.r = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				f_color.g = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				f_color.b = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				f_color.a = data[idx];
			}
			idx += 1;
			idx += f_color.reserved.length;
			if (idx < data.length) {
				f_alpha = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				l_thick = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				l_Type = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				f_Fill = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			idx += reserved.length;
		}

		/**
		 * Casting l_thick, l_Type and f_Fill to byte keeps their low 8 bits, so a thickness of 300
		 * is written as 44. The trailing reserved byte stays 0.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(posSt.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posSt.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posEd.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posEd.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;

			data[idx] = l_color.r;
			idx += 1;
			data[idx] = l_color.g;
			idx += 1;
			data[idx] = l_color.b;
			idx += 1;
			data[idx] = l_color.a;
			idx += 1;
			idx += l_color.reserved.length;

			data[idx] = f_color.r;
			idx += 1;
			data[idx] = f_color.g;
			idx += 1;
			data[idx] = f_color.b;
			idx += 1;
			data[idx] = f_color.a;
			idx += 1;
			idx += f_color.reserved.length;

			StreamDefine.IntToByte(f_alpha, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;

			data[idx] = (byte) l_thick;
			idx += 1;
			data[idx] = (byte) l_Type;
			idx += 1;
			data[idx] = (byte) f_Fill;
			idx += 1;
			idx += reserved.length;
			return data;
		}

		/**
		 * Counts each color as 8 bytes: 16 + 8 + 8 + 4 + 3 + 1 = 40.
		 */
		public int getSize() {
			return (Integer.SIZE / 8) * 2 * 2 + (4 * 2) + (4 * 2)
					+ (Integer.SIZE / 8) + 3 + reserved.length;
		}
	}
	
	/**
	 * Figure count header made of one int and then 4 reserved bytes, 8 bytes in all.
	 */
	public static class PNFOBJ_Multi {
		public int figureCnt;
		public char[] reserved;

		public PNFOBJ_Multi() {
			reserved = new char[4];
		}

		public void setByte(byte[] data)	{
			if (data == null) {
				return;
			}

			int idx = 0;
			if (idx < data.length) {
				figureCnt = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			idx += reserved.length;
		}

		/**
		 * Only figureCnt is written. Bytes 4..7 remain zero from the fresh array.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(figureCnt, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			idx += reserved.length;
			return data;
		}

		public int getSize() {
			return (Integer.SIZE / 8) + reserved.length;
		}
	}

	/**
	 * Eraser addition record with four ints (add index, point count, object id, mode) at 0..15,
	 * followed by an inline copy of the PNFOBJ_FigureBase layout starting at 16.
	 */
	public static class PNFOBJ_Eraser_Item_Add {
		public PNFOBJ_FigureBase figurebase;
		public int addIndex;
		public int pointCnt;
		public int objId;
		public int mode;
		
		public PNFOBJ_Eraser_Item_Add() {
			figurebase = new PNFOBJ_FigureBase();
		}

		/**
		 * Reads the figure part field by field into the existing figurebase. figurebase.setByte
		 * only reads from offset 0 and has no offset form, so it cannot be reused here. Each
		 * figure field sits at its PNFOBJ_FigureBase position plus 16.
		 */
		public void setByte(byte[] data)	{
			if (data == null) {
				return;
			}
			int idx = 0;
			if (idx < data.length) {
				addIndex = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				pointCnt = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				objId = StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				mode= StreamDefine.ByteToInt(data, idx,	ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			if (idx < data.length) {
				figurebase.posSt.x = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				figurebase.posSt.y  = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				figurebase.posEd.x  = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				figurebase.posEd.y  = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;

			if (idx < data.length) {
				figurebase.l_color.r = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				figurebase.l_color.g = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				figurebase.l_color.b = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				figurebase.l_color.a = data[idx];
			}
			idx += 1;
			idx += figurebase.l_color.reserved.length;

			if (idx < data.length) {
				figurebase.f_color.r = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				figurebase.f_color.g = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				figurebase.f_color.b = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				figurebase.f_color.a = data[idx];
			}
			idx += 1;
			idx += figurebase.f_color.reserved.length;
			if (idx < data.length) {
				figurebase.f_alpha = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				figurebase.l_thick = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				figurebase.l_Type= StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				figurebase.f_Fill = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			idx += figurebase.reserved.length;
			
		}

		/**
		 * Same prefix-then-figure order as setByte, with the figure fields written inline at their
		 * offset plus 16.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(addIndex, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(pointCnt, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(objId, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			
			StreamDefine.IntToByte(mode, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(figurebase.posSt.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(figurebase.posSt.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(figurebase.posEd.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(figurebase.posEd.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;

			data[idx] = figurebase.l_color.r;
			idx += 1;
			data[idx] = figurebase.l_color.g;
			idx += 1;
			data[idx] = figurebase.l_color.b;
			idx += 1;
			data[idx] = figurebase.l_color.a;
			idx += 1;
			idx += figurebase.l_color.reserved.length;

			data[idx] = figurebase.f_color.r;
			idx += 1;
			data[idx] = figurebase.f_color.g;
			idx += 1;
			data[idx] = figurebase.f_color.b;
			idx += 1;
			data[idx] = figurebase.f_color.a;
			idx += 1;
			idx += figurebase.f_color.reserved.length;

			StreamDefine.IntToByte(figurebase.f_alpha, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;

			data[idx] = (byte) figurebase.l_thick;
			idx += 1;
			data[idx] = (byte) figurebase.l_Type;
			idx += 1;
			data[idx] = (byte) figurebase.f_Fill;
			idx += 1;
			idx += figurebase.reserved.length;
			return data;
		}

		/**
		 * 16 for the four leading ints plus the figure layout counted as in
		 * PNFOBJ_FigureBase.getSize (40), giving 56 bytes.
		 */
		public int getSize() {
			return (Integer.SIZE / 8)*4 + ((Integer.SIZE / 8) * 2 * 2) + (4 * 2) + (4 * 2)
					+ (Integer.SIZE / 8) + 3 + figurebase.reserved.length;
		}
	}
	
	/**
	 * Object id followed by point count, 8 bytes.
	 */
	public static class PNFOBJ_Eraser_Item_Change {
		public int objId;
		public int pointCnt;
		
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}

			int idx = 0;
			if (idx < data.length) {
				objId = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				pointCnt = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
		}

		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(objId, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(pointCnt, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			return data;
		}

		public int getSize() {
			return (Integer.SIZE / 8)*2;
		}
	}
	
	/**
	 * Move of one object, holding its id, the x and y displacement and 4 reserved bytes, 16 bytes
	 * in all. Reading takes an offset, so item k in a packed buffer is decoded with _offset = k *
	 * 16.
	 */
	public static class PNFOBJ_Edit_Item {
		public int objId;
		public int moveX;
		public int moveY;
		public char[] reserved;

		public PNFOBJ_Edit_Item()	{
			reserved = new char[4];
		}

		/**
		 * Reads objId, moveX and moveY at _offset, _offset+4 and _offset+8. The reserved span is
		 * not read.
		 */
		public void setByte(byte[] data, int _offset) {
			if (data == null) {
				return;
			}

			int idx =_offset;
			if (idx < data.length) {
				objId= StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				moveX= StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				moveY= StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			idx += reserved.length;
		}

		/**
		 * Writes at fixed offsets 0, 4 and 8 with no offset parameter. Bytes 12..15 stay zero.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(objId, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(moveX, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(moveY, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			idx += reserved.length;
			return data;
		}

		public int getSize() {
			return (Integer.SIZE / 8)* 3 + reserved.length;
		}
	}
	
	/**
	 * Start and end point pair, 16 bytes, decoded from a caller-supplied offset like
	 * PNFOBJ_Edit_Item.
	 */
	public static class PNFOBJ_Edit_Line_Item {
		public PNFOBJ_Pos posSt = new PNFOBJ_Pos();
		public PNFOBJ_Pos posEd = new PNFOBJ_Pos();

		/**
		 * posSt comes from _offset and _offset+4, and posEd from _offset+8 and _offset+12.
		 */
		public void setByte(byte[] data,int _offset) {
			if (data == null) {
				return;
			}

			int idx = _offset;
			if (idx < data.length) {
				posSt.x = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posSt.y = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.x = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				posEd.y = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
		}

		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(posSt.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posSt.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posEd.x, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(posEd.y, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			return data;
		}

		public int getSize() {
			return (Integer.SIZE / 8) * 2 * 2;
		}
	}
	
	/**
	 * Scroll target as a single center point: x at 0, y at 4, 8 bytes.
	 */
	public static class PNFOBJ_Scroll {
		public PNFOBJ_Pos centerPos;

		public PNFOBJ_Scroll() {
			centerPos=new PNFOBJ_Pos();
		}
		
		
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			int idx = 0;
			if (idx < data.length) {
				centerPos.x = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				centerPos.y = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
		}

		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(centerPos.x, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(centerPos.y, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			return data;
		}

		public int getSize() {
			return (Integer.SIZE / 8) * 2;
		}
	}
	
	/**
	 * Edit state record with five ints at 0..19 (figure size, next step, scale width and height,
	 * angle) and a color at 20. Six ints follow: opacity, z-order, text width and height, figure
	 * count and text length.
	 */
	public static class PNFOBJ_Edit {
		public int figureSize;
		public int nextStep;
		public int lastScaleW;
		public int lastScaleH;
		public int lastAngle;
		public PNFColor color;
		public int opacity;
		public int zOrder;
		public PNFOBJ_Pos textSize;
		public int figureCnt;
		public int textLength;

		public PNFOBJ_Edit() {
			color=new PNFColor();
			textSize=new PNFOBJ_Pos();
		}
		
		/**
		 * The color's reserved bytes are skipped before opacity, so opacity sits at 24 plus that
		 * reserved length. Fields past the end of data keep earlier values.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			int idx = 0;
			if (idx < data.length) {
				figureSize = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			if (idx < data.length) {
				nextStep = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			if (idx < data.length) {
				lastScaleW = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			if (idx < data.length) {
				lastScaleH = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			if (idx < data.length) {
				lastAngle = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;

			if (idx < data.length) {
				color.r = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				color.g = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				color.b = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				color.a = data[idx];
			}
			idx += 1;
			idx += color.reserved.length;
			
			if (idx < data.length) {
				opacity = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				zOrder = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				textSize.x = StreamDefine.ByteToInt(data, idx,
						 ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				textSize.y = StreamDefine.ByteToInt(data, idx,
						 ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			if (idx < data.length) {
				figureCnt= StreamDefine.ByteToInt(data, idx,
						 ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				textLength= StreamDefine.ByteToInt(data, idx,
						 ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
		}

		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(figureSize, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(nextStep, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(lastScaleW, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(lastScaleH, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(lastAngle, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			
			data[idx] = color.r;
			idx += 1;
			data[idx] = color.g;
			idx += 1;
			data[idx] = color.b;
			idx += 1;
			data[idx] = color.a;
			idx += 1;
			idx += color.reserved.length;
			
			StreamDefine.IntToByte(opacity, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(zOrder, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(textSize.x, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(textSize.y, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			
			
			StreamDefine.IntToByte(figureCnt, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(textLength, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			return data;
		}

		/**
		 * 11 ints make 44 bytes, plus the 4 color bytes and the color's reserved length.
		 */
		public int getSize() {
			return (Integer.SIZE / 8) * 11 + 4 + color.reserved.length;
		}
	}
	
	
	/**
	 * Pen style made of a color, a one-byte thickness and 7 reserved bytes. Its size is 12 plus
	 * the color's reserved length.
	 */
	public static class PNFOBJ_PenSelect{
		public PNFColor l_color; 
		public char l_thick;
		public char[] reservied;
		
		/**
		 * Defaults to opaque black, with r, g and b at 0 and alpha 0xff, and a thickness of 1.
		 */
		public PNFOBJ_PenSelect() {
			reservied = new char[7];
			l_color = new PNFColor();
			l_color.r=(byte)0;
			l_color.g=(byte)0;
			l_color.b=(byte)0;
			l_color.a=(byte)0xff;
			l_thick=(char)1;
		}
		
		/**
		 * The int thickness is narrowed to char here and to a byte in getByte, so only its low 8
		 * bits reach the stream: 300 is sent as 44.
		 */
		public PNFOBJ_PenSelect(PNFColor color, int thick) {
			reservied = new char[7];
			l_color = new PNFColor();
			l_color.setColor(color);
			l_thick = (char) thick;
		}

		/**
		 * Reads the color at 0..3, skips its reserved span, then reads the thickness byte. The
		 * trailing 7 reserved bytes are not read.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}

			int idx = 0;
			if (idx < data.length) {
				l_color.r = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				l_color.g = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				l_color.b = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				l_color.a = data[idx];
			}
			idx += 1;
			idx += l_color.reserved.length;
			
			if (idx < data.length) {
				l_thick = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			
			idx += reservied.length;
		}

		/**
		 * Same order as setByte. The color's reserved span and the final 7 bytes stay zero.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			data[idx] = l_color.r;
			idx += 1;
			data[idx] = l_color.g;
			idx += 1;
			data[idx] = l_color.b;
			idx += 1;
			data[idx] = l_color.a;
			idx += 1;
			idx += l_color.reserved.length;
			
			data[idx] = (byte) l_thick;
			idx += 1;
			
			idx += reservied.length;
			return data;
		}

		public int getSize() {
			return 4 + l_color.reserved.length + reservied.length+1;
		}
	}
	
	/**
	 * Single object id, 4 bytes, readable from the start or from a given offset.
	 */
	public static class PNFOBJ_Int {
		public int objID;

		public void setByte(byte[] data)
		{
			if (data == null) {
				return;
			}
			int idx = 0;
			if (idx < data.length) {
				objID = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
		}

		public void setByte(byte[] data, int _offset) {
			if (data == null) {
				return;
			}
			int idx = _offset;
			if (idx < data.length) {
				objID = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
		}

		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			int idx = 0;
			StreamDefine.IntToByte(objID, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			return data;
		}

		public int getSize() {
			return Integer.SIZE / 8;
		}
	}
	 	
	/**
	 * Variable-length list of object ids stored as consecutive 4-byte little-endian ints.
	 */
	public static class PNFOBJ_ObjSeq {
		public List<Integer> objSeq;

		public PNFOBJ_ObjSeq() {
			objSeq = new ArrayList<Integer>();
		}

		/**
		 * Appends to the current list without clearing it, so decoding twice into the same
		 * instance keeps the earlier ids. For example, 12 bytes add three entries read at 0, 4 and
		 * 8.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			for (int idx = 0; idx < data.length; idx += 4) {
				objSeq.add(StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN));
			}
			return;
		}

		/**
		 * Entry k is written at byte k * 4. Unboxing a null entry throws NullPointerException, so
		 * the list must hold no nulls.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];
			for (int idx = 0; idx < data.length; idx += 4) {
				StreamDefine.IntToByte(objSeq.get(idx / 4), idx, data,
						ByteOrder.LITTLE_ENDIAN);
			}
			return data;
		}

		/**
		 * 4 bytes per entry. An empty list gives 0 and an empty array from getByte.
		 */
		public int getSize() {
			return objSeq.size() * (Integer.SIZE / 8);
		}

		/**
		 * Linear scan. Comparing with the int seq unboxes get(i), so values are compared
		 * numerically and not by Integer identity.
		 */
		public boolean isCheckObjSeq(int seq) {
			if (objSeq != null) {
				for (int i = 0; i < objSeq.size(); i++) {
					if (objSeq.get(i) == seq) {
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Fixed 72-byte header with these offsets: seq at 0, objSeq at 4, and eight single bytes at
	 * 8..15 (page, type, subtype, command, subcommand, ChKey, RecvType, channel). timeTag is at
	 * 16, dtSize at 20, canvas width and height at 24 and 28, and a 40-byte user id at 32.
	 */
	static public class PNFMSG_DocHeader {
		public int seq;
		public int objSeq;
		public byte pgNum;
		public char objType;
		public char objTypeSub;
		public char objCmd;
		public char objCmdSub;
		
		public char ChKey;
		public char RecvType;
		public char channel;
		public int timeTag;
		
		public int dtSize;
		public PNFOBJ_Pos canvasSize;
		/**
		 * 40 chars, one byte each on the wire. The copy constructor and both byte methods depend
		 * on this length.
		 */
		public char[] usrId = new char[40];

		public PNFMSG_DocHeader() {
			canvasSize = new PNFOBJ_Pos();
		}

		/**
		 * Gives the copy its own canvasSize and usrId, so later changes to one header do not show
		 * in the other. System.arraycopy throws if the source usrId is shorter than 40.
		 */
		public PNFMSG_DocHeader(PNFMSG_DocHeader _docHeader) {
			this.seq = _docHeader.seq;
			this.objSeq = _docHeader.objSeq;
			this.pgNum = _docHeader.pgNum;
			this.objType = _docHeader.objType;
			this.objTypeSub = _docHeader.objTypeSub;
			this.objCmd = _docHeader.objCmd;

			this.objCmdSub = _docHeader.objCmdSub;
			this.ChKey = _docHeader.ChKey;
			this.RecvType = _docHeader.RecvType;
			this.channel = _docHeader.channel;
			this.timeTag = _docHeader.timeTag;

			this.dtSize = _docHeader.dtSize;
			this.canvasSize = new PNFOBJ_Pos(_docHeader.canvasSize.x,
					_docHeader.canvasSize.y);
			System.arraycopy(_docHeader.usrId, 0, usrId, 0, usrId.length);
		}

		/**
		 * pgNum is stored as the raw signed byte, while the other single-byte fields go through
		 * ByteToChar. Fields that start past the end of data keep earlier values.
		 */
		public void setByte(byte[] data) {
			if (data == null) {
				return;
			}
			int idx = 0;
			if (idx < data.length) {
				seq = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				objSeq = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;

			if (idx < data.length) {
				pgNum = data[idx];
			}
			idx += 1;
			if (idx < data.length) {
				objType = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				objTypeSub = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			
			if (idx < data.length) {
				objCmd = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				objCmdSub = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;

			if (idx < data.length) {
				ChKey = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				RecvType = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				channel = StreamDefine.ByteToChar(data[idx]);
			}
			idx += 1;
			if (idx < data.length) {
				timeTag = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			if (idx < data.length) {
				dtSize = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			// canvasSize is replaced with a new object only when data reaches offset 24. After
			// that, a reference to the old canvasSize held elsewhere no longer follows this
			// header.
			if (idx < data.length) {
				canvasSize = new PNFOBJ_Pos();
			}
			if (idx < data.length) {
				canvasSize.x = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			if (idx < data.length) {
				canvasSize.y = StreamDefine.ByteToInt(data, idx,
						ByteOrder.LITTLE_ENDIAN);
			}
			idx += Integer.SIZE / 8;
			
			for (int i = 0; i < usrId.length; i++) {
				if (idx < data.length) {
					usrId[i] = StreamDefine.ByteToChar(data[idx]);
				}
				idx += 1;
			}
		}

		/**
		 * Each char field keeps only its low 8 bits. The usrId loop always writes 40 bytes,
		 * padding with 0 if usrId has been replaced by a shorter array and cutting a longer one.
		 */
		public byte[] getByte() {
			byte[] data = new byte[getSize()];

			int idx = 0;
			StreamDefine.IntToByte(seq, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(objSeq, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;

			data[idx] = pgNum;
			idx += 1;
			data[idx] = (byte) objType;
			idx += 1;
			data[idx] = (byte) objTypeSub;
			idx += 1;
			
			data[idx] = (byte) objCmd;
			idx += 1;
			data[idx] = (byte) objCmdSub;
			idx += 1;

			data[idx] = (byte) ChKey;
			idx += 1;
			data[idx] = (byte) RecvType;
			idx += 1;
			data[idx] = (byte) channel;
			idx += 1;
			StreamDefine.IntToByte(timeTag, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			
			StreamDefine.IntToByte(dtSize, idx, data, ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(canvasSize.x, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;
			StreamDefine.IntToByte(canvasSize.y, idx, data,
					ByteOrder.LITTLE_ENDIAN);
			idx += Integer.SIZE / 8;

			for (int i = 0; i < 40; i++) {
				if (i < usrId.length) {
					data[idx] = (byte) usrId[i];
					idx += 1;
				} else {
					data[idx] = 0;
					idx += 1;
				}
			}
			return data;
		}

		/**
		 * Four ints (seq, objSeq, timeTag, dtSize) make 16, plus 8 single bytes, 8 for the two
		 * canvas ints and 40 for the user id: 72.
		 */
		public int getSize() {
			return (Integer.SIZE / 8) * 4 + 1 * 8 + (Integer.SIZE / 8) * 2
					+ 40;
		}
	}

}
