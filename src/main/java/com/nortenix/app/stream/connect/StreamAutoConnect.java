/*
 * Runs one automatic stream reconnect and login, and reports the outcome to an OnDataListener. The
 * constructor loads saved login data and posts a retry message to webHandler. That handler builds
 * a fresh SocketClient, connects it and starts a 10-second watchdog timer. Each packet reaches
 * socketMessageHandler, which caches header fields and calls resultSocketMsg to dispatch on the
 * socket command. A login, owner-ack or group message leads to success, while a failure code or
 * the watchdog leads through sockFail to a delayed failure report. The Handlers bind to the
 * constructing thread's Looper, so the object must be built on a thread that has one.
 */
package com.nortenix.app.stream.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.stream.StreamDebug;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.common.pnfSend;
import com.nortenix.app.stream.common.pnfSvrCommon;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.stream.socket.DoReceivePacketRead;
import com.nortenix.app.stream.socket.DoSendPacketWrite;
import com.nortenix.app.stream.socket.SocketClient;

import java.util.Timer;
import java.util.TimerTask;

public class StreamAutoConnect {

    /**
     * Message.what codes for webHandler: retry rebuilds and reconnects the socket, finish reports
     * failure.
     */
    final byte LOGIN_RESULT_RETRY     =   1;
    final byte LOGIN_RESULT_FINISH    =   2;

    TimerTask streamConnectTask = null;
    Timer streamConnectTimer = null;

    /**
     * Loaded once in initView; its id, mc and mp are sent in the login packet when the socket
     * opens.
     */
    StreamLoginAfterData loginAfterData = null;

    String errorRtn = "";
    String errorDesc = "";
    String errorMSG = "";

    /**
     * Copied from the last packet that carried each header; resultSocketMsg dispatches on
     * sockHeaderCmd, which starts at 0 and so selects the login branch.
     */
    char sockHeaderCmd = 0;
    char docHeaderObjCmd = 0;
    char docHeaderObjCmdSub = 0;
    char docHeaderObjType = 0;
    char docHeaderObjTypeSub = 0;
    String docUserID = "";
    int docObjSeq = 0;
    int docPageNum = 0;
    /**
     * Set once an owner ack or the first qualifying group message arrives, so the group path
     * reports success at most once.
     */
    boolean isLoginOwnerAck = false;

    /**
     * Both callbacks are invoked from this object's handlers, so they run on the thread that
     * constructed it.
     */
    public interface OnDataListener {
        void onResultAutoConnectSuccess();
        void onResultAutoConnectFail();
    }

