/*
 * Builds a socket packet header: the constructor fills in a start byte, a fixed five-character
 * check sequence, a zero key, the command code from type and the payload size. The getter returns
 * that same header object.
 */
package com.nortenix.app.stream.header;

import com.nortenix.app.stream.common.pnfSvrCommon;

public class MakePNFSockHeader {
	pnfSvrCommon.PNFSockHeader sockHeader = null;

	public MakePNFSockHeader(int type, int size) {
		this.sockHeader = new pnfSvrCommon.PNFSockHeader();
		this.sockHeader.STX = (char) 0x02;
		this.sockHeader.CK[0] = (char) 0x5f; // '_';
		this.sockHeader.CK[1] = (char) 0x70; // 'p';
		this.sockHeader.CK[2] = (char) 0x6e; // 'n';
		this.sockHeader.CK[3] = (char) 0x66; // 'f';
		this.sockHeader.CK[4] = (char) 0x5f; // '_';
		this.sockHeader.ChKey = (char) 0;
		// The cast to char keeps only the low 16 bits of type.
		this.sockHeader.Cmd = (char) type;
		this.sockHeader.dtSize = size;
	}

	public pnfSvrCommon.PNFSockHeader getSendPacketPNFSockHeader() {
		return this.sockHeader;
	}
}
