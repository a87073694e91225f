package com.nortenix.app.stream.socket;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.nortenix.app.Common.Define;
import com.nortenix.app.progress.CustomAsyncTask;
import com.nortenix.app.stream.StreamDebug;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.common.pnfDocCommon;
import com.nortenix.app.stream.common.pnfSvrCommon;
import com.nortenix.app.stream.header.MakePNFSockHeader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SocketClient 
{
	public Socket					mSocket						= null;
	public ConnectThread			mConnectThread;
	public SocketDataReadThread		mSocketDataReadThread;
	public Handler socketMessageHandler			= null;
	TimerTask socketWriteTask					= null;
	Timer socketWriteTimer						= null;
	int writeDelayTime							= 10;
	TimerTask socketReadTask					= null;
	Timer socketReadTimer						= null;
	int readDelayTime							= 10;
	int nonSendPacketCnt						= 0;
	TimerTask aliveSendTask						= null;
	Timer aliveSendTimer						= null;
	int nonReadPacketCnt						= 0;
	TimerTask aliveReadTask						= null;
	Timer aliveReadTimer						= null;
	int makeDocDocCnt							= 0;
	
	public SocketClient()
	{
		initData();
	}
	
	public void dealloc()
	{
		READ_TIMER_STOP();
		WRITE_TIMER_STOP();
		ALIVE_SENDTIMER_STOP();
		ALIVE_READTIMER_STOP();
		
		socketMessageHandler = null;
		
		if(mConnectThread == null)
		{
			socketDealloc();
		}
		else
		{
			synchronized (mConnectThread)
			{
				mConnectThread.cancel();
				mConnectThread = null;
			}
		}
		
		if(mSocketDataReadThread != null)
		{
			synchronized (mSocketDataReadThread)
			{
				mSocketDataReadThread.cancel();
				mSocketDataReadThread = null;
			}
		}
		nonSendPacketCnt	= 0;
		nonReadPacketCnt 	= 0;
	}
	
	public void initData()
	{
		if(mConnectThread == null)
		{
			socketDealloc();
		}
		else
		{
			synchronized (mConnectThread)
			{
				mConnectThread.cancel();
				mConnectThread = null;
			}
		}
		
		if(mSocketDataReadThread != null)
		{
			synchronized (mSocketDataReadThread)
			{
				mSocketDataReadThread.cancel();
				mSocketDataReadThread = null;
			}
		}
		
		if(StreamDefine.sendBufList != null)
		{
			StreamDefine.sendBufList.clear();
		}
		
		READ_TIMER_STOP();
		WRITE_TIMER_STOP();
		ALIVE_SENDTIMER_STOP();
		ALIVE_READTIMER_STOP();
		
		nonSendPacketCnt	= 0;
		nonReadPacketCnt	= 0;
	}

	public void setMessageHandler(Handler handler) 
	{
		socketMessageHandler = handler;
	}
	
	public void connect()
	{
		mConnectThread = new ConnectThread();
		mConnectThread.start();
	}
	
	public void connected()
	{
		if(mConnectThread != null)
		{
			synchronized (mConnectThread)
			{
				mConnectThread = null;
			}
		}
		
		if(mSocketDataReadThread != null)
		{
			synchronized (mSocketDataReadThread)
			{
				mSocketDataReadThread.cancel();
				mSocketDataReadThread = null;
			}
		}
		mSocketDataReadThread = new SocketDataReadThread();
		mSocketDataReadThread.start();
		
		READ_TIMER_START();
		WRITE_TIMER_START();
		ALIVE_SENDTIMER_START(1000);
		ALIVE_READTIMER_START(1000);
	}
	
	void socketDealloc() 
	{
		try
		{
			if(mSocket != null)
			{
				synchronized (mSocket)
				{
					if(mSocket.isConnected())
					{
						mSocket.close();
					}
					mSocket = null;
				}
			}
		}
		catch (Exception e)
		{
			Log.e("error", "ConnectThread cancel IOException : ", e);
		}
	}
	
	String makeConnectString()
	{
		String temp = Define.PROXY_ID + ":" + Define.PROXY_PW;
		
		String tempStr = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
		String temp2 = new String(Base64.decode(tempStr, 0));
		
		String proxyConnectStr =
				"CONNECT " + StreamDefine.SERVER_IP + ":" + StreamDefine.SERVER_PORT_SVC + " HTTP/1.1\r\n"+
				"Proxy-Connection: keep-alive\r\n"+
				"Host: " + StreamDefine.SERVER_IP + "\r\n"+
				"User-Agent: Mozilla/5.0\r\n"+
				"Proxy-Authorization: Basic " + tempStr + "\r\n" +
				"\r\n";
		
		return proxyConnectStr;
	}
	
	public class ConnectThread extends Thread
    {
        @Override
        public void run()
        {
        	boolean isSuccess = false;
        	
            try 
			{
				cancel();
				
				if(Define.isProxy)
				{
					StreamDefine.setProxyAuthenticator();
					mSocket = new Socket();
					mSocket.connect(new InetSocketAddress(Define.PROXY_IP, Define.PROXY_PORT), 1 * 10000);
				}
				else
				{
					mSocket = new Socket();
					mSocket.connect(new InetSocketAddress(StreamDefine.SERVER_IP, StreamDefine.SERVER_PORT_SVC), 1 * 10000);
				}

				if(mSocket != null)
				{
					isSuccess = mSocket.isConnected();
				}
			} 
            catch (IOException e2) 
            {
            	Log.e("error", "ConnectThread run IOException2 : ", e2);
			}

            if(isSuccess)
            {
            	connected();
            }
            else
            {
            	connectionFailed();
            }
        }
        
        public void cancel() 
        {
        	socketDealloc();
        }
    }
    
	private void connectionFailed()
	{
		Log.e("socket", "connectionFailed : ");
		
		MakePNFSockHeader makePNFSockHeader = new MakePNFSockHeader(0x11,  0);
		pnfSvrCommon.PNFSockHeader headerClass = makePNFSockHeader.getSendPacketPNFSockHeader();
		
		DoReceivePacketRead revClass = new DoReceivePacketRead(headerClass, null, null, false, false);
		sendMessageHandler(revClass);
		
		stop();
	}
	
	public void connectionTimeOut()
	{
		Log.e("socket", "connectionTimeOut : ");
		
		MakePNFSockHeader makePNFSockHeader = new MakePNFSockHeader(0x11,  0);
		pnfSvrCommon.PNFSockHeader headerClass = makePNFSockHeader.getSendPacketPNFSockHeader();
		
		DoReceivePacketRead revClass = new DoReceivePacketRead(headerClass, null, null, false, false);
		sendMessageHandler(revClass);
		
		stop();
	}

	void sendMessageHandler(DoReceivePacketRead revPacketData) 
	{
		if(socketMessageHandler != null)
    	{
    		synchronized (socketMessageHandler)
			{
    			StreamDefine.isReadHandlerPause = true;
    			socketMessageHandler.obtainMessage(0, revPacketData).sendToTarget();
			}	
    	}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler writeHandler = new Handler()
    {
		@Override
        public void handleMessage(Message msg)
		{	
			CustomAsyncTask networkTask = new CustomAsyncTask(0);
    		
        	networkTask.setOnDataListener(new CustomAsyncTask.OnDataListener()
    		{
    			@Override
    			public void onResultBackground()
    			{
    				if(mSocket != null && StreamDefine.sendBufList != null)
    				{
    					synchronized (StreamDefine.sendBufList)
		    			{
    						if(StreamDefine.sendBufList.size() > 0)
    		    			{
    							try
    							{
    		    					SocketBufferWriteData socketRawData = StreamDefine.sendBufList.get(0);
    		    					
    		    					if(socketRawData.bufferSend != null && socketRawData.bufferSend.length > 0)
    		    					{
    		    						OutputStream socketOs = mSocket.getOutputStream();
    		    						if(socketOs != null)
    		    						{
    		    							DataOutputStream mDos = new DataOutputStream(socketOs);
    		    							
    		    							mDos.write(socketRawData.bufferSend);
    		    						}
    		    					}
    		    					
    		    					nonSendPacketCnt = 0;
    							}
    							catch (IOException e)
    							{
    								Log.e("error", "writeHandler Exception e==>" + e);
    							}
    							
    							// the head packet is dropped even if writing it failed
    							StreamDefine.sendBufList.remove(0);
    		    			}
		    			}
    				}
    				
    				networkTask.success();
    			}
    			
				@Override
				public void onResultPostExecute() 
				{
				}
    		});
        	
        	networkTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    };
    
    int testCount1 = 0;
    int testCount2 = 0;
	
    @SuppressLint("HandlerLeak")
	private Handler readHandler = new Handler()
    {
		@Override
        public void handleMessage(Message msg)
		{
			testCount1++;
			if(testCount1 % 1000 == 0)
			{
				if(StreamDefine.isReadHandlerPause
						|| StreamDefine.isMenubarUIHandlerPause
						|| StreamDefine.isParticipantUIHandlerPause)
				{
					Log.e("readhandler", "socketRead StreamDefine.revBufList==>" + StreamDefine.revBufList);
					Log.e("readhandler", "socketRead StreamDefine.revBufList.size()==>" + StreamDefine.revBufList.size());
					Log.e("readhandler", "socketRead isReadHandlerPause==>" + StreamDefine.isReadHandlerPause);
					Log.e("readhandler", "socketRead isMenubarUIHandlerPause==>" + StreamDefine.isMenubarUIHandlerPause);
					Log.e("readhandler", "socketRead isParticipantUIHandlerPause==>" + StreamDefine.isParticipantUIHandlerPause);
				}
			}

			if(socketMessageHandler != null 
					&& StreamDefine.revBufList != null
					&& StreamDefine.revBufList.size() > 0
					&& !StreamDefine.isReadHandlerPause
					&& !StreamDefine.isMenubarUIHandlerPause
    				&& !StreamDefine.isParticipantUIHandlerPause)
			{
				DoReceivePacketRead revPacketData = StreamDefine.revBufList.get(0);
				
				Log.e("socket", "socketRead headerClass.Cmd : " + StreamDebug.getNameSOCKCMD(revPacketData.sockHeader.Cmd));
				if(revPacketData.bufData != null)
					Log.e("socket", "socketRead bufData.length==>" + revPacketData.bufData.length);
				
				switch (revPacketData.sockHeader.Cmd)
		        {
	        		case '\0':
	        		case '\u0001':
	        		case '\u0010':
	        		case '\u0011':
	        		case '\u0012':
	        		case '\u0013':
	        		case '\u0014':
	        		case '\u0015':
	        		case '\u001e':
	        		case '\u001f':
	        		case ' ':
	        		case '!':
	        		case '*':
	        		case '+':
	        		case '1':
	        		case '2':
	        		case ':':
	        		case ';':
	        		case '?':
	        		case '@':
	        		case 'P':
	        		case 'Q':
	        		case 'R':
	        		case 'S':
	        		case 'Z':
	        		case '\u00a0':
        			{
        				sendMessageHandler_RevData(revPacketData);
        			}
        			break;
		        	
		        	case '0':
        			{
        				if(revPacketData.docHeader != null)
        				{
        					Log.e("socket", "socketRead docHeaderClass.dtSize : " + revPacketData.docHeader.dtSize);
        					Log.e("socket", "socketRead headerClass.ObjType : " + StreamDebug.getNameOBJTYPE(revPacketData.docHeader.objType));
        					StreamDefine.ByteToInt(revPacketData.docHeader.pgNum);
        					if(revPacketData.docHeader.objType == '\0')
        						Log.e("socket", "socketRead docHeaderClass.objTypeSub : " + StreamDebug.getNameOBJERASE(revPacketData.docHeader.objTypeSub));
        					else if(revPacketData.docHeader.objType == '\u00f0')
        						Log.e("socket", "socketRead docHeaderClass.objCmd : " + StreamDebug.getNameOBJACT(revPacketData.docHeader.objCmd));
        				}
        				else
        				{
        					Log.e("error", "Doc Error~");
        					Log.e("error", "Doc bufData==>" + revPacketData.bufData);
        					sendMessageHandler_RevData_Err(revPacketData);
        					break;
        				}
        				
						sendMessageHandler_RevData(revPacketData);
        			}
        			break;
        			
		        	case '\u00a2':
        			{
	        			READ_TIMER_STOP();
	        			WRITE_TIMER_STOP();
	        			ALIVE_SENDTIMER_STOP();
	        			ALIVE_READTIMER_STOP();
	        			
        				sendMessageHandler_RevData(revPacketData);
        			}
        			break;
        			
		        	case '\u00c1':// disconnected
        			{
	        			READ_TIMER_STOP();
	        			WRITE_TIMER_STOP();
	        			ALIVE_SENDTIMER_STOP();
	        			ALIVE_READTIMER_STOP();
	        			
        				sendMessageHandler_RevData(revPacketData);
        			}
        			break;
		        }
				
				StreamDefine.revBufList.remove(0);
			}
        }
    };
    
    void sendMessageHandler_RevData(DoReceivePacketRead revPacketData) 
	{
		if(socketMessageHandler != null)
    	{
    		synchronized (socketMessageHandler)
			{
    			if(revPacketData != null)
    			{
    				StreamDefine.isReadHandlerPause = true;
	    			socketMessageHandler.obtainMessage(0, revPacketData).sendToTarget();
    			}
			}	
    	}
	}
    
    void sendMessageHandler_RevData_Err(DoReceivePacketRead revPacketData) 
	{
    	if(revPacketData != null && socketMessageHandler != null)
    	{
    		synchronized (socketMessageHandler)
			{
    			if(revPacketData != null)
    			{
    				StreamDefine.isReadHandlerPause = true;
	    			socketMessageHandler.obtainMessage(0, revPacketData).sendToTarget();
    			}
			}	
    	}
	}
    
    public void WRITE_TIMER_STOP()
    {
    	if(socketWriteTask != null)
		{
			socketWriteTask.cancel();
			socketWriteTask = null;
		}
		
		if(socketWriteTimer != null)
		{
			socketWriteTimer.cancel();
			socketWriteTimer = null;
		}
    }
    
    public void WRITE_TIMER_START()
    {
    	if(socketWriteTimer == null)
    	{
    		socketWriteTimer = new Timer();
    		
    		socketWriteTask = new TimerTask() 
			{
    			@Override
    			public void run() 
    			{
    				writeHandler.sendEmptyMessage(0);
    			}
			};
			
    		socketWriteTimer.schedule(socketWriteTask, 0, writeDelayTime);
    	}
    }
    
    public void READ_TIMER_STOP()
    {
    	if(socketReadTask != null)
		{
			socketReadTask.cancel();
			socketReadTask = null;
		}
		
		if(socketReadTimer != null)
		{
			socketReadTimer.cancel();
			socketReadTimer = null;
		}
    }
    
    public void READ_TIMER_START()
    {
    	if(socketReadTimer == null)
    	{
    		socketReadTimer = new Timer();
    		
    		socketReadTask = new TimerTask() 
			{
    			@Override
    			public void run() 
    			{
    				readHandler.sendEmptyMessage(0);
    			}
			};
			
    		socketReadTimer.schedule(socketReadTask, 0, readDelayTime);
    	}
    }
	
	public void stop()
	{
		if(mConnectThread == null)
		{
			socketDealloc();
		}
		else
		{
			synchronized (mConnectThread)
			{
				mConnectThread.cancel();
				mConnectThread = null;
			}
		}
		
		if(mSocketDataReadThread != null)
		{
			synchronized (mSocketDataReadThread)
			{
				mSocketDataReadThread.cancel();
				mSocketDataReadThread = null;
			}
		}
	}

	public void addSendPacket(SocketBufferWriteData dataPacket)
	{
		StreamDefine.sendBufList.add(dataPacket);
	}
	
	public void delSendPacket(int ackCnt)
	{
		for(int i = 0;i < ackCnt;i++)
		{
			StreamDefine.delDocPacketTotalCnt++;
			
			if(StreamDefine.sendAckBufList.size() > 0)
			{
				StreamDefine.sendAckBufList.remove(0);
			}
		}
	}
    
    public void sendPacketForce2(String connectStr)
    {
    	if(mSocket != null)
		{
    		try
    		{
				OutputStream socketOs = mSocket.getOutputStream();
				if(socketOs != null)
				{
					DataOutputStream mDos = new DataOutputStream(socketOs);
					if(mDos != null)
					{
						mDos.write(connectStr.getBytes());
					}
				}
				
				nonSendPacketCnt = 0;
			}
    		catch (IOException e)
			{
    			Log.e("error", "sendPacketForce2 err~" + e);
    			
    			// forces the alive read timer to report a disconnect
    			nonReadPacketCnt = 40;
			}
       	}
    }
    
    public void sendPacketForce(SocketBufferWriteData socketRawData)
    {
    	if(mSocket != null)
		{
	    	try
	    	{
	    		OutputStream socketOs = mSocket.getOutputStream();
	    		if(socketOs == null)
	    		{
	    			nonReadPacketCnt = 40;
	    		}
	    		else
	    		{
					DataOutputStream mDos = new DataOutputStream(socketOs);
					if(mDos != null)
					{
						mDos.write(socketRawData.bufferSend);
					}
	    		}
		    	
		    	nonSendPacketCnt = 0;
			}
	    	catch (IOException e)
			{
	   			Log.e("error", "sendPacketForce err~" + e);
	   			
	   			nonReadPacketCnt = 40;
			}
    	}
    }
    
    public boolean isSocketConnect()
	{
    	if(mSocket == null)
    		return false;
    	
    	return mSocket.isConnected();
	}
    
    public class SocketDataReadThread implements Runnable
	{
		Thread thread;
		final int 		RUNNING 		= 0;
		final int 		SUSPENDED 		= 1;
		final int 		STOPPED 		= 2;
		private int 	state 			= RUNNING;
		boolean isSocketProxy			= false;
		
		public SocketDataReadThread(){
			thread 	= new Thread(this);
			state 	= RUNNING;
			
			if(Define.isProxy)
			{
				isSocketProxy = true;
				
				String connectStr = makeConnectString();
				sendPacketForce2(connectStr);
			}
			else
			{
				isSocketProxy = false;
			}
		}
		
		boolean checkCRC(byte[] _crcBuffer)
		{
			boolean result = true;
			
			for(int i = 0;i < 6;i++)
			{
				if(_crcBuffer[i] != StreamDefine.PNFHeaderCheckKey[i])
				{
					result = false;
					break;
				}
			}
			
			return result;
		}
		
		// "ok" once the proxy answered 200, "no" on failure, "" while no reply has arrived
		String makeReadProxySock()
		{
			String rtnStr = "";
			
			if(mSocket != null)
			{
				try
				{
					InputStream socketIs = mSocket.getInputStream();
					if(socketIs == null)
					{
						rtnStr = "no";
					}
					else
					{
						DataInputStream mDis = new DataInputStream(socketIs);
						
						if(mDis.available() == 0)
						{
							rtnStr = "";
						}
						else
						{
							byte[] rtnBuffer = new byte[mDis.available()];
							mDis.read(rtnBuffer);
							String temp = new String(rtnBuffer);
							 
							if(temp.contains("200"))
							{
								rtnStr = "ok";
							}
							else
							{
								rtnStr = "no";
							}
						}
					}
				} 
				catch (Exception e)
				{
					Log.e("error", "makeReadProxySock error 000~");
					rtnStr = "no";
				}
			}
			
			return rtnStr;
		}
		
		pnfSvrCommon.PNFSockHeader rHeaderClass 	= null;
		pnfDocCommon.PNFMSG_DocHeader rDocHeaderClass 	= null;
		
		boolean makeReadPNFSockHeader()
		{
			boolean result = true;
			
			if(rHeaderClass == null && mSocket != null)
			{
				try
				{
					InputStream socketIs = mSocket.getInputStream();
					if(socketIs == null)
					{
						rHeaderClass = null;
						result = false;
					}
					else
					{
						DataInputStream mDis = new DataInputStream(socketIs);
						if(mDis.available() >= 16)
						{
							byte[] crcBuffer = new byte[6];
							mDis.read(crcBuffer);
							
							if(checkCRC(crcBuffer))
							{
								byte[] headerBuffer = new byte[10];
								mDis.read(headerBuffer);
								
								rHeaderClass = new pnfSvrCommon.PNFSockHeader();
								rHeaderClass.setByte2(headerBuffer);
							}
						}
					}
				} 
				catch (Exception e)
				{
					Log.e("error", "makeReadPNFSockHeader error 000~");
					rHeaderClass = null;
					result = false;
				}
			}
			
			return result;
		}
		
		boolean makeReadPNFDocHeader()
		{
			if(mSocket != null)
			{
				try
				{
					InputStream socketIs = mSocket.getInputStream();
					if(socketIs == null)
					{
						rHeaderClass = null;
						rDocHeaderClass = null;
						
						return false;
					}
					
					DataInputStream mDis = new DataInputStream(socketIs);
					
					if(rHeaderClass.Cmd == '0')
					{
						if(rHeaderClass.dtSize < 72 
								&& rDocHeaderClass == null)
						{
							DoReceivePacketRead revPacketData = new DoReceivePacketRead(rHeaderClass, null, null, true, false);
							StreamDefine.revBufList.add(revPacketData);
							
							rHeaderClass = null;
							rDocHeaderClass = null;
						}
						else
						{
							if(rDocHeaderClass == null)
							{
								if(mDis.available() >= 72)
								{
									rDocHeaderClass = new pnfDocCommon.PNFMSG_DocHeader();
									byte[] docHeaderBuffer = new byte[rDocHeaderClass.getSize()];
									mDis.read(docHeaderBuffer);
									rDocHeaderClass.setByte(docHeaderBuffer);
								}
								else
								{
									return false;
								}
							}
							
							if(rDocHeaderClass.dtSize <= 0 || mDis.available() > 0)
							{
								byte[] saveBuf = new byte[(int)rDocHeaderClass.dtSize];
								mDis.readFully(saveBuf);
								rHeaderClass.dtSize = rHeaderClass.dtSize - (rDocHeaderClass.dtSize + rDocHeaderClass.getSize());
								
								if(rHeaderClass.dtSize <= 0)
								{
									DoReceivePacketRead revPacketData = new DoReceivePacketRead(rHeaderClass, rDocHeaderClass, saveBuf, true, false);
									StreamDefine.revBufList.add(revPacketData);
									
									rHeaderClass = null;
									rDocHeaderClass = null;
								}
								else
								{
									// more document chunks follow under the same socket header
									DoReceivePacketRead revPacketData = new DoReceivePacketRead(rHeaderClass, rDocHeaderClass, saveBuf, false, false);
									StreamDefine.revBufList.add(revPacketData);
									rDocHeaderClass = null;
								}
							}
							else
							{
								return false;
							}
						}
					}
					else if(rHeaderClass.Cmd == '\u0001')
					{
						if(rHeaderClass.dtSize <= mDis.available())
						{
							byte[] saveBuf = new byte[(int)rHeaderClass.dtSize];
							mDis.read(saveBuf);
							
							rHeaderClass = null;
							rDocHeaderClass = null;
						}
						else
						{
							return false;
						}
					}
					else
					{
						if(rHeaderClass.dtSize <= mDis.available())
						{
							byte[] saveBuf = new byte[(int)rHeaderClass.dtSize];
							mDis.read(saveBuf);
							
							DoReceivePacketRead revPacketData = new DoReceivePacketRead(rHeaderClass, null, saveBuf, false, false);
							StreamDefine.revBufList.add(revPacketData);
							
							rHeaderClass = null;
							rDocHeaderClass = null;
						}
						else
						{
							return false;
						}
					}
				}
				catch (Exception e)
				{
					Log.e("error", "makeReadPNFDocHeader error 000~");
					
					rHeaderClass = null;
					rDocHeaderClass = null;
					
					return false;
				}
			}
			
			nonReadPacketCnt = 0;
			nonSendPacketCnt = 0;
			
			return true;
		}
		
     	@Override
		public void run()
        {
     		while (state != STOPPED)
     		{
     			if(mSocket != null)
				{
     				try
     				{
						InputStream socketIs = mSocket.getInputStream();
						if(socketIs == null)
						{
							continue;
						}
						
						DataInputStream mDis = new DataInputStream(socketIs);
						if(mDis == null)
						{
							continue;
						}
						
						if(mDis.available() > 0)
						{
							nonReadPacketCnt = 0;
						}
						
						if(isSocketProxy)
						{
							String rtnMsg = makeReadProxySock();
							if(rtnMsg.equals("ok"))
							{
								isSocketProxy = false;
							}
							else if(rtnMsg.equals("no"))
							{
								isSocketProxy = false;
								
								cancel();

			        			ALIVE_SENDTIMER_STOP();
			        			ALIVE_READTIMER_STOP();
			        			
				        		synchronized (StreamDefine.revBufList)
				        		{
				        			pnfSvrCommon.PNFSockHeader rHeaderClass = null;
				        			MakePNFSockHeader makePNFSockHeader = new MakePNFSockHeader(0xC1,  0);
				    				rHeaderClass = makePNFSockHeader.getSendPacketPNFSockHeader();
				    				DoReceivePacketRead revRtnPacketData = new DoReceivePacketRead(rHeaderClass, null, null, false, false);
				        			StreamDefine.revBufList.add(revRtnPacketData);
								}
							}
						}
						else
						{
							if(makeReadPNFSockHeader())
							{
								if(rHeaderClass != null)
								{
									boolean result = makeReadPNFDocHeader();
									if(!result)
									{
										Thread.sleep(10);
									}
								}
							}
							else
							{
								Log.e("error", "makeReadPNFSockHeader error 001~");
							}
						}
					}
     				catch (SocketTimeoutException e1) 
     				{
     					Log.e("error", "SocketDataReadThread run SocketTimeoutException1 : ", e1);
     					
     	    	    	cancel();
     	    	    	
     	    	    	synchronized (StreamDefine.revBufList)
     	        		{
	     	    			pnfSvrCommon.PNFSockHeader rHeaderClass = null;
	     	    			
	     					MakePNFSockHeader makePNFSockHeader = new MakePNFSockHeader(0xA2,  0);
	     			    	rHeaderClass = makePNFSockHeader.getSendPacketPNFSockHeader();
	     			    	
	     			    	DoReceivePacketRead revPacketData = new DoReceivePacketRead(rHeaderClass, null, null, false, false);
	         				StreamDefine.revBufList.add(revPacketData);
     	        		}
     				}
     				catch (Exception e2) 
     				{
     					Log.e("error", "SocketDataReadThread run Exception2 : ", e2);
     				
     					cancel();
     					
     					ALIVE_SENDTIMER_STOP();
			        	ALIVE_READTIMER_STOP();
			        			
						synchronized (StreamDefine.revBufList)
						{
							pnfSvrCommon.PNFSockHeader rHeaderClass = null;
							
							MakePNFSockHeader makePNFSockHeader = new MakePNFSockHeader(0xC1,  0);
							rHeaderClass = makePNFSockHeader.getSendPacketPNFSockHeader();
							
							DoReceivePacketRead revPacketData = new DoReceivePacketRead(rHeaderClass, null, null, false, false);
							StreamDefine.revBufList.add(revPacketData);
						}
     				}
				}
     		}
        }
     	
        public void cancel()
        {
	        state = STOPPED;
        }

        public void start()
        {
	        thread.start();
        }   
	}
	
	public void ALIVE_SENDTIMER_STOP()
	{
		nonSendPacketCnt = 0;
		
		if(aliveSendTask != null)
		{
			aliveSendTask.cancel();
			aliveSendTask = null;
		}
		
		if(aliveSendTimer != null)
		{
			aliveSendTimer.cancel();
			aliveSendTimer = null;
		}
	}
	
	public void ALIVE_SENDTIMER_START(int delayTime)
	{
		if(aliveSendTimer == null)
		{
			aliveSendTimer = new Timer();
   		
			aliveSendTask = new TimerTask() 
			{
				@Override
				public void run() {
					nonSendPacketCnt++;
					
					if(nonSendPacketCnt > 5)
					{
						nonSendPacketCnt = 0;
						DoSendPacketWrite.sendPacket_Alive();
					}
				}
			};
				
			aliveSendTimer.schedule(aliveSendTask, delayTime, 1000);
		}
	}
	
	public void ALIVE_READTIMER_STOP()
	{
		nonReadPacketCnt = 0;
		
		if(aliveReadTask != null)
		{
			aliveReadTask.cancel();
			aliveReadTask = null;
		}
		
		if(aliveReadTimer != null)
		{
			aliveReadTimer.cancel();
			aliveReadTimer = null;
		}
	}
	
	public void ALIVE_READTIMER_START(int delayTime)
	{
		if(aliveReadTimer == null)
		{
			aliveReadTimer = new Timer();
   		
			aliveReadTask = new TimerTask() 
			{
				@Override
				public void run() {
					Log.e("alive", "read nonReadPacketCnt==>" + nonReadPacketCnt);
					
					nonReadPacketCnt++;
					
					if(nonReadPacketCnt > 30)
					{
						if(mSocketDataReadThread != null)
						{
							synchronized (mSocketDataReadThread)
							{
								mSocketDataReadThread.cancel();
							}
						}
						
						ALIVE_READTIMER_STOP();
						ALIVE_SENDTIMER_STOP();
						
						synchronized (StreamDefine.revBufList)
						{
							pnfSvrCommon.PNFSockHeader rHeaderClass = null;
							
							MakePNFSockHeader makePNFSockHeader = new MakePNFSockHeader(0xC1,  0);
							rHeaderClass = makePNFSockHeader.getSendPacketPNFSockHeader();
							
							DoReceivePacketRead revPacketData = new DoReceivePacketRead(rHeaderClass, null, null, false, false);
							StreamDefine.revBufList.add(revPacketData);
						}
						
						Log.e("alive", "onAliveReadTimerHandler SOCKCMD_Disconnect~");
					}
				}
			};
				
			aliveReadTimer.schedule(aliveReadTask, delayTime, 1000);
		}
	}
	
	boolean checkCRC(byte[] crcByte)
	{
		boolean result = true;
		
		for(int i = 0;i < 6;i++)
		{
			if(crcByte[i] != StreamDefine.PNFHeaderCheckKey[i])
			{
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	public byte[] ListArrayToByteArray(List<Byte> _readByteList, int iStart, int iLength)
	{
		byte[] rtnByte = new byte[iLength];
		for(int i = 0; i < rtnByte.length; i++)
		{
			rtnByte[i]	= _readByteList.get(iStart + i);
		}
		
		return rtnByte;
	}
}