    // web handler
    @SuppressLint("HandlerLeak")
    private Handler webHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_RESULT_RETRY: {
                    // Shared stream state is reset before a new socket is created so the attempt
                    // does not inherit values from the previous session.
                    StreamDefine.retryInitData(); //reset

                    // An existing client is deallocated and replaced, so every attempt runs on a
                    // fresh SocketClient whose packets go to socketMessageHandler.
                    if(StreamDefine.mSoketClient == null) {
                        StreamDefine.mSoketClient = new SocketClient();
                        StreamDefine.mSoketClient.setMessageHandler(socketMessageHandler);
                    } else {
                        StreamDefine.mSoketClient.dealloc();
                        StreamDefine.mSoketClient = null;
                        StreamDefine.mSoketClient = new SocketClient();
                        StreamDefine.mSoketClient.setMessageHandler(socketMessageHandler);
                    }

                    // A zero user type is kept as is; any other value is replaced before
                    // connecting.
                    if(StreamDefine.loginUsrType != '\0') {
                        StreamDefine.loginUsrType = '\u0011';
                    }

                    StreamDefine.mSoketClient.connect();

                    // Started after connect() so that, if no packet arrives within 10 seconds,
                    // streamConnectHandler treats the attempt as failed.
                    startStreamConnectTimer();
                    break;
                }
                // Reached from sockFail one second after the socket is closed.
                case LOGIN_RESULT_FINISH: {
                    if(onDataListener != null) {
                        onDataListener.onResultAutoConnectFail();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    // socket handler
    @SuppressLint("HandlerLeak")
    Handler socketMessageHandler = new Handler() {
        public void handleMessage(Message msg) {
            DoReceivePacketRead socketMsg =  (DoReceivePacketRead)msg.obj;

            // Used only for logging; dispatch later relies on the raw sockHeaderCmd field.
            char headerCmd = socketMsg.sockHeader != null ? StreamDefine.ByteToChar(socketMsg.sockHeader.Cmd) : '\0';
            Log.e("socket", "StreamAutoConnect socketMsg.sockHeader==>" + socketMsg.sockHeader);
            if(socketMsg.sockHeader != null) {
                Log.e("socket", "StreamAutoConnect start headerClass.Cmd : " + StreamDebug.getNameSOCKCMD(headerCmd));
                // A packet without a socket header leaves the previous command in place, so
                // resultSocketMsg repeats that command's branch.
                sockHeaderCmd = socketMsg.sockHeader.Cmd;
            }
            if(socketMsg.docHeader != null){
                Log.e("socket", "StreamAutoConnect start docHeaderClass.objType : " + StreamDebug.getNameOBJTYPE(socketMsg.docHeader.objType));
                Log.e("socket", "StreamAutoConnect start socketMsg.docHeader.pgNum : " + StreamDefine.ByteToInt(socketMsg.docHeader.pgNum));
                docHeaderObjCmd = socketMsg.docHeader.objCmd;
                docHeaderObjCmdSub = socketMsg.docHeader.objCmdSub;
                docHeaderObjType = socketMsg.docHeader.objType;
                docHeaderObjTypeSub = socketMsg.docHeader.objTypeSub;
                docUserID = StreamDefine.charToString(socketMsg.docHeader.usrId);
                docObjSeq = socketMsg.docHeader.objSeq;
                docPageNum = StreamDefine.ByteToInt(socketMsg.docHeader.pgNum);
            }

            resultSocketMsg(socketMsg);
        }
    };

    // connect timeout handler
    @SuppressLint("HandlerLeak")
    private Handler streamConnectHandler = new Handler() {
        // Watchdog expiry: clears the read pause and fails the attempt just as a failure code
        // would.
        public void handleMessage(Message msg) {
            DataListenerFinish();
            sockFail();
        }
    };


    public StreamAutoConnect(Context con) {
        Log.e("socket", "StreamAutoConnect~");
        initView(con);
    }
    
    /**
     * The saved login data is loaded only if absent, then the first attempt is posted instead of
     * running inline.
     */
    void initView(Context con) {
        if(loginAfterData == null) {
            loginAfterData = StreamDefine.loadStreamLoginAfterData(con);
        }

        retrySocketLogin();
    }

    
    void retrySocketLogin() {
        webHandler.sendEmptyMessage(LOGIN_RESULT_RETRY);
    }

    void resultSocketMsg(DoReceivePacketRead socketMsg) {
        // Any packet cancels the watchdog; only the retry path starts it again.
        stopStreamConnectTimer();

        switch (sockHeaderCmd) {
            case '\0': //socket open => login
            {
                //pause false
                DataListenerFinish();

                // In retry mode the login is sent with the stored retry user type instead of the
                // one set by webHandler.
                if(StreamDefine.isPNFStreamRetryMode) {
                    StreamDefine.loginUsrType = StreamDefine.PNFStreamRetryModeUsrType;
                }

                DoSendPacketWrite.sendPacket_ProcLogin(loginAfterData.id, loginAfterData.mc, 
                                                        loginAfterData.mp, StreamDefine.loginUsrType);

                break;
            }
            // Each of these commands ends the attempt through sockFail.
            case '\u0011':
            case '\u0014':
            case '\u0015':
            case '\u001e':
            case '\u00a0':
            case '\u00a2':
            case '\u00c0':
            case '\u00c1': //fail
                DataListenerFinish();

                sockFail();

                break;
            case '\u0013': //login owner Ack
            {
                DataListenerFinish();
                sockLoginOwnerAck(socketMsg);

                // Set after sockLoginOwnerAck even when that call failed, which also blocks the
                // later group-message success path.
                if(isLoginOwnerAck == false) {
                    isLoginOwnerAck = true;
                }
                break;
            }
            case ' ': //new doc noti
            {
                DataListenerFinish();

                sockNotiNewDoc(socketMsg);
                break;
            }
            case '!': {
                DataListenerFinish();
                break;
            }
            case '+': //send grup
            {
                DataListenerFinish();

                // Sender and target IDs are trimmed but only logged.
                pnfSend.PNFMSG_SendGrup sendGrupClass = socketMsg.getPNFMSG_SendGrup();
                String trgGrupId = StreamDefine.charToString(sendGrupClass.trgGrupId).trim();
                String senderID = StreamDefine.charToString(sendGrupClass.senderId).trim();

                Log.e("socket", "sendGrupClass.Cmd==>" + StreamDebug.getNameSOCKSendCmd(sendGrupClass.Cmd));
                Log.e("socket", "trgGrupId==>" + trgGrupId);
                Log.e("socket", "senderID==>" + senderID);

                // Success here needs no prior owner ack, a nonzero Broadcasts_Server and a nonzero
                // user type; a zero type is reported through sockLoginOwnerAck instead.
                if(isLoginOwnerAck == false && StreamDefine.Broadcasts_Server != 0 && StreamDefine.loginUsrType != '\0') {
                    isLoginOwnerAck = true;

                    BizCom.deleteUserIconFolder();

                    stopStreamConnectTimer();

                    StreamDefine.PNFStreamRetryCnt = 0;
                    if(onDataListener != null) {
                        onDataListener.onResultAutoConnectSuccess();
                    }
                }


                break;
            }
            case '@': //user type change
            {
                DataListenerFinish();

                // The server's new user type is stored only while the current one is nonzero.
                if(StreamDefine.loginUsrType != '\0') {
                    pnfSvrCommon.PNFMSG_UsrType usrTypeClass = socketMsg.getPNFMSG_UsrType();
                    StreamDefine.loginUsrType = usrTypeClass.usrType;

                    switch(StreamDefine.loginUsrType) {
                        case '\0':
                            break;

                    }
                }
                break;
            }
            default:
                DataListenerFinish();
                break;
        }
    }

    void sockLoginOwnerAck(DoReceivePacketRead socketMsg) {
        pnfSvrCommon.PNFMSG_Login loginClass = socketMsg.getPNFMSG_Login();

        // The signal and user type are stored globally before branching, so later code sees them
        // even when the login fails.
        StreamDefine.PNFDocResetOrRecv = loginClass.dtSignal;
        StreamDefine.loginUsrType = loginClass.type;

        BizCom.deleteUserIconFolder();

        // A zero type makes this user both sender and owner, and success is reported at once.
        if(StreamDefine.loginUsrType == '\0') {
            StreamDefine.streamSendID = StreamDefine.charToString(loginClass.usrId);
            StreamDefine.streamOwnerID = StreamDefine.charToString(loginClass.usrId);

            StreamDefine.PNFStreamRetryCnt = 0;
            stopStreamConnectTimer();

            if(onDataListener != null) {
                onDataListener.onResultAutoConnectSuccess();
            }
        }
        else {
            // Any other type sends under this ID but clears the owner ID.
            StreamDefine.streamSendID = StreamDefine.charToString(loginClass.usrId);
            StreamDefine.streamOwnerID = "";

            // reset signal => handled as login fail
            if(StreamDefine.PNFDocResetOrRecv == '\u0010') {
                // Failure goes out through sockFail's delayed finish message rather than straight
                // to the listener.
                sockFail();
            }
            else {
                StreamDefine.PNFStreamRetryCnt = 0;
                stopStreamConnectTimer();

                if(onDataListener != null) {
                    onDataListener.onResultAutoConnectSuccess();
                }
            }
        }
    }

    void sockNotiNewDoc(DoReceivePacketRead socketMsg) {
        pnfSvrCommon.PNFMSG_NotiNewDoc notiNewDocClass = socketMsg.getPNFMSG_NotiNewDoc();
        // The sequence is stored and the flag is set for other code that reads StreamDefine.
        StreamDefine.ackNotiNewDocDtSeq = notiNewDocClass.dtSeq;
        StreamDefine.isAckNotiNewDoc = true;
    }

    void sockFail() {
        stopStreamConnectTimer();

        // Retry mode only marks the socket closed; otherwise the socket task is closed.
        if( StreamDefine.isPNFStreamRetryMode) {
            StreamDefine.setSocketClose();
        }
        else {
            StreamDefine.closeSocketTask();
        }

        // The listener learns of failure one second later, through webHandler on the looper
        // thread.
        webHandler.sendEmptyMessageDelayed(LOGIN_RESULT_FINISH, 1*1000);
    }

    /**
     * Any earlier watchdog is cancelled first, so at most one timer is pending.
     */
    synchronized void startStreamConnectTimer() {
        stopStreamConnectTimer();

        streamConnectTimer = new Timer();
        streamConnectTask = new TimerTask() {
            public void run() {
                synchronized (StreamAutoConnect.this) {
                    // Checked under the lock: if stop or a restart replaced this task after it
                    // began, it must not fire a stale timeout.
                    if (streamConnectTask != this)
                        return;
                    stopStreamConnectTimer();
                }

                // Posted outside the lock so the failure handling runs on the looper thread, not
                // the Timer thread.
                streamConnectHandler.sendEmptyMessage(0);
            }
        };

        streamConnectTimer.schedule(streamConnectTask, 10*1000);
    }

    /**
     * Cancels and clears both the task and its Timer; it is safe to call when neither exists, as
     * sockFail and resultSocketMsg do.
     */
    synchronized void stopStreamConnectTimer() {
        if( streamConnectTask != null ) {
            streamConnectTask.cancel();
            streamConnectTask = null; 
        }
        if( streamConnectTimer != null ) {
            streamConnectTimer.cancel(); 
            streamConnectTimer = null;
        }
    }

    /**
     * Every branch of resultSocketMsg and the watchdog call this, so reads resume whatever the
     * outcome.
     */
    void DataListenerFinish() {
        StreamDefine.isReadHandlerPause = false;
    }

    void DataListenerPause() {
        StreamDefine.isReadHandlerPause = true;
    }

    private OnDataListener onDataListener = null;
    public void setOnDataListener(OnDataListener listener) {
        onDataListener = listener;
    }

}
