/*
 * Holds one buffer of bytes to send, with its sequence number, page number and pause flag, and
 * both constructors copy those bytes into a new array.
 */
package com.nortenix.app.stream.socket;

public class SocketBufferWriteData {
	public byte[] bufferSend = null;
	public int seq = 0;
	public int page = 0;
	public boolean isPause = false;
	
	public SocketBufferWriteData(SocketBufferWriteData _src) {
		seq = _src.seq;
		page = _src.page;
		if(_src.bufferSend.length > 0){
			bufferSend = new byte[_src.bufferSend.length];
			System.arraycopy(_src.bufferSend, 0, bufferSend, 0, bufferSend.length);
		}
		isPause = _src.isPause;

	}
	/**
	 * A null buffer returns at once, leaving seq and page at 0; a null or empty buffer leaves
	 * bufferSend null.
	 */
	public SocketBufferWriteData(byte[] _bufferSend, int _seq, int _page) {
		if(_bufferSend == null)
			return;
		seq = _seq;
		page = _page;
		if(_bufferSend.length > 0){
			bufferSend = new byte[_bufferSend.length];
			System.arraycopy(_bufferSend, 0, bufferSend, 0, bufferSend.length);
		}
	}
}
