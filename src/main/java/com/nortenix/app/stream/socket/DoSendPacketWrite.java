package com.nortenix.app.stream.socket;

import android.os.AsyncTask;
import android.util.Log;

import com.nortenix.app.progress.CustomAsyncTask;
import com.nortenix.app.progress.CustomAsyncTask.OnDataListener;
import com.nortenix.app.stream.StreamDebug;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.common.pnfDocCommon.PNFMSG_DocHeader;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_ActionBase;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_Edit;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_Edit_Item;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_Eraser_Item_Add;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_Eraser_Item_Change;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_FigureBase;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_File;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_Int;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_Multi;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_Pen;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_PenEnd;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_PenMov;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_PenSelect;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_Text;
import com.nortenix.app.stream.common.pnfDocCommon.PNFOBJ_TextSelect;
import com.nortenix.app.stream.common.pnfSend.PNFMSGSEND_CHAT;
import com.nortenix.app.stream.common.pnfSend.PNFMSGSEND_RECEIVER;
import com.nortenix.app.stream.common.pnfSend.PNFMSGSEND_UsrScreen;
import com.nortenix.app.stream.common.pnfSend.PNFMSG_SendGrup;
import com.nortenix.app.stream.common.pnfSend.PNFMSG_SendUsr;
import com.nortenix.app.stream.common.pnfSvrCommon.PNFMSG_DocAck;
import com.nortenix.app.stream.common.pnfSvrCommon.PNFMSG_DocReq;
import com.nortenix.app.stream.common.pnfSvrCommon.PNFMSG_DocReset;
import com.nortenix.app.stream.common.pnfSvrCommon.PNFMSG_Login;
import com.nortenix.app.stream.common.pnfSvrCommon.PNFMSG_NotiNewDoc;
import com.nortenix.app.stream.common.pnfSvrCommon.PNFMSG_UsrType;
import com.nortenix.app.stream.common.pnfSvrCommon.PNFSockHeader;

public class DoSendPacketWrite {
	static final int MAX_DATACOUNT = 100;

