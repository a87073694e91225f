/*
 * Fixed-size binary records, each a static nested class that decodes itself from a byte array with
 * setByte, encodes itself into a new array with getByte and reports its length with getSize. Text
 * fields are char arrays carried as one byte per char through StreamDefine.ByteToChar and a (byte)
 * cast. Int fields are four bytes in little-endian order through StreamDefine.ByteToInt and
 * IntToByte. Decoding walks a running offset in field order, and reads guarded by offset < length
 * leave a field unchanged once the input runs out. Encoding relies on Java zero-filling each new
 * array, so reserved areas always go out as zero bytes. The order of the offset steps in setByte,
 * getByte and the sum in getSize must stay in step, because together they define each record's
 * wire layout.
 */
package com.nortenix.app.stream.common;

import com.nortenix.app.stream.StreamDefine;

import java.nio.ByteOrder;

public class pnfSvrCommon {
	public final static char IDType_User   = 0x00;
	public final static char IDType_Owner  = 0x01;
	

	final int  PNFSOCKBUFFSIZ		  =	4096;
	final int  SOCKNAMELEN		  =	0x0C;

	/**
	 * Login record, 128 bytes on the wire: usrId at 0–39, grupId at 40–79, grupPw at 80–119, type
	 * at 120, dtSignal at 121, grupState at 122 and reserved at 123–127.
	 */
	static public class PNFMSG_Login
	{
		public char		usrId[]= new char[40] ;
		public char		grupId[] = new char[40] ;
		public char		grupPw[] = new char[40] ;
		public char		type;
		public char		dtSignal;
		public char		grupState;
		public char 	reserved[] = new char[5]; // 5
		
		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.usrId.length; i++ ) {
				// The guard skips only the copy, not the increment, so offset keeps matching each
				// field's wire position. With a 50-byte input, usrId fills completely, grupId
				// takes 10 chars and keeps its old values in slots 10–39, and every later field
				// stays as it was.
				if ( offset < _byte.length ) {
					this.usrId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			for ( int i=0; i<this.grupId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.grupId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			for ( int i=0; i<this.grupPw.length; i++ ) {
				if ( offset < _byte.length ) {
					this.grupPw[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			// The three single-byte fields are each guarded on their own, so an input of exactly
			// 121 bytes sets type but leaves dtSignal and grupState unchanged.
			if ( offset < _byte.length ) {
				this.type = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			if ( offset < _byte.length ) {
				this.dtSignal = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			if ( offset < _byte.length ) {
				this.grupState = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			// Reserved input bytes are skipped, not stored, so the reserved array is never filled
			// from the wire.
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			// Sized from getSize() so that every offset written below stays inside the array; the
			// untouched reserved bytes 123–127 stay zero from allocation.
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<40; i++ ) {
				if ( i < this.usrId.length ) {
					// The (byte) cast keeps only the low 8 bits of each char, so a char such as
					// 0x0141 goes out as 0x41.
					_byte[offset] = (byte)this.usrId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			for ( int i=0; i<40; i++ ) {
				if ( i < this.grupId.length ) {
					_byte[offset] = (byte)this.grupId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			for ( int i=0; i<40; i++ ) {
				if ( i < this.grupPw.length ) {
					_byte[offset] = (byte)this.grupPw[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			
			_byte[offset] = (byte)this.type;
			offset ++;
			_byte[offset] = (byte)this.dtSignal;
			offset ++;
			_byte[offset] = (byte)this.grupState;
			offset ++;
			offset += this.reserved.length;

			return _byte;
		}
		public int getSize() {
			// 40 + 40 + 40 + 2 + 5 + 1 = 128; the 2 and the 1 together count the single-byte
			// fields type, dtSignal and grupState.
			return this.usrId.length+this.grupId.length+this.grupPw.length+2+this.reserved.length+1;
		}
	};

	/**
	 * Logout record, 80 bytes: grupId at 0–39, then usrId at 40–79, the reverse of the order the
	 * two IDs have in the login record.
	 */
	static public class PNFMSG_Logout
	{
		public char		grupId[] = new char[40] ;
		public char		usrId[] = new char[40] ;
		
		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.grupId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.grupId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			for ( int i=0; i<this.usrId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.usrId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<40; i++ ) {
				if ( i < this.grupId.length ) {
					_byte[offset] = (byte)this.grupId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			for ( int i=0; i<40; i++ ) {
				if ( i < this.usrId.length ) {
					_byte[offset] = (byte)this.usrId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}

			return _byte;
		}
		public int getSize() {
			return this.grupId.length+this.usrId.length;
		}
	};
	/**
	 * Login error record, 8 bytes: errCode at 0 and seven reserved bytes at 1–7 that encode as
	 * zeros and are ignored on decode.
	 */
	static public class PNFMSG_LoginErr
	{
		public char 	errCode;
		public char 	reserved[] = new char[7]; // 7
		
		public void setByte(byte _byte[]) {
			int offset = 0;
			if ( offset < _byte.length ) {
				this.errCode = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			_byte[offset] = (byte)this.errCode;
			offset ++;
			offset += this.reserved.length;

			return _byte;
		}
		public int getSize() {
			return 1+this.reserved.length;
		}
	};

	/**
	 * Handshake record, 8 bytes: four version chars at 0–3 and four reserved bytes at 4–7.
	 */
	static public class PNFMSG_Syn
	{
		public char		version[] = new char[4];
		public char		reserved[] = new char[4];

		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.version.length; i++ ) {
				if ( offset < _byte.length ) {
					this.version[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			// The version is written element by element, so exactly four chars are sent and any
			// extra elements would be left out.
			_byte[offset] = (byte)this.version[0];
			offset ++;
			_byte[offset] = (byte)this.version[1];
			offset ++;
			_byte[offset] = (byte)this.version[2];
			offset ++;
			_byte[offset] = (byte)this.version[3];
			offset ++;
			offset += this.reserved.length;

			return _byte;
		}
		public int getSize() {
			return this.version.length+this.reserved.length;
		}
	};

	/**
	 * Alive record, 8 bytes: lastSeq at 0–3 in little-endian order and four zero reserved bytes.
	 * For example, lastSeq 258 (0x102) goes out as 02 01 00 00.
	 */
	static public class PNFMSG_Alive
	{
		public int		lastSeq;
		public char		reserved[] = new char[4];

		public void setByte(byte _byte[]) {
			int offset = 0;
			// Because offset is still 0 here, the test only requires a non-empty input before
			// reading the four bytes of lastSeq.
			if ( offset < _byte.length ) {
				this.lastSeq = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			StreamDefine.IntToByte(this.lastSeq, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			
			offset += this.reserved.length;

			return _byte;
		}
		public int getSize() {
			return 4+this.reserved.length;
		}
	};

	/**
	 * New-document notice, 88 bytes: grupId at 0–39, usrId at 40–79, dtSeq at 80–83 and reserved
	 * at 84–87.
	 */
	static public class PNFMSG_NotiNewDoc
	{
		public char		grupId[] = new char[40] ;
		public char		usrId[] = new char[40] ;
		public int	dtSeq;
		public char		reserved[] = new char[4];

		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.grupId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.grupId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			for ( int i=0; i<this.usrId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.usrId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			// The guard checks only that byte 80 exists before the four-byte read of dtSeq starts
			// there.
			if ( offset < _byte.length ) {
				this.dtSeq = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<40; i++ ) {
				if ( i < this.grupId.length ) {
					_byte[offset] = (byte)this.grupId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			for ( int i=0; i<40; i++ ) {
				if ( i < this.usrId.length ) {
					_byte[offset] = (byte)this.usrId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			StreamDefine.IntToByte(this.dtSeq, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			
			offset += this.reserved.length;

			return _byte;
		}
		public int getSize() {
			return this.grupId.length+this.usrId.length+4+this.reserved.length;
		}
	};

	/**
	 * Document request, 16 bytes: startSeq at 0–3, dtCount at 4–7, docReqType at 8 and seven
	 * reserved bytes at 9–15.
	 */
	static public class PNFMSG_DocReq
	{
		public int	startSeq;
		public int	dtCount;
		public char		docReqType;
		public char		reserved[] = new char[7];

		public void setByte(byte _byte[]) {
			int offset = 0;
			if ( offset < _byte.length ) {
				this.startSeq = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			if ( offset < _byte.length ) {
				this.dtCount = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			if ( offset < _byte.length ) {
				this.docReqType = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			StreamDefine.IntToByte(this.startSeq, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			StreamDefine.IntToByte(this.dtCount, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			_byte[offset] = (byte)this.docReqType;
			offset ++;
			offset += this.reserved.length;

			return _byte;
		}
		public int getSize() {
			// The 8 covers the two four-byte ints and the 1 covers docReqType, giving 8 + 1 + 7 =
			// 16.
			return 8+1+this.reserved.length;
		}
	};

	/**
	 * Document acknowledgement, 8 bytes: recvSeq at 0–3 in little-endian order and four zero
	 * reserved bytes.
	 */
	static public class PNFMSG_DocAck
	{
		public int	recvSeq;
		public char		reserved[] = new char[4];

		public void setByte(byte _byte[]) {
			int offset = 0;
			if ( offset < _byte.length ) {
				this.recvSeq = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			StreamDefine.IntToByte(this.recvSeq, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			
			offset += this.reserved.length;

			return _byte;
		}
		public int getSize() {
			return 4+this.reserved.length;
		}
	};
	/**
	 * Socket info, 40 bytes: ip at 0–31, procNum at 32–35 and sockNum at 36–39. procNum comes
	 * first on the wire even though sockNum is declared first. The fields are package-private, so
	 * only code in this package or setByte can set them.
	 */
	static public class PNFMSG_SockInfo
	{
		int	sockNum;
		int procNum;
		char		ip[] = new char[32];

		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.ip.length; i++ ) {
				if ( offset < _byte.length ) {
					this.ip[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			// Unlike the ip loop, the two int reads here carry no offset < length test of their
			// own.
			this.procNum = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			this.sockNum = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<32; i++ ) {
				if ( i < this.ip.length ) {
					_byte[offset] = (byte)this.ip[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			// Written in the same order that setByte reads, procNum then sockNum, so a
			// getByte/setByte round trip keeps each value in its own field.
			StreamDefine.IntToByte(this.procNum, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			StreamDefine.IntToByte(this.sockNum, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;

			return _byte;
		}
		public int getSize() {
			return this.ip.length+4+4;
		}
	};

	/**
	 * User-type record, 48 bytes: trgId at 0–39, usrType at 40, nextAction at 41 and six reserved
	 * bytes at 42–47.
	 */
	static public class PNFMSG_UsrType
	{
		public char		trgId[] = new char[40];
		public char		usrType;
		public char		nextAction;
		public char		reserved[] = new char[6];

		/**
		 * These defaults are what getByte sends when the fields are never set. They also survive a
		 * setByte whose input ends before byte 40 (usrType) or byte 41 (nextAction).
		 */
		public PNFMSG_UsrType() {
			this.usrType = 0x11;
			this.nextAction = 0xFF;
		}
		
		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.trgId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.trgId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			if ( offset < _byte.length ) {
				this.usrType = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			if ( offset < _byte.length ) {
				this.nextAction = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<40; i++ ) {
				if ( i < this.trgId.length ) {
					_byte[offset] = (byte)this.trgId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			_byte[offset] = (byte)this.usrType;
			offset ++;
			_byte[offset] = (byte)this.nextAction;
			offset ++;
			offset += this.reserved.length;

			return _byte;
		}
		public int getSize() {
			return this.trgId.length+1+1+this.reserved.length;
		}
	};

	/**
	 * Request record, 40 bytes, made up of trgId alone.
	 */
	static public class PNFMSG_ReqUsrSeq
	{
		public char		trgId[] = new char[40];

		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.trgId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.trgId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<40; i++ ) {
				if ( i < this.trgId.length ) {
					_byte[offset] = (byte)this.trgId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}

			return _byte;
		}
		public int getSize() {
			return this.trgId.length;
		}
	};

	/**
	 * Sequence reply, 44 bytes: trgId at 0–39 and seqCnt at 40–43 in little-endian order.
	 */
	static public class PNFMSG_UsrSeq
	{
		public char		trgId[] = new char[40];
		public int	seqCnt;

		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.trgId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.trgId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			// With an input of 40 bytes or fewer, seqCnt keeps its previous value, which is 0 on a
			// new object.
			if ( offset < _byte.length ) {
				this.seqCnt = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<40; i++ ) {
				if ( i < this.trgId.length ) {
					_byte[offset] = (byte)this.trgId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			StreamDefine.IntToByte(this.seqCnt, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;

			return _byte;
		}
		public int getSize() {
			return this.trgId.length+4;
		}
	};

	/**
	 * Document reset, 88 bytes: senderId at 0–39, grupId at 40–79, dtSignal at 80 and seven
	 * reserved bytes at 81–87.
	 */
	static public class PNFMSG_DocReset
	{
		public char		senderId[] = new char[40];
		public char		grupId[] = new char[40];
		public char		dtSignal;
		public char 		reserved[] = new char[7];

		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.senderId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.senderId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			for ( int i=0; i<this.grupId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.grupId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			if ( offset < _byte.length ) {
				this.dtSignal = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<40; i++ ) {
				if ( i < this.senderId.length ) {
					_byte[offset] = (byte)this.senderId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			for ( int i=0; i<40; i++ ) {
				if ( i < this.grupId.length ) {
					_byte[offset] = (byte)this.grupId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			_byte[offset] = (byte)this.dtSignal;
			offset ++;
			offset += this.reserved.length;

			return _byte;
		}
		public int getSize() {
			return this.senderId.length+this.grupId.length+1+this.reserved.length;
		}
	};

	/**
	 * User-document request, 48 bytes: trgId at 0–39, seqCnt at 40–43 and docCnt at 44–47, both
	 * ints little-endian.
	 */
	static public class PNFMSG_ReqUsrDoc
	{
		public char		trgId[] = new char[40];
		public int	seqCnt;
		public int	docCnt;

		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.trgId.length; i++ ) {
				if ( offset < _byte.length ) {
					this.trgId[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
			if ( offset < _byte.length ) {
				this.seqCnt = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			if ( offset < _byte.length ) {
				this.docCnt = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<40; i++ ) {
				if ( i < this.trgId.length ) {
					_byte[offset] = (byte)this.trgId[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}
			StreamDefine.IntToByte(this.seqCnt, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			StreamDefine.IntToByte(this.docCnt, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;

			return _byte;
		}
		public int getSize() {
			return this.trgId.length+4+4;
		}
	};

	/**
	 * Bare 40-byte ID record. Id is package-private, so code outside the package can fill it only
	 * through setByte.
	 */
	static public class PNFMSG_ID
	{
		char 	Id[] = new char[40] ;

		public void setByte(byte _byte[]) {
			int offset = 0;
			for ( int i=0; i<this.Id.length; i++ ) {
				if ( offset < _byte.length ) {
					this.Id[i] = (StreamDefine.ByteToChar(_byte[offset]));
				}
				offset ++;
			}
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			for ( int i=0; i<40; i++ ) {
				if ( i < this.Id.length ) {
					_byte[offset] = (byte)this.Id[i];
					offset ++;
				}
				else {
					_byte[offset] = (byte)0;
					offset ++;
				}
			}

			return _byte;
		}
		public int getSize() {
			return this.Id.length;
		}
	};

	/**
	 * Packet header, 16 bytes: STX at 0, CK at 1–5, ChKey at 6, Cmd at 7, dtSize at 8–11 and
	 * reserved at 12–15.
	 */
	static public class PNFSockHeader
	{
		public char STX;
		public char CK[] = new char[5];

		// Transmission Information

		public char	ChKey;
		public char	Cmd;
		public long	dtSize;			// written on the wire as 4 bytes
		public char	reserved[] = new char[4]; // 4

		public PNFSockHeader(){

		}

		/**
		 * The arrays are copied element by element into this object's own arrays, so a later
		 * change to one header's CK or reserved does not show in the other.
		 */
		public PNFSockHeader(PNFSockHeader _sockHeader){
			this.STX = _sockHeader.STX;
			System.arraycopy(_sockHeader.CK, 0, this.CK, 0, this.CK.length);
			this.ChKey = _sockHeader.ChKey;
			this.Cmd = _sockHeader.Cmd;
			this.dtSize = _sockHeader.dtSize;
			System.arraycopy(_sockHeader.reserved, 0, this.reserved, 0, this.reserved.length);
		}
		
		public void setByte(byte _byte[]) {
			int offset = 0;
			
			// The first six bytes are read without the length test applied to ChKey and later
			// fields.
			this.STX = (StreamDefine.ByteToChar(_byte[offset]));
			offset ++;
			this.CK[0] = (StreamDefine.ByteToChar(_byte[offset]));
			offset ++;
			this.CK[1] = (StreamDefine.ByteToChar(_byte[offset]));
			offset ++;
			this.CK[2] = (StreamDefine.ByteToChar(_byte[offset]));
			offset ++;
			this.CK[3] = (StreamDefine.ByteToChar(_byte[offset]));
			offset ++;
			this.CK[4] = (StreamDefine.ByteToChar(_byte[offset]));
			offset ++;
			
			
			if ( offset < _byte.length ) {
				this.ChKey = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			if ( offset < _byte.length ) {
				this.Cmd = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;

			if ( offset < _byte.length ) {
				this.dtSize = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			offset += this.reserved.length;
		}
		
		/**
		 * Decodes a buffer that starts at ChKey, that is, a header without its first six bytes:
		 * ChKey at 0, Cmd at 1 and dtSize at 2–5. STX and CK are filled with fixed values instead
		 * of being read, so the buffer is 10 bytes for a full 16-byte header.
		 */
		public void setByte2(byte _byte[]) {
			int offset = 0;
			
			this.STX = 0x02;
			this.CK[0] = '_';
			this.CK[1] = 'p';
			this.CK[2] = 'n';
			this.CK[3] = 'f';
			this.CK[4] = '_';
			
			if ( offset < _byte.length ) {
				this.ChKey = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			if ( offset < _byte.length ) {
				this.Cmd = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
			if ( offset < _byte.length ) {
				this.dtSize = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			offset += this.reserved.length;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];

			// The first six output bytes come from StreamDefine.PNFHeaderCheckKey, not from STX or
			// CK, so the values in those fields have no effect on what getByte produces.
			_byte[offset] = (byte)StreamDefine.PNFHeaderCheckKey[0];
			offset ++;
			_byte[offset] = (byte)StreamDefine.PNFHeaderCheckKey[1];
			offset ++;
			_byte[offset] = (byte)StreamDefine.PNFHeaderCheckKey[2];
			offset ++;
			_byte[offset] = (byte)StreamDefine.PNFHeaderCheckKey[3];
			offset ++;
			_byte[offset] = (byte)StreamDefine.PNFHeaderCheckKey[4];
			offset ++;
			_byte[offset] = (byte)StreamDefine.PNFHeaderCheckKey[5];
			offset ++;
			
			_byte[offset] = (byte)this.ChKey;
			offset ++;
			_byte[offset] = (byte)this.Cmd;
			offset ++;
			// The (int) cast keeps only the low 32 bits of dtSize; for example, 0x100000005L goes
			// out as 5.
			StreamDefine.IntToByte((int)this.dtSize, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			
			offset += this.reserved.length;

			return _byte;
		}
		
		public int getSize() {
			// 1 + 5 + 1 + 1 + 4 + 4 = 16, counting STX, CK, ChKey, Cmd, dtSize and reserved.
			return 1+this.CK.length+1+1+4+this.reserved.length;
		}
	};


	/**
	 * Connection info, 8 bytes: procNum at 0–3 and sockNum at 4–7, the same order as the tail of
	 * the socket-info record.
	 */
	static public class PNFUsrConnInfo
	{
		int	sockNum;
		int procNum;

		public void setByte(byte _byte[]) {
			int offset = 0;
			if ( offset < _byte.length ) {
				this.procNum = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			if ( offset < _byte.length ) {
				this.sockNum = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			StreamDefine.IntToByte(this.procNum, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			StreamDefine.IntToByte(this.sockNum, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;

			return _byte;
		}
		public int getSize() {
			return 4+4;
		}
	};

	/**
	 * User list, 8 bytes: usrCnt at 0–3, three reserved bytes at 4–6 and usrs at 7. The reserved
	 * gap comes before usrs on the wire, although usrs is declared first.
	 */
	static public class PNFUsrList
	{
		public int	usrCnt;
		public char		usrs;
		public char		reserved[] = new char[3];

		public void setByte(byte _byte[]) {
			int offset = 0;
			if ( offset < _byte.length ) {
				this.usrCnt = StreamDefine.ByteToInt(_byte, offset, ByteOrder.LITTLE_ENDIAN);
			}
			offset += 4;
			// Skipping the three reserved bytes first puts the usrs read at offset 7. Decoding
			// usrs therefore needs an input of at least 8 bytes.
			offset += this.reserved.length;
			if ( offset < _byte.length ) {
				this.usrs = (StreamDefine.ByteToChar(_byte[offset]));
			}
			offset ++;
		}
		
		public byte[] getByte() {
			int offset = 0;
			byte _byte[] = new byte[getSize()];
			
			StreamDefine.IntToByte(this.usrCnt, offset, _byte, ByteOrder.LITTLE_ENDIAN);
			offset += 4;
			// Bytes 4–6 are skipped and stay zero from allocation, matching the gap that setByte
			// steps over before reading usrs.
			offset += this.reserved.length;
			_byte[offset] = (byte)this.usrs;
			offset ++;

			return _byte;
		}
		public int getSize() {
			return 4+1+this.reserved.length;
		}
	};
}
