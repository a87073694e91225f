/*
 * Holds the state of one streaming whiteboard session in static fields, along with helpers that
 * use it. streamInitData, retryInitData, setSocketClose and streamDeallocData each reset a
 * different share of the flags, counters and three synchronized packet queues, depending on the
 * stage of the connection. The is... predicates read the same flags, plus the board's
 * isMeetingsBook and loginUsrType, to decide what the user may touch, cache or send. Other helpers
 * build packet headers, convert primitives to and from bytes, hash, measure images, persist server
 * and login data to SharedPreferences, and build chat lists from the board's member array.
 */
package com.nortenix.app.stream;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.dataModel.StreamMemberData;
import com.nortenix.app.stream.common.StreamDrawingData;
import com.nortenix.app.stream.common.pnfDocCommon;
import com.nortenix.app.stream.common.pnfSvrCommon;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.stream.login.StreamLoginBeforeData;
import com.nortenix.app.stream.socket.DoReceivePacketRead;
import com.nortenix.app.stream.socket.SocketBufferWriteData;
import com.nortenix.app.stream.socket.SocketClient;
import com.nortenix.app.subview.chat.ChatDataClass;
import com.nortenix.app.subview.chat.ChatMemberDataClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class StreamDefine {

	public static final byte OS_TYPE_NONE = 0;
	public static final byte OS_TYPE_WINDOW = 1;
	public static final byte OS_TYPE_IOS = 2;
	public static final byte OS_TYPE_MAC = 3;
	public static final byte OS_TYPE_ANDROID = 4;
	public static final byte OS_TYPE_LINUX = 5;

	public static final byte APP_TYPE_EQUILNOTE = 0;
	public static final byte APP_TYPE_SCRAPBOOK = 0x40;

	public static final int IPLEN = 32;
	public static final int PNFIDLEN = 40;

	public static final int streamGatherSmallThumbnailSize = 140;

	public static final String DEFAULT_WEBLOGIN_EQUIL = "meeting.boardhost.example";
	public static final String DEFAULT_WEBLOGIN_GLOBAL = "eBeam Global";

	// Domain - Local
	public static int Broadcasts_Server = 0;		// 2 : Local Server, 0 : Global Server
	public static String WEBLOGIN_NAME = "eBeam Global";			// 개인 서버 이름
	public static String WEBLOGIN_IP = "meeting.boardhost.example";							// 개인 서버 IP
	
	public static String WEB_IP = "";
	public static String SERVER_IP = "";
	public static int SERVER_PORT_SVC = 0;
	
	/**
	 * Owned here: streamDeallocData and setSocketClose call dealloc on it and then null it, so a
	 * later caller must create a new client.
	 */
	public static SocketClient mSoketClient = null;
	public static StreamDrawingData drawingData = null;

	// 사용자 타입, 초기화시 0x11
	public static char loginUsrType = 0x11;
	/**
	 * Same byte sequence that makeSendPacketPNFSockHeader writes into STX and CK: 0x02, then
	 * "_pnf_", followed here by a terminating 0.
	 */
	public static final char[] PNFHeaderCheckKey = { 0x02, '_', 'p', 'n', 'f', '_', 0 };
	public static boolean isReadHandlerPause = false;
	public static boolean isMenubarUIHandlerPause = false;
	public static boolean isParticipantUIHandlerPause = false;
	// 네트워크 연결 후 데이터 불러오기가 끝날때까지 화면 터치 및 소켓명령 Post 를 제한
	public static boolean isStreamDetailsMode = false;
	/**
	 * Only streamDeallocData and setSocketClose clear this; streamInitData and retryInitData leave
	 * it as it is.
	 */
	public static boolean isStreamOffLineMode = false;
	// equil mode : false , Gather Mode : true
	public static boolean isStreamGatherMode = false;
	// true : 점유모드 , false : 해제모드
	public static boolean isStreamAttentionMode = false;
	// 수신 패킷 적용 Buffer
	public static List<DoReceivePacketRead> revBufList = null;
	// 배경 이미지 패킷 순서 수정을 위한 서버 Seq 기본값 저장 변수
	public static int fgFrontOrderCnt = 0;
	public static int fgBackOrderCnt = 0;
	/**
	 * Source of each doc header's seq in makeSendPacketPNFDocHeader, post-incremented per header;
	 * streamInitData resets it to 0.
	 */
	public static int makeDocPacketCnt = 0;
	public static int delDocPacketTotalCnt = 0;

	/**
	 * These request sequence counters are reset only by streamInitData; a retry keeps them.
	 */
	public static int reqStartSeq = 0;
	public static int reqDocLastSeq = 0;
	public static int reqDocSeq = 0;
	public static int firstDocLastSeq = 0;
	// send buffer 전송큐
	public static List<SocketBufferWriteData> sendBufList = null;
	// ack 기다리는 send buffer 전송큐
	public static List<SocketBufferWriteData> sendAckBufList = null;
	// 웹멤버 카운트
	public static int webMemberCount = 0;
	// 웹 멤버 리스트 API 실행 여부
	public static boolean isWebMemberListApiRun = false;
	//Stream Data Background Thread 에서 펜데이터 적용 예외처리용
	public static boolean isFirstDocData = false;
	/**
	 * Read through isPNFSocketConnect by every permission predicate. streamInitData and
	 * retryInitData set it true; streamDeallocData, and so closeSocketTask, set it false.
	 */
	public static boolean isPNFStreamConnected = false;
	/**
	 * Cleared by streamInitData and streamDeallocData but not by retryInitData, so retry mode
	 * survives a retry reset.
	 */
	public static boolean isPNFStreamRetryMode = false;
	/**
	 * None of the reset methods here touch this count.
	 */
	public static int PNFStreamRetryCnt = 0;
	public static boolean isNotiNewDocPause = false;
	// User Type 관계없이 PNF_Status : 1,2,3,4 를 수신 할때 true
	// 보드 Ondraw 에서 패킷해제시 disable 처리 , ready 값이 "true" 로 전환될때 큐에 있는 패킷 fire
	public static boolean isPNFDocAckReady = false;
	/**
	 * Starts at 0x11, the same value loginUsrType is reset to.
	 */
	public static char PNFStreamRetryModeUsrType = 0x11;
	// 최초 문서 배경,템플릿 데이터 수신시 Ack Release time 기다리는 루틴에서 사용할 flag
	public static boolean isAckNotiNewDoc = false;
	//현재 화이트보드에 있는 문서번호와 서버에서 전송되는 PNF_STATUS 21번 패킷 timeTag 번호를 변수 비교시 이전 화이트보드 문서번호보다 크면 변수 할당
	public static int ackNotiNewDocDtSeq = 0;
	// 0 : 아무일도 일어나지 않은 상태 , 1 : 배경 이미지 삭제 및 배경 데이터 삭제 및 배경 template 데이터 삭제
	// 2 : 기존 펜 데이터 삭제
	public static char PNFDocResetOrRecv = 0;
	public static int ParticipantsLimit = 0;
	public static int SharingLimit = 0;
	
	public static String streamOwnerID = "";
	public static String streamSendID = "";
	/**
	 * One-shot gate for the proxy Authenticator: setProxyAuthenticator sets it, and the first
	 * credential callback clears it.
	 */
	static boolean authStart = true;
	
	/**
	 * Plain ArrayLists, unlike the packet queues. makeChatMemberData rebuilds the member list,
	 * AddChatData reads it, and AddChatData appends to the chat list.
	 */
	public static ArrayList<ChatMemberDataClass> chatMemberDataList = new ArrayList<ChatMemberDataClass>();
	public static ArrayList<ChatDataClass> streamChatDataList = new ArrayList<ChatDataClass>();
	
	/**
	 * Full reset for a new session. It empties the IDs, sets the user type back to 0x11, clears
	 * flags and sequence counters, and marks the stream connected. It leaves isStreamOffLineMode,
	 * drawingData, mSoketClient and the retry count untouched. This is the only method that
	 * creates sendBufList and sendAckBufList, so it must run before saveSendBufToSendBuf.
	 */
	public static void streamInitData() {
		streamOwnerID = "";
		streamSendID = "";
		PNFDocResetOrRecv = 0;
		loginUsrType = 0x11;

		// Each queue is created once and only cleared after that, so references held elsewhere
		// stay valid. synchronizedList makes each single call atomic, but iterating still needs
		// the list's own lock.
		if (revBufList == null) {
			revBufList = Collections.synchronizedList(new ArrayList<DoReceivePacketRead>());
		}
		revBufList.clear();

		if (sendBufList == null) {
			sendBufList = Collections.synchronizedList(new ArrayList<SocketBufferWriteData>());
		}
		sendBufList.clear();

		if (sendAckBufList == null) {
			sendAckBufList = Collections.synchronizedList(new ArrayList<SocketBufferWriteData>());
		}
		sendAckBufList.clear();

		isReadHandlerPause = false;
		isMenubarUIHandlerPause = false;
		isParticipantUIHandlerPause = false;
		isStreamDetailsMode = false;
		isStreamGatherMode = false;
		isStreamAttentionMode = false;
		// From here on the is... predicates take their connected branches.
		isPNFStreamConnected = true;
		isPNFStreamRetryMode = false;
		webMemberCount = 0;
		isWebMemberListApiRun = false;
		isFirstDocData = false;
		isPNFDocAckReady = false;
		isNotiNewDocPause = false;

		makeDocPacketCnt = 0;
		delDocPacketTotalCnt = 0;
		reqStartSeq = 0;
		reqDocLastSeq = 0;
		reqDocSeq = 0;
		firstDocLastSeq = 0;

		fgFrontOrderCnt = 0;
		fgBackOrderCnt = 0;
	}

	/**
	 * Lighter reset for reconnecting. Only the receive queue is created or cleared, and the
	 * handler and doc flags are reset. Send queues, IDs, loginUsrType, retry mode, the gather,
	 * attention, details and offline modes, and the sequence counters all stay, so pending
	 * outgoing packets survive the retry.
	 */
	public static void retryInitData() {
		if (revBufList == null) {
			revBufList = Collections.synchronizedList(new ArrayList<DoReceivePacketRead>());
		}
		revBufList.clear();

		isReadHandlerPause = false;
		isMenubarUIHandlerPause = false;
		isParticipantUIHandlerPause = false;
		isPNFStreamConnected = true;
		webMemberCount = 0;
		isWebMemberListApiRun = false;
		isFirstDocData = false;
		isPNFDocAckReady = false;
		isNotiNewDocPause = false;
	}

	/**
	 * Full teardown. It releases the socket client first, then empties the queues, keeping the
	 * list objects rather than nulling them so later clear calls still work. It drops drawingData,
	 * restores the 0x11 user type and clears every mode, including offline mode, and the connected
	 * flag.
	 */
	public static void streamDeallocData() {
		streamOwnerID = "";
		streamSendID = "";
		if (mSoketClient != null) {
			mSoketClient.dealloc();
			mSoketClient = null;
		}
		if (revBufList != null) {
			if (revBufList.size() > 0) {
				revBufList.clear();
			}
		}
		if (sendBufList != null) {
			if (sendBufList.size() > 0) {
				sendBufList.clear();
			}
		}
		if (sendAckBufList != null) {
			if (sendAckBufList.size() > 0) {
				sendAckBufList.clear();
			}
		}
		drawingData = null;
		PNFDocResetOrRecv = 0;
		loginUsrType = 0x11;
		isPNFStreamConnected = false;
		isPNFStreamRetryMode = false;
		webMemberCount = 0;
		isWebMemberListApiRun = false;
		isFirstDocData = false;
		isPNFDocAckReady = false;
		
		isReadHandlerPause = false;
		isMenubarUIHandlerPause = false;
		isParticipantUIHandlerPause = false;
		isStreamDetailsMode = false;
		isStreamOffLineMode = false;
		isStreamGatherMode = false;
		isStreamAttentionMode = false;
		isNotiNewDocPause = false;
	}
	
	/**
	 * Rebuilds the send queue from the queue of packets waiting for ack. sendBufList is emptied
	 * first. Only when isStreamReadPenCache(false) holds is each non-null entry of sendAckBufList
	 * copied in order. sendAckBufList itself is not cleared, so copied entries then sit in both
	 * queues. Both lists are null until streamInitData has run.
	 */
	public static void saveSendBufToSendBuf() {
		sendBufList.clear();
		
		if (StreamDefine.isStreamReadPenCache(false)) {
			int saveBufCnt = sendAckBufList.size();
			for (int i = 0; i < saveBufCnt; i++) {
				SocketBufferWriteData writeData = sendAckBufList.get(i);
				if (writeData != null) {
					sendBufList.add(writeData);
				}

			}
		}
	}
	
	/**
	 * The connected flag is cleared before the teardown begins; streamDeallocData clears it again.
	 */
	public static void closeSocketTask() {
		isPNFStreamConnected = false;
		streamDeallocData();
	}

	/**
	 * Partial teardown. It releases the socket and receive queue and clears the modes, but keeps
	 * the send queues, IDs, loginUsrType, retry mode and drawingData, and it leaves
	 * isPNFStreamConnected as it was.
	 */
	public static void setSocketClose() {
		if (mSoketClient != null) {
			mSoketClient.dealloc();
			mSoketClient = null;
		}
		if (revBufList != null) {
			if (revBufList.size() > 0) {
				revBufList.clear();
			}
		}
		webMemberCount = 0;
		isWebMemberListApiRun = false;
		isFirstDocData = false;
		isPNFDocAckReady = false;
		
		isReadHandlerPause = false;
		isMenubarUIHandlerPause = false;
		isParticipantUIHandlerPause = false;
		isStreamDetailsMode = false;
		isStreamOffLineMode = false;
		isStreamGatherMode = false;
		isStreamAttentionMode = false;
		isNotiNewDocPause = false;
	}
	
	public static boolean isPNFSocketConnect() {
		return isPNFStreamConnected;
	}

	/**
	 * Decides whether drawing touches are accepted. An open popup gives false; a board that is not
	 * a meetings book gives true. When connected, the app must be online and not in retry, and
	 * either in gather mode or with a user type other than 0x11. So type 0x11 outside gather mode
	 * is refused, while 0x12 is allowed. When disconnected, touches are refused only in details
	 * mode.
	 */
	public static boolean isStreamTouchScreen(boolean isShowPopupBox) {
		boolean valRtn = false;
		if (isShowPopupBox)
			return valRtn;
		if (!BizCom.gBoard.isMeetingsBook) {
			valRtn = true;
		} else {
			if (isPNFSocketConnect()) {
				if (!isStreamOffLineMode && !isPNFStreamRetryMode
						&& (isStreamGatherMode || loginUsrType != 0x11)) {
					valRtn = true;
				}
			} else {
				if (!isStreamDetailsMode) {
					valRtn = true;
				}
			}
		}
		return valRtn;
	}

	/**
	 * Page actions need a connected, online meetings book, user type 0 and no gather mode; retry
	 * mode is not checked. A disconnected meetings book gives false here, unlike the page-move
	 * check below.
	 */
	public static boolean isStreamPageActionTouchScreen(boolean isShowPopupBox) {
		boolean valRtn = false;
		if (isShowPopupBox)
			return valRtn;
		if (!BizCom.gBoard.isMeetingsBook) {
			valRtn = true;
		} else {
			if (isPNFSocketConnect()) {
				if (!isStreamOffLineMode && loginUsrType == 0
						&& !isStreamGatherMode) {
					valRtn = true;
				}
			}
		}
		return valRtn;
	}

	/**
	 * Like the page-action check but it also refuses retry mode. A disconnected meetings book
	 * returns true, so pages can still be moved without a socket.
	 */
	public static boolean isStreamPageMoveActionTouchScreen(boolean isShowPopupBox) {
		boolean valRtn = false;
		if (isShowPopupBox)
			return valRtn;
		if (!BizCom.gBoard.isMeetingsBook) {
			valRtn = true;
		} else {
			if (isPNFSocketConnect()) {
				if ((!isStreamOffLineMode && !isPNFStreamRetryMode && loginUsrType == 0)
						&& !isStreamGatherMode) {
					valRtn = true;
				}
			} else {
				valRtn = true;
			}
		}
		return valRtn;
	}

	/**
	 * Outside a meetings book pen data is always cached. When connected and online, caching is
	 * allowed while isFirstDocData is false or retry mode is on. Types 0 and 0x12 need only that;
	 * any other type also needs gather mode. Example: type 0x11 in retry mode but not gather mode
	 * gives false.
	 */
	public static boolean isStreamAddPenCache(boolean isShowPopupBox) {
		boolean valRtn = false;
		if (!BizCom.gBoard.isMeetingsBook) {
			valRtn = true;
		} else {
			if (isPNFSocketConnect() && !isStreamOffLineMode) {
				if (loginUsrType == 0) {
					if (!isFirstDocData || isPNFStreamRetryMode) {
						valRtn = true;
					}
				} else if (loginUsrType == 0x12) {
					if (!isFirstDocData || isPNFStreamRetryMode) {
						valRtn = true;
					}
				} else {
					if (!isFirstDocData || isPNFStreamRetryMode) {
						if (isStreamGatherMode)
							valRtn = true;
					}
				}
			}
		}
		return valRtn;
	}

	/**
	 * In a meetings book only user type 0 may cache page pen data, under the same first-doc or
	 * retry condition. Outside one, true unless a popup is open.
	 */
	public static boolean isStreamAddPenPageCache(boolean isShowPopupBox) {
		boolean valRtn = false;
		if (BizCom.gBoard.isMeetingsBook) {
			if (isPNFSocketConnect()) {
				if (!isStreamOffLineMode) {
					if (loginUsrType == 0) {
						if (!isFirstDocData || isPNFStreamRetryMode) {
							valRtn = true;
						}
					}
				}
			}
		} else {
			if (!isShowPopupBox)
				valRtn = true;
		}
		return valRtn;
	}

	/**
	 * In a connected, online meetings book that is not retrying, type 0 may read the cache even
	 * with a popup open. Other types need no popup and either gather mode or a type other than
	 * 0x11. saveSendBufToSendBuf calls this with false.
	 */
	public static boolean isStreamReadPenCache(boolean isShowPopupBox) {
		boolean valRtn = false;
		if (BizCom.gBoard.isMeetingsBook) {
			if (isPNFSocketConnect()) {
				if (!isStreamOffLineMode) {
					if (!isPNFStreamRetryMode) {
						if (loginUsrType == 0)
							valRtn = true;
						else {
							if (!isShowPopupBox) {
								if (isStreamGatherMode || loginUsrType != 0x11)
									valRtn = true;
							}
						}
					}
				}
			}
		} else {
			if (!isShowPopupBox)
				valRtn = true;
		}
		return valRtn;
	}

	/**
	 * Same gate as isStreamReadPenCache, but only user type 0 passes inside a meetings book.
	 */
	public static boolean isStreamReadPenPageCache(boolean isShowPopupBox) {
		boolean valRtn = false;
		if (BizCom.gBoard.isMeetingsBook) {
			if (isPNFSocketConnect()) {
				if (!isStreamOffLineMode) {
					if (!isPNFStreamRetryMode) {
						if (loginUsrType == 0)
							valRtn = true;
					}
				}
			}
		} else {
			if (!isShowPopupBox)
				valRtn = true;
		}
		return valRtn;
	}

	/**
	 * Unlike most checks here, this returns false outside a meetings book. Sending page actions
	 * needs a connected, online, non-retrying session with user type 0.
	 */
	public static boolean isDoSendObjectActionPageAuthority(boolean isShowPopupBox) {
		boolean valRtn = false;
		if (BizCom.gBoard.isMeetingsBook) {
			if (isPNFSocketConnect()) {
				if (!isStreamOffLineMode) {
					if (loginUsrType == 0) {
						if (!isPNFStreamRetryMode) {
							valRtn = true;
						}
					}
				}
			}
		}

		return valRtn;
	}
	/**
	 * Allows any user type except 0x11 to send objects, but only in a connected, online,
	 * non-retrying meetings book outside gather mode; false otherwise.
	 */
	public static boolean isDoSendObjectAuthority() {

		boolean valRtn = false;
		if (BizCom.gBoard.isMeetingsBook) {
			if (isPNFSocketConnect()) {
				if (!isStreamOffLineMode) {
					if (!isPNFStreamRetryMode) {
						if (!isStreamGatherMode) {
							if (loginUsrType != 0x11) {
								valRtn = true;
							}
						}
					}
				}
			}
		}

		return valRtn;
	}
	/**
	 * A session counts as reusable when meeting ID, meeting code and cookie are all non-empty.
	 * They are read under the board's lock so that a writer also locking gBoard cannot change them
	 * between the three checks.
	 */
	public static boolean isStreamReuse() {
		boolean isRtn = false;
		if (BizCom.gBoard.isMeetingsBook) {
			synchronized (BizCom.gBoard) {
				if(!Define.IsEmpty(BizCom.gBoard.meetingID) &&
						!Define.IsEmpty(BizCom.gBoard.meetingCode) &&
						!Define.IsEmpty(BizCom.gBoard.cookie)) { 
					isRtn = true;
				}
			}
		}
		
		return isRtn;
	}
	
	/**
	 * Each call takes the current makeDocPacketCnt as seq and then increments it, so after
	 * streamInitData headers get 0, 1, 2 and so on. pageNo is narrowed to a byte (page 300 becomes
	 * 44), and pageID keeps only its low 32 bits. RecvType is fixed at 4 and ChKey and channel at
	 * 0. usrID must not be null, since toCharArray is called on it.
	 */
	public static pnfDocCommon.PNFMSG_DocHeader makeSendPacketPNFDocHeader(char oType,char suboType,char cmdType,char subcmdType,int pageNo,int oSeq,int _dtSize,int cWid,int cHei,String usrID,long pageID) {
		pnfDocCommon.PNFMSG_DocHeader docHeader = new pnfDocCommon.PNFMSG_DocHeader();
		docHeader.seq = makeDocPacketCnt++;
		docHeader.objSeq = oSeq;
		docHeader.pgNum = (byte)pageNo;
		docHeader.objType = oType;
		docHeader.objTypeSub = suboType;
		docHeader.objCmd = cmdType;
		docHeader.objCmdSub = subcmdType;
		docHeader.ChKey = (char) 0;
		docHeader.RecvType = (char) 4;
		docHeader.channel = (char) 0;
		docHeader.timeTag = (int)pageID;
		docHeader.dtSize = _dtSize;
		docHeader.canvasSize.x = cWid;
		docHeader.canvasSize.y = cHei;
		docHeader.usrId = usrID.toCharArray();
		
		return docHeader;
	}
	/**
	 * Writes the STX and "_pnf_" marker that PNFHeaderCheckKey describes, so a receiver can check
	 * for it. It writes CK indices 0 to 4, so PNFSockHeader must allocate CK with at least five
	 * slots.
	 */
	public static pnfSvrCommon.PNFSockHeader makeSendPacketPNFSockHeader(char type,int size) {
		pnfSvrCommon.PNFSockHeader sockHeader = new pnfSvrCommon.PNFSockHeader();
		sockHeader.STX = 0x02;
		sockHeader.CK[0] = '_';
		sockHeader.CK[1] = 'p';
		sockHeader.CK[2] = 'n';
		sockHeader.CK[3] = 'f';
		sockHeader.CK[4] = '_';
		sockHeader.ChKey = 0;
		sockHeader.Cmd = type;
		sockHeader.dtSize = size;
		
		return sockHeader;
	}
	
	/**
	 * URLEncoder encodes spaces as '+', which is then turned into "%20", so "a b" becomes "a%20b".
	 * Input that Define.IsEmpty rejects, or any exception during encoding, gives "".
	 */
	public static String StringToStringUTF8(String input) {
		String tempStr = "";
		try {
			if (!Define.IsEmpty(input))
				tempStr = URLEncoder.encode(input, "utf-8").replaceAll("\\+",
						"%20");
		} catch (Exception e) {
		}
		return tempStr;
	}
	
	/**
	 * Reads two bytes from start in the given order: {0x01, 0x02} gives 258 big-endian and 513
	 * little-endian. ByteBuffer.wrap throws IndexOutOfBoundsException when fewer than two bytes
	 * remain after start.
	 */
	public static short ByteToShort(byte[] bytes, int start, ByteOrder endian) {
		ByteBuffer buff16 = ByteBuffer.allocate(2);
		ByteBuffer buffInt = ByteBuffer.wrap(bytes, start, 2);
		buffInt.order(endian);

		return buffInt.getShort();
	}
	/**
	 * Serializes into a temporary buffer in the given order, then copies its two bytes into b at
	 * start; b must have room.
	 */
	public static void ShortToByte(short shortValue, int start,byte [] b, ByteOrder endian) {
		ByteBuffer buffByte = ByteBuffer.allocate(2);

		buffByte.order(endian);
		buffByte.putShort(shortValue);
		System.arraycopy(buffByte.array(), 0, b, start, 2);
	}
	/**
	 * Four-byte read from start: {0x01, 0, 0, 0} gives 1 little-endian and 16777216 big-endian.
	 */
	public static int ByteToInt(byte[] bytes, int start, ByteOrder endian) {
		ByteBuffer buff32 = ByteBuffer.allocate(4);
		ByteBuffer buffInt = ByteBuffer.wrap(bytes, start, 4);
		buffInt.order(endian);

		return buffInt.getInt();
	}
	/**
	 * Writes the four bytes of intValue into b at start, in the given order.
	 */
	public static void IntToByte(int intValue, int start,byte [] b, ByteOrder endian) {
		ByteBuffer buffByte = ByteBuffer.allocate(4);

		buffByte.order(endian);
		buffByte.putInt(intValue);
		System.arraycopy(buffByte.array(), 0, b, start, 4);
	}
	/**
	 * Reads eight bytes from start as an IEEE 754 double in the given order.
	 */
	public static double ByteToDouble(byte[] bytes, int start, ByteOrder endian) {
		ByteBuffer buff64 = ByteBuffer.allocate(8);
		ByteBuffer buffInt = ByteBuffer.wrap(bytes, start, 8);
		buffInt.order(endian);

		return buffInt.getDouble();
	}
	/**
	 * Writes the eight bytes of doubleValue into b at start, in the given order.
	 */
	public static void DoubleToByte(double doubleValue, int start,byte [] b, ByteOrder endian) {
		ByteBuffer buffByte = ByteBuffer.allocate(8);

		buffByte.order(endian);
		buffByte.putDouble(doubleValue);
		System.arraycopy(buffByte.array(), 0, b, start, 8);
	}
	/**
	 * Drops every NUL, not only trailing ones, then trims: {'a', 'b', 0, 0} gives "ab".
	 */
	public static String charToString(char[] usrId) {
		String tempStr = "";
		for (char c : usrId) {
			if (c != 0)
				tempStr += c;
		}

		return tempStr.trim();
	}
	/**
	 * Same result as charToString; despite the name it returns text, not a number.
	 */
	public static String charToInt(char[] usrId) {
		String tempStr = "";
		for (char c : usrId) {
			if (c != 0)
				tempStr += c;
		}
		return tempStr.trim();

	}

	/**
	 * Narrows each char to its low byte and decodes the bytes as UTF-8, so an array filled by
	 * ByteToChar from raw bytes turns back into multi-byte text. NULs are kept, unlike in
	 * charToString.
	 */
	public static String charToStringUTF8(char[] usrId) {
		String tempStr = "";
		byte[] buf = new byte[usrId.length];
		for (int i = 0; i < usrId.length; i++) {
			buf[i] = (byte) usrId[i];
		}

		try {
			tempStr = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("error", "charToStringUTF8 UnsupportedEncodingException : ",e);
		}

		return tempStr;

	}
	
	/**
	 * Maps a signed byte to 0 to 255: -1 becomes 255 and -128 becomes 128.
	 */
	public static char ByteToChar(byte cmd) {
		char nValue = (char) cmd;
		if (cmd < 0) {
			nValue = (char) (cmd + 256);
		}
		return nValue;
	}
	/**
	 * Only negative values get 256 added, so -1 becomes 255 while 300 passes through as char 300.
	 */
	public static char ByteToChar(int cmd) {
		char nValue = (char) cmd;
		if (cmd < 0) {
			nValue = (char) (cmd + 256);
		}
		return nValue;
	}
	
	public static char[] ByteToChar(byte []cmd) {
		char[] nValue = new char[cmd.length];
		for(int i =0; i<nValue.length;i++) {
			nValue[i] = ByteToChar(cmd[i]);
		}
		
		return nValue;
		
	}

	/**
	 * Unsigned value of a byte: (byte) 0x80, which is -128, gives 128.
	 */
	public static int ByteToInt(byte cmd) {
		int nValue = cmd;
		if (cmd < 0) {
			nValue = (char) (cmd + 256);
		}
		return nValue;
	}
	/**
	 * Keeps only the low 8 bits: char 0x141 becomes 0x41.
	 */
	public static byte CharToByte(char cmd) {
		byte nValue = (byte) cmd;
		return nValue;
	}
	
	public static byte []CharToByte(char []cmd) {
		byte[] nValue = new byte[cmd.length];
		for(int i =0; i<nValue.length;i++) {
			nValue[i] = CharToByte(cmd[i]);
		}
		
		return nValue;
		
	}
	/**
	 * Hashes the usrId and the decimal tsKey wrapped in fixed text. Each digest byte becomes two
	 * lowercase hex digits from its high and low nibbles, so 0x0a gives "0a" and the result is 32
	 * characters. If MD5 is unavailable, the error is logged and "" is returned.
	 */
	public static String makeMD5(String usrId,long tsKey) {
		String tsStr = "SALT_PREFIX" + usrId + tsKey + "SALT_SUFFIX";
		StringBuffer md5 = new StringBuffer();
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			// getBytes without an argument uses the platform default charset.
			md.update(tsStr.getBytes());
			byte[] digest = md.digest();

			for (int i = 0; i < digest.length; i++) {
				md5.append(Integer.toString((digest[i] & 0xf0) >> 4, 16));
				md5.append(Integer.toString(digest[i] & 0x0f, 16));
			}

		} catch(NoSuchAlgorithmException e) {
			Log.e("error","makeMD5 NoSuchAlgorithmException : ", e);
		}

		return md5.toString();
	}

	/**
	 * proxy id pw 설정
	 */
	public static void setProxyAuthenticator() {
		// Re-arms the one-shot authenticator. System proxy host and port, then user and password,
		// are overwritten with the Define values only when they differ. Authenticator.setDefault
		// replaces the handler for the whole process.
		authStart = true;
		String host = System.getProperty("http.proxyHost", "");
		String port = System.getProperty("http.proxyPort", "80");
		String user = System.getProperty("http.proxyUser", "");
		String password = System.getProperty("http.proxyPassword", "");

		if (!host.equals(Define.PROXY_IP)
				|| !port.equals(String.valueOf(Define.PROXY_PORT))) {

			System.setProperty("http.proxyHost", Define.PROXY_IP);
			System.setProperty("http.proxyPort",
					String.valueOf(Define.PROXY_PORT));
		}

		if (!user.equals(Define.PROXY_ID) || !password.equals(Define.PROXY_PW)) {
			System.setProperty("http.proxyUser", Define.PROXY_ID);
			System.setProperty("http.proxyPassword", Define.PROXY_PW);
		}

		Authenticator auth = new Authenticator() {

			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				// Only the first callback after each setProxyAuthenticator call can return
				// credentials, and only for a proxy whose host (ignoring case) and port match the
				// system properties; every later callback gets null.
				if (authStart) {
					authStart = false;
					if (getRequestorType() == RequestorType.PROXY) {
						String host = System.getProperty("http.proxyHost", "");
						String port = System
								.getProperty("http.proxyPort", "80");
						String user = System.getProperty("http.proxyUser", "");
						String password = System
								.getProperty("http.proxyPassword", "");

						if (getRequestingHost().equalsIgnoreCase(host)) {
							if (Integer.parseInt(port) == getRequestingPort()) {

								return new PasswordAuthentication(user,
										password.toCharArray());
							}
						}
					}
				}
				return null;
			}
		};

		Authenticator.setDefault(auth);

	}

	/**
	 * proxy 설정 적용되어있는 http client
	 * 
	 * @return httpclient
	 */
	public static HttpClient setStreamHttpClient() {
		// Both branches build the same HTTP/1.1 client with 10-second connect and read timeouts;
		// the proxy branch first installs the proxy properties and authenticator. Returns null if
		// building throws.
		HttpClient rtnHttpClient = null;

		try {

			if (Define.isProxy) {
				
				setProxyAuthenticator();

				rtnHttpClient = new DefaultHttpClient();
				HttpParams params = rtnHttpClient.getParams();

				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
			} else {
				rtnHttpClient = new DefaultHttpClient();
				HttpParams params = rtnHttpClient.getParams();

				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
			}

		} catch (Exception e) {
			Log.e("error", "StreamDefine setHttpClient Exception : " + e);
		}

		return rtnHttpClient;
	}

	/**
	 * Decodes bounds only (inJustDecodeBounds allocates no pixels) and returns the larger
	 * rounded-up ratio of image to target size. Example: 4000x3000 into 1000x1000 gives ceil(4.0)
	 * = 4 and ceil(3.0) = 3, so 4. An image within both limits gives 1, as does a failed decode,
	 * where BitmapFactory reports -1 sizes. The stream is consumed, so decoding the pixels needs
	 * it positioned back at the start.
	 */
	public static int imageDecodePath(BufferedInputStream _bis, int width,
			int height) throws FileNotFoundException {
		BitmapFactory.Options option = new BitmapFactory.Options();

		option.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(_bis, null, option);

		int scaleW = 1;
		int scaleH = 1;

		if (option.outWidth > width || option.outHeight > height) {
			scaleW = (int) Math.ceil((double) option.outWidth / width);
			scaleH = (int) Math.ceil((double) option.outHeight / height);

		}
		if (scaleW > scaleH)
			return scaleW;

		return scaleH;
	}

	/**
	 * Opens the Uri through the content resolver and always closes the stream, ignoring close
	 * errors; openInputStream can throw FileNotFoundException, which is passed on.
	 */
	public static int imageDecodePath(Context con, Uri image, int width,
			int height) throws FileNotFoundException {
		BitmapFactory.Options option = new BitmapFactory.Options();

		option.inJustDecodeBounds = true;

		InputStream is = con.getContentResolver().openInputStream(image);
		try {
			BitmapFactory.decodeStream(is, null, option);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		int scaleW = 1;
		int scaleH = 1;

		if (option.outWidth > width || option.outHeight > height) {
			scaleW = (int) Math.ceil((double) option.outWidth / width);
			scaleH = (int) Math.ceil((double) option.outHeight / height);
		}
		if(scaleW > scaleH)
			return scaleW;
		return scaleH;
	}

	/**
	 * Same scale rule, reading the bounds straight from a file path.
	 */
	public static int imageDecodePath(Context con, String image, int width,
			int height) throws FileNotFoundException {
		BitmapFactory.Options option = new BitmapFactory.Options();

		option.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(image, option);

		int scaleW = 1;
		int scaleH = 1;

		if (option.outWidth > width || option.outHeight > height) {
			scaleW = (int) Math.ceil((double) option.outWidth / width);
			scaleH = (int) Math.ceil((double) option.outHeight / height);
		}
		if(scaleW > scaleH)
			return scaleW;

		return scaleH;
	}


	/**
	 * When the private-server index 2 is selected, it switches back to the global defaults in
	 * memory only; saveBroadcastsServerData must be called to persist the change.
	 */
	public static void checkPrivateServer(Context context) {
		if (Broadcasts_Server == 2) {
			Broadcasts_Server = 0;
			WEBLOGIN_NAME = "eBeam Global";
			WEBLOGIN_IP = "meeting.boardhost.example";
		}
	}
	
	/**
	 * commit writes the three values synchronously.
	 */
	public static void saveBroadcastsServerData(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PNFBroadcastsServerSharedPre", Context.MODE_PRIVATE);
        SharedPreferences.Editor ePref = pref.edit();
        ePref.putInt("serverIdx", Broadcasts_Server);
        ePref.putString("name", WEBLOGIN_NAME);
        ePref.putString("address", WEBLOGIN_IP);
        ePref.commit();
    }
    
    /**
     * The defaults match the field initializers, so a first run loads the global server.
     */
    public static void loadBroadcastsServerData(Context context) {
    	SharedPreferences pref = context.getSharedPreferences("PNFBroadcastsServerSharedPre", Context.MODE_PRIVATE);
    	Broadcasts_Server = pref.getInt("serverIdx", 0);
    	WEBLOGIN_NAME = pref.getString("name", "eBeam Global");
    	WEBLOGIN_IP = pref.getString("address", "meeting.boardhost.example");
    }
	
	/**
	 * Stores each value trimmed, so no field of data may be null. The meeting code is written only
	 * when _isMeetingCode is true; otherwise the previously stored code is kept.
	 */
	public static void saveStreamLoginBeforeData(Context con , StreamLoginBeforeData data , boolean _isMeetingCode) {
		if (data != null) {
			SharedPreferences pref = con.getSharedPreferences("PNFStreamLoginBeforeData", Context.MODE_PRIVATE);
			SharedPreferences.Editor ePref = pref.edit();

			ePref.putString("usrName", data.nm.trim());
			ePref.putString("usrImg", data.img.trim());
			ePref.putString("meetingTitle", data.mt.trim());
			if (_isMeetingCode) {
				ePref.putString("meetingCode", data.mc.trim());
			}
			ePref.putString("meetingPW", data.mp.trim());
			ePref.putString("usrID", data.id.trim());
			ePref.putString("usrCookie", data.c.trim());
		    ePref.commit();
		}
	}
	/**
	 * The default display name comes from Build.MODEL: hyphens become spaces, and dots become
	 * spaces only when there is no hyphen. So "AB-1.2" gives "AB 1.2" and "AB.12" gives "AB 12".
	 */
	public static StreamLoginBeforeData loadStreamLoginBeforeData (Context con) {
		StreamLoginBeforeData data = new StreamLoginBeforeData();
		SharedPreferences pref = con.getSharedPreferences("PNFStreamLoginBeforeData", Context.MODE_PRIVATE);
		
		String defaultName = Build.MODEL;
		if(defaultName.contains("-"))
			defaultName = defaultName.replace("-"," ");
		else {
			if(defaultName.contains("."))
				defaultName = defaultName.replace(".", " ");
		}
		data.nm = pref.getString("usrName", defaultName).trim();
		data.img = pref.getString("usrImg", "").trim();
		data.mt = pref.getString("meetingTitle", "").trim();
		data.mc = pref.getString("meetingCode", "").trim();
		data.mp = pref.getString("meetingPW", "").trim();
		data.id = pref.getString("usrID", "").trim();
		data.c = pref.getString("usrCookie", "").trim();
		
		return data;
	}
	
	/**
	 * Same default-name rule as loadStreamLoginBeforeData, returning only the stored or default
	 * name.
	 */
	public static String loadStreamLoginBeforeDataName(Context con) {
		SharedPreferences pref = con.getSharedPreferences("PNFStreamLoginBeforeData", Context.MODE_PRIVATE);
		
		String defaultName = Build.MODEL;
		if(defaultName.contains("-"))
			defaultName = defaultName.replace("-"," ");
		else {
			if(defaultName.contains("."))
				defaultName = defaultName.replace(".", " ");
		}
		
		return pref.getString("usrName", defaultName).trim();
	}
	
	/**
	 * Kept in a separate preferences file from the before-login data; all six values, including
	 * the meeting code, are always written.
	 */
	public static void saveStreamLoginAfterData(Context con , StreamLoginAfterData data) {
		if (data != null) {
			SharedPreferences pref = con.getSharedPreferences("PNFStreamLoginAfterData", Context.MODE_PRIVATE);
			SharedPreferences.Editor ePref = pref.edit();

			ePref.putString("meetingTitle", data.mt.trim());
			ePref.putString("meetingCode", data.mc.trim());
			ePref.putString("meetingPW", data.mp.trim());
			ePref.putString("usrID", data.id.trim());
			ePref.putString("usrCookie", data.c.trim());
			ePref.putString("fin", data.fin.trim());
		    ePref.commit();
		}
	}
	public static StreamLoginAfterData loadStreamLoginAfterData (Context con) {
		StreamLoginAfterData data = new StreamLoginAfterData();
		SharedPreferences pref = con.getSharedPreferences("PNFStreamLoginAfterData", Context.MODE_PRIVATE);
		
		data.mt = pref.getString("meetingTitle", "").trim();
		data.mc = pref.getString("meetingCode", "").trim();
		data.mp = pref.getString("meetingPW", "").trim();
		data.id = pref.getString("usrID", "").trim();
		data.c = pref.getString("usrCookie", "").trim();
		data.fin =  pref.getString("fin", "").trim();
		
		return data;
	}

	/**
	 * Rewrites one of four known server addresses to its matching host name. The chain stops at
	 * the first match, so only one substitution happens, and the rest of the string, such as a
	 * port, is kept. null or empty input gives "".
	 */
	public static String convertIPToDNS(String ipStr) {
		if (ipStr != null && !ipStr.isEmpty()) {
			if (ipStr.contains("203.0.113.11")) {
				ipStr = ipStr.replace("203.0.113.11",
						"sockusa.boardhost.example");
			} else if (ipStr.contains("203.0.113.12")) {
				ipStr = ipStr.replace("203.0.113.12",
						"sockjpn.boardhost.example");
			} else if (ipStr.contains("203.0.113.13")) {
				ipStr = ipStr.replace("203.0.113.13",
						"sockkor.boardhost.example");
			} else if (ipStr.contains("203.0.113.14")) {
				ipStr = ipStr.replace("203.0.113.14",
						"sockchn.boardhost.example");
			}
		} else {
			ipStr = "";
		}
		
		return ipStr;
	}
	
	/**
	 * Rebuilds the chat member list from the board's members while holding the lock on
	 * streamMemberArr, skipping logged-out members. A member's icon is "" when it has no URL, the
	 * local "<id>.png" path when that file exists, and the remote URL otherwise. Type 0 members
	 * are inserted at index 0, so several of them end up in reverse order.
	 */
	public static void makeChatMemberData(Context _con) {
		if(chatMemberDataList != null) {
			chatMemberDataList.clear();
		}
		
		synchronized (BizCom.gBoard.streamMemberArr) {
			

			for(int i = 0; i < BizCom.gBoard.streamMemberArr.size(); i++) {
				StreamMemberData memberData = BizCom.gBoard.streamMemberArr.get(i);
				if(!memberData.bLogout) {
					String memberID = memberData.usrId;
					String memberName = memberData.usrName;
					String memberImgUrl = memberData.usrImgUrl;
					int memberType = memberData.usrType;
					if(Define.IsEmpty(memberImgUrl)) {
						ChatMemberDataClass tempMemberData = new ChatMemberDataClass(memberID, memberName, "", memberType);
						if(memberType == 0) {
							chatMemberDataList.add(0, tempMemberData);
						} else {
							chatMemberDataList.add(tempMemberData);
						}
					} else {
						// Called for each member that has an image URL, to locate that member's
						// cached icon file.
						File userFaceFolder = BizCom.createUserIconFolder();
						File userFaceFile = new File(userFaceFolder , memberID+".png");
						if(userFaceFile.exists()) {
							ChatMemberDataClass tempMemberData = new ChatMemberDataClass(memberID, memberName, userFaceFile.toString(), memberType);
							if(memberType == 0) {
								chatMemberDataList.add(0, tempMemberData);
							} else {
								chatMemberDataList.add(tempMemberData);
							}
						} else {
							ChatMemberDataClass tempMemberData = new ChatMemberDataClass(memberID, memberName, memberImgUrl, memberType);
							if(memberType == 0) {
								chatMemberDataList.add(0, tempMemberData);
							} else {
								chatMemberDataList.add(tempMemberData);
							}
						}
					}
					
				}
			}
		}
		
	}
	/**
	 * Looks up the sender's icon and name in chatMemberDataList, falling back to the ID as the
	 * name. Whisper names are collected in member-list order, not in the order of _whisperIDList,
	 * and IDs with no matching member are skipped. whisperNameList stays null when no whisper IDs
	 * are given. The new entry is appended to streamChatDataList.
	 */
	public static boolean AddChatData(boolean _isMyChatText, String _memberID, List<String> _whisperIDList, String _chatText) {
		boolean isRtn = false;
		String chatIconUrl = "";
		String chatID = _memberID;
		String chatName = _memberID;
		List<String> whisperNameList = null;
		if(_whisperIDList != null && _whisperIDList.size() > 0) {
			whisperNameList = new ArrayList<String>();
		}
		

		if(chatMemberDataList != null) {
			for(ChatMemberDataClass memberData : chatMemberDataList) {
				// Matching stops once a non-empty icon is found, so a sender with an empty icon
				// keeps updating from any later entry with the same ID.
				if(Define.IsEmpty(chatIconUrl) && _memberID.equals(memberData.memberID)) {
					chatIconUrl = memberData.memberImgUrl;
					chatName = memberData.memberName;
				}
				if(whisperNameList != null) {
					for(String whisperID : _whisperIDList) {
						if(whisperID.equals(memberData.memberID)) {
							whisperNameList.add(memberData.memberName);
							break;
						}
					}
				}
			}

		}

		ChatDataClass chatDataClass = new ChatDataClass(_isMyChatText, chatIconUrl, chatID, chatName, whisperNameList, _chatText);
		
		
		streamChatDataList.add(chatDataClass);
		return isRtn;
	}
}