	/**
	 * login 패킷
	 * 
	 * @param _userID	사용자 ID
	 * @param _meetingCode	회의 코드
	 * @param _meetingPW	회의 패스워드
	 * @param _loginType	로그인 종류 => DEFINE_LoginType 값 넣기
	 * @return
	 */ 
	public static boolean sendPacket_ProcLogin(String _userID, String _meetingCode, String _meetingPW,  char _loginType){
		boolean isReturn = false;
		
		try {
			int sendTotalLen = 0;
			PNFMSG_Login loginClass = new PNFMSG_Login();
			sendTotalLen += loginClass.getSize();
			
			char[] usrId = (_userID).toCharArray();
			char[] grupId = (_meetingCode).toCharArray();
			char[] grupPw = (_meetingPW).toCharArray();
			
			for(int i=0; i<loginClass.usrId.length; i++) {
				if(i<usrId.length){
					loginClass.usrId[i] = usrId[i];
				}
				else{
					loginClass.usrId[i] = 0x0000;
				}
			}
			
			for(int i=0; i<loginClass.grupId.length; i++) {
				if(i<grupId.length){
					loginClass.grupId[i] = grupId[i];
				}
				else{
					loginClass.grupId[i] = 0x0000;
				}
			}
			
			for(int i=0; i<loginClass.grupPw.length; i++) {
				if(i<grupPw.length){
					loginClass.grupPw[i] = grupPw[i];
				}
				else{
					loginClass.grupPw[i] = 0x0000;
				}
			}		
			loginClass.type = _loginType;
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('\u0015', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] buffer = loginClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
			
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_ProcLogin Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}

	/**
	 * DocAck 패킷 체크
	 * 
	 * @param _mLastSeq 패킷의 sequence 번호
	 * @return
	 */
	public static boolean sendPacket_DocAck(int _mLastSeq){
		boolean isReturn = false;
		
		Log.e("socket", "sendPacket_DocAck~");
		
		if(_mLastSeq<0){
			_mLastSeq = 0;
		}
		
		int sendTotalLen = 0;

		try {
			PNFMSG_DocAck docAckClass = new PNFMSG_DocAck();
			
			sendTotalLen += docAckClass.getSize();
			docAckClass.recvSeq = _mLastSeq;
					
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('2', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();			
			byte[] bufferHeader = headerClass.getByte();
			byte[] buffer = docAckClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + bufferHeader.length;
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			// Pause 값 클리어
			StreamDefine.isNotiNewDocPause = false;
						
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_DocAck Exception : ", e);
			
			sendSocketDisconnect();
		}
		
		return isReturn;
	}
	
	/**
	 * Login - Owner Ack 패킷
	 * 
	 * @param sendLoginClass	로그인 응답 완료 후 받은 패킷
	 * @param _PNFDocResetOrRecv	Reset or Recv
	 * @param _isLock		
	 * @param _isAttention
	 * @return
	 */
	public static boolean sendPacket_LoginOwnerAck(PNFMSG_Login sendLoginClass, char _PNFDocResetOrRecv, boolean _isLock, boolean _isAttention){
		boolean isReturn = false;
		
		Log.e("socket", "sendPacket_LoginOwnerAck~");

		try {
			int sendTotalLen = 0;
			sendTotalLen += sendLoginClass.getSize();

			int lockValue = _isLock ? 0 : 1;
			int attentionValue = _isAttention ? 2 : 0;
							
			sendLoginClass.dtSignal = _PNFDocResetOrRecv;
			sendLoginClass.grupState = (char)(lockValue | attentionValue);
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('\u0013', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] buffer = sendLoginClass.getByte();
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];

			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;

			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_LoginOwnerAck Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * Login - Owner Nack 패킷
	 * 
	 * @param sendLoginClass	로그인 응답 완료 후 받은 패킷
	 * @param _PNFDocResetOrRecv	Reset or Recv
	 * @param _isLock		
	 * @param _isAttention
	 * @return
	 */
	public static boolean sendPacket_LoginOwnerNack(PNFMSG_Login sendLoginClass, char _PNFDocResetOrRecv, boolean _isLock, boolean _isAttention){
		boolean isReturn = false;
		
		Log.e("socket", "sendPacket_LoginOwnerNack~");

		try {
			int sendTotalLen = 0;
			sendTotalLen += sendLoginClass.getSize();

			int lockValue = _isLock ? 0 : 1;
			int attentionValue = _isAttention ? 2 : 0;
							
			sendLoginClass.dtSignal = _PNFDocResetOrRecv;
			sendLoginClass.grupState = (char)(lockValue | attentionValue);
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('\u0014', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] buffer = sendLoginClass.getByte();
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];

			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;

			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_LoginOwnerAck Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
		
	/**
	 * docReq 패킷
	 * 
	 * @param pnfNotiNewDoc
	 * @param _docReqType	
	 * @param _mLastSeq
	 * @return
	 */
	public static boolean sendPacket_DocReq(PNFMSG_NotiNewDoc pnfNotiNewDoc, char _docReqType, int _mLastSeq){
		boolean isReturn = false;
		
		Log.e("socket", "sendPacket_DocReq~");
		
		if(_docReqType=='\0'){
			Log.e("socket", "DocReqType_All~");
		}
		else{
			Log.e("socket", "DocReqType_Other~");
		}

		if(_mLastSeq<0){
			_mLastSeq = 0;
		}
		
		try {
			int sendTotalLen = 0;
			PNFMSG_DocReq docReqClass = new PNFMSG_DocReq();
			
			sendTotalLen += docReqClass.getSize();
			
			if(_mLastSeq>pnfNotiNewDoc.dtSeq){
				Log.e("error", "sendPacket_DocReq Err~~ ");
			}
			else{
				docReqClass.startSeq = _mLastSeq + 1;
				int reqLength = pnfNotiNewDoc.dtSeq - _mLastSeq;
				
				if(reqLength<=MAX_DATACOUNT){
					docReqClass.dtCount = reqLength;
				}
				else{
					docReqClass.dtCount = MAX_DATACOUNT;
				}
				
				StreamDefine.reqDocLastSeq = docReqClass.startSeq + reqLength;
				
				if(StreamDefine.firstDocLastSeq==0){
					StreamDefine.firstDocLastSeq = StreamDefine.reqDocLastSeq;
				}
				
				docReqClass.docReqType = _docReqType;

				PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('1', sendTotalLen);
				
				sendTotalLen += headerClass.getSize();
				byte[] bufferHeader = headerClass.getByte();
				byte[] buffer = docReqClass.getByte();
				
				int start = 0;
				int end = 0;
				
				byte[] bufferSend = new byte[sendTotalLen];
	
				System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
				start += bufferHeader.length;
				
				System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
				end = start + buffer.length;
										
				DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
				
				isReturn = true;
			}
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_DocReq Exception : ", e);
			
			sendSocketDisconnect();
		}

		return isReturn;
	}
	
	/**
	 * Docreset 패킷
	 * 
	 * @param _PNFDocResetOrRecv	Reset or Recv
	 * @param _userID	사용자 ID
	 * @param _meetingCode	회의 코드
	 * @return
	 */
	public static boolean sendPacket_DocReset(char _PNFDocResetOrRecv, String _userID, String _meetingCode){
		boolean isReturn = false;

		Log.e("socket", "sendPacket_DocReset~");
		
		if(_PNFDocResetOrRecv=='\u0013'){
			Log.e("socket", "DocData_Continue~");
		}
		else{
			Log.e("socket", "DocData_ResetNoti~");
		}
		
		int sendTotalLen = 0;

		try {
			PNFMSG_DocReset docResetOrRecvClass = new PNFMSG_DocReset();
			
			sendTotalLen += docResetOrRecvClass.getSize();
			docResetOrRecvClass.senderId = (_userID).toCharArray();
			docResetOrRecvClass.grupId = (_meetingCode).toCharArray();
			docResetOrRecvClass.dtSignal = _PNFDocResetOrRecv;
					
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('?', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] buffer = docResetOrRecvClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
						
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_DocReset Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * Obj의 penselect 패킷
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _penSelectClass PNFOBJ_PenSelect
	 * @param _userID 사용자 ID
	 * @param _pageID 페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_PenSelect(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_PenSelect _penSelectClass, String _userID, long _pageID){
		boolean isReturn = false;

		Log.e("socket", "sendDocPacket_PenSelect~");
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _penSelectClass.getSize();
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);

			sendTotalLen += docHeaderClass.getSize();
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] buffer = _penSelectClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_PenSelect Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 펜 이동 패킷
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _penMovClass PNFOBJ_PenMov 
	 * @param _userID 사용자 ID
	 * @param _pageID 페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_PenMove(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_PenMov _penMovClass, String _userID, long _pageID){
		boolean isReturn = false;

		Log.e("socket", "sendDocPacket_PenMove~");
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _penMovClass.getSize();
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);

			sendTotalLen += docHeaderClass.getSize();
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] buffer = _penMovClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_PenMove Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 펜 엔드패킷
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _penEndClass PNFOBJ_PenEnd 
	 * @param _userID 사용자 ID
	 * @param _pageID 페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_PenEnd(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_PenEnd _penEndClass, String _userID, long _pageID){
		boolean isReturn = false;

		Log.e("socket", "sendDocPacket_PenEnd~");
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _penEndClass.getSize();
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);

			sendTotalLen += docHeaderClass.getSize();
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] buffer = _penEndClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_PenEnd Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}

	/**
	 * 도해추가  shape 그리기 패킷
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _figurebase PNFOBJ_FigureBase 
	 * @param _userID ID 사용자 ID
	 * @param _pageID 페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_Shape(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_FigureBase _figurebase, String _userID, long _pageID){
		boolean isReturn = false;

		Log.e("socket", "sendDocPacket_Shape~");
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _figurebase.getSize();
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);

			sendTotalLen += docHeaderClass.getSize();
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] buffer = _figurebase.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Shape Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	
	
	/**
	 * 파일 보조도구 작업 패킷
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _fileClass PNFOBJ_File 
	 * @param _usrID 사용자 ID
	 * @param _pageID 페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_File(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_File _fileClass, String _usrID, long _pageID){
		boolean isReturn = false;

		Log.e("socket", "sendDocPacket_File~");
		Log.e("socket", "_fileClass.fileName==>" + StreamDefine.charToStringUTF8(_fileClass.fileName));
		Log.e("socket", "sendDocPacket_File _pageNo==>" + _pageNo);
		
		Log.e("socket", "sendDocPacket_File _oType : " + StreamDebug.getNameOBJTYPE(_oType));
		
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _fileClass.getSize();
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _usrID, _pageID);

			sendTotalLen += docHeaderClass.getSize();
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] buffer = _fileClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_File Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}

	
	/**
	 * 편집지우기 패킷
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param cWid
	 * @param cHei
	 * @param _usrID 사용자 ID
	 * @param _pageID 페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_Eraser(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int cWid, int cHei, String _usrID, long _pageID){
		boolean isReturn = false;

		Log.e("socket", "sendDocPacket_Eraser~");
		
		int sendTotalLen = 0;
		
		try {
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, cWid, cHei, _usrID, _pageID);

			sendTotalLen += docHeaderClass.getSize();
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			end = start + bufferDocHeader.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Eraser Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	

	/**
	 * 작업 패킷
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param cWid
	 * @param cHei
	 * @param _actionBaseClass PNFOBJ_ActionBase
	 * @param _usrID 사용자 ID
	 * @param _pageID 페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_Action(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int cWid, int cHei, PNFOBJ_ActionBase _actionBaseClass, String _usrID, long _pageID){
		boolean isReturn = false;

		Log.e("socket", "sendDocPacket_Action~");
		Log.e("socket", "_actionBaseClass.bgIndex==>" + _actionBaseClass.bgIndex);
	
		Log.e("socket", "docHeaderClass.objCmd==>" + StreamDebug.getNameOBJACT(_cmdType));
		
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _actionBaseClass.getSize();
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, cWid, cHei, _usrID, _pageID);

			sendTotalLen += docHeaderClass.getSize();
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] buffer = _actionBaseClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Action Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 작업수신확인
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param cWid
	 * @param cHei
	 * @param _actionBaseClass PNFOBJ_ActionBase
	 * @param _usrID 사용자 ID
	 * @param _pageID 페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_Action_Ack(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int cWid, int cHei, PNFOBJ_ActionBase _actionBaseClass, String _usrID, long _pageID){
		boolean isReturn = false;

		Log.e("socket", "sendDocPacket_Action_Ack~");
		Log.e("socket", "_actionBaseClass.bgIndex==>" + _actionBaseClass.bgIndex);
	
		Log.e("socket", "docHeaderClass.objCmd==>" + StreamDebug.getNameOBJACT(_cmdType));
		
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _actionBaseClass.getSize();
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, cWid, cHei, _usrID, _pageID);

			sendTotalLen += docHeaderClass.getSize();
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] buffer = _actionBaseClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Action_Ack Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 주어진 조건에 따라 패킷을 보내는 메소드.
	 * 
	 * @param _usrCmd	명령
	 * @param _trgName	Traget ID
	 * @param _usrID	sender ID
	 * @return
	 */
	public static boolean sendPacket_SendUsr(char _usrCmd, String _trgName, String _usrID){
		boolean isReturn = false;

		Log.e("socket", "sendPacket_SendUsr~");
		
		int sendTotalLen = 0;
		
		try {
			PNFMSG_SendUsr sendUsrClass = new PNFMSG_SendUsr();
			
			sendTotalLen += sendUsrClass.getSize();
			sendUsrClass.trgId = (_trgName).toCharArray();
			sendUsrClass.fromId = (_usrID).toCharArray(); 
			sendUsrClass.Cmd = _usrCmd;
			sendUsrClass.dtSize = 0;
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('*', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferSendUsrheader = sendUsrClass.getByte();
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferSendUsrheader, 0, bufferSend, start, bufferSendUsrheader.length);
			end = start + bufferSendUsrheader.length;
			
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_SendUsr Exception : ", e);
			
			sendSocketDisconnect();
		}

		return isReturn;
	}
	
	/**
	 * 그룹에 메세지를 보내는 메소드
	 * 
	 * @param _sendGrupClass PNFMSG_SendGrup
	 * @return
	 */
	public static boolean sendPacket_SendGrup(PNFMSG_SendGrup _sendGrupClass){
		boolean isReturn = false;
		
		Log.e("socket", "sendPacket_SendGrup~");
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _sendGrupClass.getSize();

			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('+', sendTotalLen);

			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferSendGrupheader = _sendGrupClass.getByte();
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferSendGrupheader, 0, bufferSend, start, bufferSendGrupheader.length);
			end = start + bufferSendGrupheader.length;
					
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_SendGrup Exception : ", e);
			
			sendSocketDisconnect();
		}

		return isReturn;
	}
	
	/**
	 * 그룹(다른모두)에게 채팅 메세지를 보내는 메소드 
	 * 
	 * @param _sendGrupClass	PNFMSG_SendGrup
	 * @param _chatClass	PNFMSGSEND_CHAT
	 * @param _objTextClass	PNFOBJ_Text
	 * @return
	 */
	public static boolean sendPacket_SendGrup_Chat(PNFMSG_SendGrup _sendGrupClass, PNFMSGSEND_CHAT _chatClass, PNFOBJ_Text _objTextClass){
		boolean isReturn = false;
		
		Log.e("socket", "sendPacket_SendGrup_Chat~");
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _objTextClass.getSize();
			sendTotalLen += _chatClass.getSize();
			
			_sendGrupClass.dtSize = sendTotalLen;			
			sendTotalLen += _sendGrupClass.getSize();
		
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('+', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferSendGrupheader = _sendGrupClass.getByte();
			byte[] buffer1 = _chatClass.getByte();
			byte[] buffer2 = _objTextClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferSendGrupheader, 0, bufferSend, start, bufferSendGrupheader.length);
			start += bufferSendGrupheader.length;
			
			System.arraycopy(buffer1, 0, bufferSend, start, buffer1.length);
			start += buffer1.length;
			
			System.arraycopy(buffer2, 0, bufferSend, start, buffer2.length);
			end = start + buffer2.length;
					
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_SendGrup_Chat1 Exception : ", e);
			
			sendSocketDisconnect();
		}

		return isReturn;
	}
	
	/**
	 * 개별적으로 채팅을 보내는 메소드 . 사람을 선택하고 보낼 때 사용
	 * 
	 * @param _sendGrupClass	PNFMSG_SendGrup
	 * @param _chatClass	PNFMSGSEND_CHAT
	 * @param _receiverClassList	PNFMSGSEND_RECEIVER
	 * @param _objTextClass	PNFOBJ_Text
	 * @return
	 */
	public static boolean sendPacket_SendGrup_Chat(PNFMSG_SendGrup _sendGrupClass, PNFMSGSEND_CHAT _chatClass, PNFMSGSEND_RECEIVER[] _receiverClassList, PNFOBJ_Text _objTextClass){
		boolean isReturn = false;
		
		Log.e("socket", "sendPacket_SendGrup_Chat~");
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _objTextClass.getSize();
			byte[][] bufferList = new byte[_receiverClassList.length][];
			
			for(int i=0; i<bufferList.length; i++){
				sendTotalLen += _receiverClassList[i].getSize();
			}

			sendTotalLen += _chatClass.getSize();
			_sendGrupClass.dtSize = sendTotalLen;
					
			sendTotalLen += _sendGrupClass.getSize();
		
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('+', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferSendGrupheader = _sendGrupClass.getByte();
			byte[] bufferChat = _chatClass.getByte();
			for(int i=0; i<bufferList.length; i++){
				byte[] buf = _receiverClassList[i].getByte();
				bufferList[i] = buf;
			}
			byte[] buffer = _objTextClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferSendGrupheader, 0, bufferSend, start, bufferSendGrupheader.length);
			start += bufferSendGrupheader.length;
			
			System.arraycopy(bufferChat, 0, bufferSend, start, bufferChat.length);
			start += bufferChat.length;
			
			for(int i=0; i<bufferList.length; i++){
				System.arraycopy(bufferList[i], 0, bufferSend, start, bufferList[i].length);
				start += bufferList[i].length;
			}
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
						
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_SendGrup_Chat2 Exception : ", e);
			
			sendSocketDisconnect();
			
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 개별적으로 데이터를 보내는 메소드
	 * 
	 * @param _usrCmd	명령
	 * @param _trgName	보낼사람
	 * @param _usrID	sender
	 * @param _usrScreenClass	PNFMSGSEND_UsrScreen	
	 * @return
	 */
	public static boolean sendPacket_SendUsr_Screen(char _usrCmd, String _trgName, String _usrID, PNFMSGSEND_UsrScreen _usrScreenClass){
		boolean isReturn = false;
		
		Log.e("socket", "sendPacket_SendUsr_Screen~");
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _usrScreenClass.getSize();
			PNFMSG_SendUsr sendUsrClass = new PNFMSG_SendUsr();
			
			sendTotalLen += sendUsrClass.getSize();
			sendUsrClass.trgId = (_trgName).toCharArray();
			sendUsrClass.fromId = (_usrID).toCharArray(); 
			sendUsrClass.Cmd = _usrCmd;
			sendUsrClass.dtSize = _usrScreenClass.getSize();

			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('*', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferSendUsrheader = sendUsrClass.getByte();
			byte[] buffer = _usrScreenClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferSendUsrheader, 0, bufferSend, start, bufferSendUsrheader.length);
			start += bufferSendUsrheader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
		
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_SendUsr_Screen Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 상태(권한)를 바꾸는 메소드
	 * 
	 * @param _usrTypeClass	PNFMSG_UsrType	
	 * @return
	 */
	public static boolean sendPacket_ChangUsrType(PNFMSG_UsrType _usrTypeClass){
		boolean isReturn = false;

		Log.e("socket", "sendPacket_ChangUsrType~");
		
		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _usrTypeClass.getSize();

			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('@', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			byte[] buffer = _usrTypeClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(buffer, 0, bufferSend, start, buffer.length);
			end = start + buffer.length;
		
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_ChangUsrType Exception : ", e);
			
			sendSocketDisconnect();
		}

		return isReturn;
	}
	
	/**
	 * 텍스트 추가 패킷 보내는 메소드
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _textSelectClass	PNFOBJ_TextSelect
	 * @param _objTextClass	PNFOBJ_Text
	 * @param _userID	사용자 ID
	 * @param _pageID	페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_TextSelect(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_TextSelect _textSelectClass, PNFOBJ_Text _objTextClass, String _userID, long _pageID){
		boolean isReturn = false;
		
		Log.e("socket", "sendDocPacket_TextSelect~");

		int sendTotalLen = 0;

		try {
			sendTotalLen += _textSelectClass.getSize();
			sendTotalLen += _objTextClass.getSize();
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);
			
			sendTotalLen += docHeaderClass.getSize();
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] buffer1 = _textSelectClass.getByte();
			byte[] buffer2 = _objTextClass.getByte();
			
			int start = 0;
			int end = 0;

			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(buffer1, 0, bufferSend, start, buffer1.length);
			start += buffer1.length;
			
			System.arraycopy(buffer2, 0, bufferSend, start, buffer2.length);
			end = start + buffer2.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_TextSelect Exception3 : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 편집 명령어를 보내는 패킷 ====================================================================================
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _editClass	PNFOBJ_Edit
	 * @param _editItemClassList	PNFOBJ_Edit_Item
	 * @param _userID	사용자 ID
	 * @param _pageID	페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_Edit(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_Edit _editClass, PNFOBJ_Edit_Item[] _editItemClassList, String _userID, long _pageID){
		boolean isReturn = false;
		
		Log.e("socket", "sendDocPacket_Edit~");

		int sendTotalLen = 0;

		try {
			sendTotalLen += _editClass.getSize();
			byte[][] bufferList = new byte[_editItemClassList.length][];
			
			for(int i=0; i<bufferList.length; i++){
				sendTotalLen += _editItemClassList[i].getSize();
			}
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);
			
			sendTotalLen += docHeaderClass.getSize();
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] bufferEdit = _editClass.getByte();
			for(int i=0; i<bufferList.length; i++){
				byte[] buf = _editItemClassList[i].getByte();
				bufferList[i] = buf;
			}
			
			int start = 0;

			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(bufferEdit, 0, bufferSend, start, bufferEdit.length);
			start += bufferEdit.length;
			
			for(int i=0; i<bufferList.length; i++){
				System.arraycopy(bufferList[i], 0, bufferSend, start, bufferList[i].length);
				start += bufferList[i].length;
			}

			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Edit Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 편집 text 명령어를 보내는 패킷. ====================================================================================
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _editClass	PNFOBJ_Edit
	 * @param _textSelectClass	PNFOBJ_TextSelect
	 * @param _objTextClass	PNFOBJ_Text
	 * @param _userID	ID 사용자 ID
	 * @param _pageID	페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_Edit_Text(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_Edit _editClass, PNFOBJ_TextSelect _textSelectClass, PNFOBJ_Text _objTextClass, String _userID, long _pageID){
		boolean isReturn = false;
		
		Log.e("socket", "sendDocPacket_Edit_Text~");

		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _editClass.getSize();
			sendTotalLen += _textSelectClass.getSize();
			sendTotalLen += _objTextClass.getSize();
						
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);
			
			sendTotalLen += docHeaderClass.getSize();
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] bufferEdit = _editClass.getByte();
			byte[] buffer1 = _textSelectClass.getByte();
			byte[] buffer2 = _objTextClass.getByte();
			
			int start = 0;
			int end = 0;

			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(bufferEdit, 0, bufferSend, start, bufferEdit.length);
			start += bufferEdit.length;
			
			System.arraycopy(buffer1, 0, bufferSend, start, buffer1.length);
			start += buffer1.length;
			
			System.arraycopy(buffer2, 0, bufferSend, start, buffer2.length);
			end = start + buffer2.length;
			
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Edit Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 지우개의 add 패킷 ====================================================================================
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _eraserItemAddClass	PNFOBJ_Eraser_Item_Add
	 * @param _penClassList	PNFOBJ_Pen
	 * @param _userID	사용자 ID
	 * @param _pageID	페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_EraserCut_Add(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_Eraser_Item_Add _eraserItemAddClass, PNFOBJ_Pen[] _penClassList, String _userID, long _pageID){
		boolean isReturn = false;
		
		Log.e("socket", "DoSendObject_Eraser_Add~");

		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _eraserItemAddClass.getSize();
			
			byte[][] bufferList = new byte[_penClassList.length][];
			for(int i=0; i<_penClassList.length; i++){
				sendTotalLen += _penClassList[i].getSize();
			}
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);
			
			sendTotalLen += docHeaderClass.getSize();
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] bufferEraseAdd = _eraserItemAddClass.getByte();
			
			for(int i=0; i<_penClassList.length; i++){
				byte[] buf = _penClassList[i].getByte();
				bufferList[i] = buf;
			}
						
			int start = 0;

			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(bufferEraseAdd, 0, bufferSend, start, bufferEraseAdd.length);
			start += bufferEraseAdd.length;
			
			for(int i=0; i<bufferList.length; i++){
				System.arraycopy(bufferList[i], 0, bufferSend, start, bufferList[i].length);
				start += bufferList[i].length;
			}
		
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Edit Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 지우개 패킷 보내기. ====================================================================================
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _eraserItemChangeClass	PNFOBJ_Eraser_Item_Change
	 * @param _penClassList	PNFOBJ_Pen
	 * @param _userID	사용자 ID
	 * @param _pageID	페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_EraserCut_Change(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_Eraser_Item_Change _eraserItemChangeClass, PNFOBJ_Pen[] _penClassList, String _userID, long _pageID){
		boolean isReturn = false;
		
		Log.e("socket", "sendDocPacket_EraserCut_Change~");

		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _eraserItemChangeClass.getSize();
			
			byte[][] bufferList = new byte[_penClassList.length][];
			for(int i=0; i<_penClassList.length; i++){
				sendTotalLen += _penClassList[i].getSize();
			}
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);
			
			sendTotalLen += docHeaderClass.getSize();
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] bufferEraseAdd = _eraserItemChangeClass.getByte();
			
			for(int i=0; i<_penClassList.length; i++){
				byte[] buf = _penClassList[i].getByte();
				bufferList[i] = buf;
			}
						
			int start = 0;

			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(bufferEraseAdd, 0, bufferSend, start, bufferEraseAdd.length);
			start += bufferEraseAdd.length;
			
			for(int i=0; i<bufferList.length; i++){
				System.arraycopy(bufferList[i], 0, bufferSend, start, bufferList[i].length);
				start += bufferList[i].length;
			}
		
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Edit Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 지우개 삭제 패킷 보내기. ====================================================================================
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _userID	사용자 ID
	 * @param _pageID	페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_EraserCut_Del(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, String _userID, long _pageID){
		boolean isReturn = false;
		
		Log.e("socket", "DoSendObject_Eraser_Del~");


		int sendTotalLen = 0;
		
		try {
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);
			
			sendTotalLen += docHeaderClass.getSize();
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
						
			int start = 0;
			int end = 0;

			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			end = start + bufferDocHeader.length;
		
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Edit Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 지우개 멀티 패킷 보내기. ====================================================================================
	 * 
	 * @param _oType	고유값
	 * @param _suboType	하위 고유값
	 * @param _cmdType	명령 타입
	 * @param _subcmdType	하위 명령 타입
	 * @param _pageNo	현재 페이지 번호
	 * @param _oSeq	고유 sequence
	 * @param _cWid	
	 * @param _cHei
	 * @param _multiClass	PNFOBJ_Multi
	 * @param _intClassList	PNFOBJ_Int
	 * @param _userID	사용자 ID
	 * @param _pageID	페이지 고유 번호
	 * @return
	 */
	public static boolean sendDocPacket_Eraser_Multi(char _oType, char _suboType, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, PNFOBJ_Multi _multiClass, PNFOBJ_Int[] _intClassList, String _userID, long _pageID){
		boolean isReturn = false;
		
		Log.e("socket", "sendDocPacket_Eraser_Multi~");

		int sendTotalLen = 0;
		
		try {
			sendTotalLen += _multiClass.getSize();
			
			byte[][] bufferList = new byte[_intClassList.length][];
			for(int i=0; i<_intClassList.length; i++){
				sendTotalLen += _intClassList[i].getSize();
			}
			
			PNFMSG_DocHeader docHeaderClass = StreamDefine.makeSendPacketPNFDocHeader(_oType, _suboType, _cmdType, _subcmdType, _pageNo, _oSeq, sendTotalLen, _cWid, _cHei, _userID, _pageID);
			
			sendTotalLen += docHeaderClass.getSize();
			
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('0', sendTotalLen);
			
			sendTotalLen += headerClass.getSize();
			
			byte[] bufferHeader = headerClass.getByte();
			byte[] bufferDocHeader = docHeaderClass.getByte();
			byte[] bufferEraseAdd = _multiClass.getByte();
			
			for(int i=0; i<_intClassList.length; i++){
				byte[] buf = _intClassList[i].getByte();
				bufferList[i] = buf;
			}
						
			int start = 0;

			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			start += bufferHeader.length;
			
			System.arraycopy(bufferDocHeader, 0, bufferSend, start, bufferDocHeader.length);
			start += bufferDocHeader.length;
			
			System.arraycopy(bufferEraseAdd, 0, bufferSend, start, bufferEraseAdd.length);
			start += bufferEraseAdd.length;
			
			for(int i=0; i<bufferList.length; i++){
				System.arraycopy(bufferList[i], 0, bufferSend, start, bufferList[i].length);
				start += bufferList[i].length;
			}
		
			DoSendPacketWrite.sendPacketAdd(new SocketBufferWriteData(bufferSend, docHeaderClass.seq, _pageNo));
			
			isReturn = true;
			
		} catch (Exception e) {
			Log.e("error", "sendDocPacket_Edit Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 패킷리스트에 SocketBufferWriteData를 추가하는 메소드
	 * 
	 * @param writeData SocketBufferWriteData
	 */
	static void sendPacketAdd(final SocketBufferWriteData writeData){
		if (writeData != null) {
			StreamDefine.sendAckBufList.add(writeData);
			StreamDefine.mSoketClient.addSendPacket(writeData);
		}
	}
	
	/**
	 * 생존신호 보내기.
	 * 
	 * @return   
	 */
	public static boolean sendPacket_Alive(){
		boolean isReturn = true;

		Log.e("socket", "sendPacket_Alive~");
		
		int sendTotalLen = 0;
		
		try {
			PNFSockHeader headerClass = StreamDefine.makeSendPacketPNFSockHeader('\u0001', sendTotalLen);
			sendTotalLen += headerClass.getSize();
			byte[] bufferHeader = headerClass.getByte();
			
			int start = 0;
			int end = 0;
			
			byte[] bufferSend = new byte[sendTotalLen];
			
			System.arraycopy(bufferHeader, 0, bufferSend, start, bufferHeader.length);
			end = start + bufferHeader.length;
			
			DoSendPacketWrite.sendPacket(new SocketBufferWriteData(bufferSend, headerClass.Cmd, 0));
			
		} catch (Exception e) {
			Log.e("error", "sendPacket_Alive Exception : ", e);
			
			sendSocketDisconnect();
			isReturn = false;
		}

		return isReturn;
	}
	
	/**
	 * 전송 스레드 실행
	 * 
	 * @param writeData
	 */
	static void sendPacket(final SocketBufferWriteData writeData){
		CustomAsyncTask asyncTask = new CustomAsyncTask(0);
		asyncTask.setOnDataListener(new OnDataListener() {

			@Override
			public void onResultPostExecute() {
			}

			@Override
			public void onResultBackground() {
				if(StreamDefine.mSoketClient != null && StreamDefine.isPNFSocketConnect()) {
					StreamDefine.mSoketClient.sendPacketForce(writeData);
				}
				
				// 작업 완료 처리
				asyncTask.success();
			}
		});
		
		// 서브 스레드를 시작한다
		asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
	}
	
	/**
	 * 소켓 접속을 끊는 메소드
	 */
	private static void sendSocketDisconnect(){
		if(StreamDefine.mSoketClient!=null && StreamDefine.isPNFSocketConnect()){
			if(!StreamDefine.isPNFStreamRetryMode){
				StreamDefine.mSoketClient.nonReadPacketCnt = 40;
			}
		}
	}
}
