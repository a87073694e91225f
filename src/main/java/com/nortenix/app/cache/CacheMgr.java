/*
 * Buffers pen samples and page events in a shared queue and hands them one at a time to a listener
 * on the thread that built this object. Producers call addItem, which for marker models filters
 * samples by the station position. A CacheThread polls the queue head every 10 ms, decides whether
 * to hold, drop or send it, and posts it through penHandler to onDataListener. Sending leaves the
 * head in place and sets cacheReadHandlerPause, so nothing more goes out until dataListenerFinish
 * or startCache clears the flag. Removal happens separately through delItem, and stopCache,
 * clearItem and dealloc undo this state.
 */
package com.nortenix.app.cache;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.lib.PNFDefine;
import com.nortenix.lib.PenDataClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheMgr {
	PNFActivityManager am = PNFActivityManager.getInstance();
	/**
	 * Window size for the page-check scans, which look at no more than the first 20 queued items.
	 */
	final int MAX_PAGE_CKECK_COUNT = 20;
	/**
	 * Synchronized list shared by producers and the worker thread; the worker also locks it so its
	 * peek, checks and dispatch all see one consistent head.
	 */
	public List<CachePenDataClass> queueList = null;
	public CacheThread cacheThread = null;

	/**
	 * Set when an item is dispatched and cleared by dataListenerFinish or startCache; while it is
	 * set the worker sends nothing, so at most one item is in flight.
	 */
	boolean cacheReadHandlerPause = false;
	/**
	 * Written by the page-check methods: one plus the number of leading matching items before the
	 * first mismatch, or 0 if no mismatch falls in the window.
	 */
	int deleteCnt = 0;

	int leftAutoPageIdx = -1;
	int rightAutoPageIdx = -1;

	int clearPageIdx = -1;
	boolean isClearAutoPage = false;

	/**
	 * Station position read by the worker's marker-model filter; addItem reads the controller's
	 * position instead.
	 */
	int stationPosition = 1;

	public void setFocusChanged(boolean hasFocus) {
	}

	/**
	 * Creates and starts the worker only once but always releases the send hold, so a second call
	 * resumes dispatch without a second thread.
	 */
	public void startCache()
	{
		Log.e("1220","cacheMgr startCache==>");
		if(cacheThread == null)
		{
			cacheThread = new CacheThread();
			cacheThread.start();
		}
		cacheReadHandlerPause = false;
	}

	/**
	 * Only flags the worker to stop, so its loop ends after the current pass; clearing the field
	 * makes the next startCache build a new thread.
	 */
	void stopCache()
	{
		Log.e("1220","cacheMgr stopCache==>");
		if(cacheThread != null)
		{
			cacheThread.cancel();
			cacheThread = null;
		}
	}

	/**
	 * The null check always passes here because the field starts null, so each instance gets its
	 * own synchronized list.
	 */
	public CacheMgr()
	{
		if(queueList == null)
		{
			queueList = Collections.synchronizedList(new ArrayList<CachePenDataClass>());
		}
		queueList_Clear();
	}

	@SuppressLint("HandlerLeak")
	Handler penHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// codes 10..16 are page/gesture events that only carry a page index
			if(msg.what == 10 || msg.what == 11 || msg.what == 12 || msg.what == 13 || msg.what == 14 || msg.what == 15 || msg.what == 16){
				// Page events carry the page number in arg1.
				onDataListener.onResultPenEvent(msg.what, msg.arg1);

			}else{
				// Pen events carry RawX in arg1, RawY in arg2 and the copied pen data in obj.
				onDataListener.onResultPenEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
			}
		}
	};

	public void setStationPosition(int _statPos)
	{
		stationPosition = _statPos;
	}

	int penOldState = 3; // 0 : PEN_AVAILABLE, 1 : PEN_UN_AVAILABLE, 2: PEN_DOWN, 3 : PEN_UP
	/**
	 * The worker also calls this with each dispatched pen code, so penOldState holds the code of
	 * the last pen event sent.
	 */
	public void setPenState(int _penState)
	{
		penOldState = _penState;
	}

	/**
	 * Worker loop; constructing it does not start it, start() does.
	 */
	public class CacheThread implements Runnable {
		final int RUNNING = 0;
		final int SUSPENDED = 1;
		final int STOPPED = 2;

		private int state = RUNNING;
		
		/**
		 * Wraps this runnable; since start() starts this one thread, a cancelled CacheThread is
		 * replaced rather than restarted.
		 */
		Thread thread = new Thread(this);
		
		public CacheThread() {
			state = RUNNING;
		}

		public void run() {
			while (state != STOPPED) {
				try {

					// The penHandler lock is held through the 10 ms sleep as well as the queue
					// work.
					synchronized (penHandler) {
						int sleeptm = 10;
						synchronized (queueList)
						{
							if(queueList != null && queueList.size() > 0)
							{
								boolean isGetCache = true;
								// Either condition leaves the head queued and untouched for this
								// pass.
								if(cacheReadHandlerPause)
								{
									Log.e("1220","pen return aaa~");
									isGetCache = false;
								}
								if(am.isNoneCacheReadActivity())
								{
									Log.e("1220","pen return bbb~");
									isGetCache = false;
								}

								if(isGetCache)
								{
									boolean isSendCache = true;

									// Peeks without removing; the head leaves the queue only
									// through delItem or the queueList_ methods.
									CachePenDataClass cachePenData = queueList.get(0);
									if(cachePenData != null)
									{
										if(PNFDefine.isMarkerModel())
										{
											// Page events are held while the stream reads page
											// cache in retry mode, and are sent otherwise.
											if(cachePenData.what == 10 || cachePenData.what == 11 || cachePenData.what == 12 || cachePenData.what == 13 ||
													cachePenData.what == 14 || cachePenData.what == 15 || cachePenData.what == 16) {
												if(StreamDefine.isStreamReadPenPageCache(false)) {
													if(StreamDefine.isPNFStreamRetryMode){
														isSendCache = false;
													}
												}

											}else if(cachePenData.what == 1 && penOldState == 2)
											{
												// A code 1 arriving while the last sent code was 2
												// gets a 3 with the same coordinates inserted in
												// front of it; the next pass sends that 3, which
												// sets penOldState to 3, so the 1 then goes out
												// normally.
												addItem(0,3,cachePenData.RawX,cachePenData.RawY,cachePenData.penData);
												Log.e("1220","pen return 000~");
												isSendCache = false;

											}else
											{
												// When the stream does not read pen cache the item
												// is held, not dropped.
												if(StreamDefine.isStreamReadPenCache(false))
												{
													// Stations 1, 2 and 4 drop left-side samples, and
													// right-side ones go out only while the touch-screen
													// stream is active. Example: station 2, bRight true,
													// touch screen inactive, so the sample is dropped.
													if(stationPosition == 2 ||
															stationPosition == 1 ||
															stationPosition == 4)
													{
														if(!cachePenData.penData.bRight)
														{
															delItem();
															isSendCache = false;
														}else
														{
															if(!StreamDefine.isStreamTouchScreen(false))
															{
																delItem();
																isSendCache = false;
															}
														}
													}else if(stationPosition == 3)
													{
														// Station 3 mirrors this, dropping right-side
														// samples instead.
														if(cachePenData.penData.bRight)
														{
															delItem();
															isSendCache = false;
														}else
														{
															if(!StreamDefine.isStreamTouchScreen(false))
															{
																delItem();
																isSendCache = false;
															}
														}
													}else
													{
														// Any other station keeps both sides but still drops
														// samples while the touch-screen stream is inactive.
														if(!StreamDefine.isStreamTouchScreen(false))
														{
															delItem();
															isSendCache = false;
														}
													}
													// A dropped code 3 is still recorded as the last pen
													// state, so a following 1 does not trigger an
													// inserted 3.
													if(!isSendCache && cachePenData.what == 3) setPenState(3);
												}else isSendCache = false;

											}
										}else
										{
											if(cachePenData.what == 10 || cachePenData.what == 11 || cachePenData.what == 12 || cachePenData.what == 13 ||
													cachePenData.what == 14 || cachePenData.what == 15 || cachePenData.what == 16){
												if(StreamDefine.isStreamReadPenPageCache(false)) {

													if(StreamDefine.isPNFStreamRetryMode){
														isSendCache = false;
													}

												}
											}
											else if(cachePenData.what == 1 && penOldState == 2)
											{
												addItem(0,3,cachePenData.RawX,cachePenData.RawY,cachePenData.penData);
												Log.e("1220","pen return 030~");
												isSendCache = false;
											}else
											{
												// Without the marker model no side filter applies;
												// pen events wait until the stream reads pen cache.
												if(!StreamDefine.isStreamReadPenCache(false))
												{
													isSendCache = false;
												}
											}
										}
									}

									Log.e("1220","cache isSendCache==>"+isSendCache);

									if(isSendCache)
									{
										// Blocks further sends until dataListenerFinish; if the
										// head was not removed before that, the same item is sent
										// again.
										cacheReadHandlerPause = true;

										if(cachePenData.what == 10 || cachePenData.what == 11 || cachePenData.what == 12 || cachePenData.what == 13 ||
												cachePenData.what == 14 || cachePenData.what == 15 || cachePenData.what == 16){
											penHandler.obtainMessage(cachePenData.what, cachePenData.page, 0).sendToTarget();

										}else
										{
											// Pen events update penOldState before posting, while
											// page events leave it alone.
											setPenState(cachePenData.what);
											penHandler.obtainMessage(cachePenData.what, cachePenData.RawX, cachePenData.RawY, cachePenData.penData).sendToTarget();

										}
									}
								}
							}
						}
						Thread.sleep(sleeptm);
					}
				} catch (Exception e) {
					Log.e("error","CacheThread run Exception : " + e);
					// Dropping the head keeps one failing item from being retried on every pass.
					delItem();
				}
			}
		}
		
		public void cancel() {
			this.state = STOPPED;
		}
		
		public void start() {
			thread.start();
		}

		/**
		 * Counts leading right-side items within the first 20. Example: sides R, R, L give a count
		 * of 2, deleteCnt 3 and false; it returns true only when 20 right-side items lead the
		 * queue, so a queue shorter than 20 always gives false.
		 */
		boolean isRightPageCheck()
		{
			boolean isRtn = false;

			deleteCnt = 0;
			int leftCnt = 0;
			int total = 0;

			if(queueList.size() > MAX_PAGE_CKECK_COUNT)
				total = MAX_PAGE_CKECK_COUNT;
			else
				total = queueList.size();

			for(int i=0; i<total; i++)
			{
				CachePenDataClass cachePenData = queueList.get(i);
				if(!cachePenData.penData.bRight)
				{
					deleteCnt = leftCnt+1;
					break;
				}else
				{
					leftCnt++;
				}
			}
			if(leftCnt == MAX_PAGE_CKECK_COUNT)
			{
				isRtn = true;
			}
			return isRtn;
		}

		/**
		 * Mirror of isRightPageCheck for leading left-side items.
		 */
		boolean isLeftPageCheck()
		{
			boolean isRtn = false;

			deleteCnt = 0;
			int leftCnt = 0;
			int total = 0;

			if(queueList.size() > MAX_PAGE_CKECK_COUNT)
				total = MAX_PAGE_CKECK_COUNT;
			else
				total = queueList.size();

			for(int i=0; i<total; i++)
			{
				CachePenDataClass cachePenData = queueList.get(i);
				if(cachePenData.penData.bRight)
				{
					deleteCnt = leftCnt+1;
					break;
				}else
				{
					leftCnt++;
				}
			}
			if(leftCnt == MAX_PAGE_CKECK_COUNT)
			{
				isRtn = true;
			}
			return isRtn;
		}

		/**
		 * Same counting as isRightPageCheck.
		 */
		boolean isBothRightPageCheck()
		{
			boolean isRtn = false;

			deleteCnt = 0;
			int bothLeftCnt = 0;
			int total = 0;

			if(queueList.size() > MAX_PAGE_CKECK_COUNT)
				total = MAX_PAGE_CKECK_COUNT;
			else
				total = queueList.size();

			for(int i=0; i<total; i++)
			{
				CachePenDataClass cachePenData = queueList.get(i);
				if(!cachePenData.penData.bRight)
				{
					deleteCnt = bothLeftCnt+1;
					break;
				}else
				{
					bothLeftCnt++;
				}
			}
			if(bothLeftCnt == MAX_PAGE_CKECK_COUNT)
			{
				isRtn = true;
			}
			return isRtn;
		}

		/**
		 * Same counting as isLeftPageCheck.
		 */
		boolean isBothLeftPageCheck()
		{
			boolean isRtn = false;

			deleteCnt = 0;
			int leftCnt = 0;
			int total = 0;

			if(queueList.size() > MAX_PAGE_CKECK_COUNT)
				total = MAX_PAGE_CKECK_COUNT;
			else
				total = queueList.size();

			for(int i=0; i<total; i++)
			{
				CachePenDataClass cachePenData = queueList.get(i);
				if(cachePenData.penData.bRight)
				{
					deleteCnt = leftCnt+1;
					break;
				}else
				{
					leftCnt++;
				}
			}
			if(leftCnt == MAX_PAGE_CKECK_COUNT)
			{
				isRtn = true;
			}
			return isRtn;
		}
	}

	public void queueList_Add(CachePenDataClass _cache) {
		queueList.add(_cache);
	}
	/**
	 * An index past the end appends instead; any other index goes to List.add as given, shifting
	 * later items back.
	 */
	public void queueList_Add(int _index, CachePenDataClass _cache) {
		if(_index > queueList.size()) queueList.add(_cache);
		else queueList.add(_index, _cache);
	}
	/**
	 * Out-of-range indexes are ignored.
	 */
	public void queueList_Remove(int _index) {
		if(_index >= 0 && _index < queueList.size()) queueList.remove(_index);
	}
	public void queueList_Set(int _index, CachePenDataClass _cache) {
		// An index at or past the end is ignored rather than appended.
		if(_index < queueList.size()) queueList.set(_index, _cache);
	}
	public void queueList_Clear() {
		queueList.clear();
	}

	public int getSize()
	{
		return (queueList == null)? 0 : queueList.size();
	}

	/**
	 * Flags the worker to stop, empties the queue and releases the send hold, then resets the
	 * auto-page indexes.
	 */
	public void dealloc()
	{
		Log.e("1220","cacheMgr dealloc==>");

		stopCache();
		clearItem();
		initAutoPage();
	}

	/**
	 * Queues a pen sample and reports whether it was kept. Without the marker model every sample
	 * is kept; otherwise the controller's station decides: 1, 2 and 4 keep right-side samples, 3
	 * keeps left-side ones, 5 keeps both, and any other value keeps none. Example: station 3 with
	 * bRight true is rejected and returns false.
	 */
	public boolean addItem(int _what, int _RawX, int _RawY, PenDataClass _penData)
	{
		boolean isRtn = false;
		if(PNFDefine.isMarkerModel() == false || (BizCom.penController.getSMStationPostion() == 2 ? _penData.bRight :
				BizCom.penController.getSMStationPostion() == 1 ? _penData.bRight :
						BizCom.penController.getSMStationPostion() == 3 ? !_penData.bRight :
						BizCom.penController.getSMStationPostion() == 4 ? _penData.bRight : BizCom.penController.getSMStationPostion() == 5))
		{
			queueList_Add(new CachePenDataClass(_what, _RawX, _RawY,_penData));
			isRtn = true;

		}
		return isRtn;
	}

	/**
	 * Same filter as the appending overload, inserting at _index under queueList_Add's bounds
	 * rule.
	 */
	public boolean addItem(int _index, int _what, int _RawX, int _RawY, PenDataClass _penData)
	{
		boolean isRtn = false;
		if(PNFDefine.isMarkerModel() == false || (BizCom.penController.getSMStationPostion() == 2 ? _penData.bRight :
				BizCom.penController.getSMStationPostion() == 1 ? _penData.bRight :
						BizCom.penController.getSMStationPostion() == 3 ? !_penData.bRight :
						BizCom.penController.getSMStationPostion() == 4 ? _penData.bRight : BizCom.penController.getSMStationPostion() == 5))
		{
			queueList_Add(_index, new CachePenDataClass(_what, _RawX, _RawY,_penData));
			isRtn = true;
		}
		return isRtn;
	}

	/**
	 * Page events skip the station filter.
	 */
	public void addItem(int _what, int _page)
	{
		queueList_Add(new CachePenDataClass(_what, _page));
	}

	public void addItem(int _index, int _what, int _page)
	{
		queueList_Add(_index, new CachePenDataClass(_what, _page));
	}

	/**
	 * Replaces in place with no station filter; an index at or past the end changes nothing.
	 */
	public void setItem(int _index, int _what, int _RawX, int _RawY, PenDataClass _penData)
	{
		queueList_Set(_index, new CachePenDataClass(_what, _RawX, _RawY,_penData));
	}

	public void delItem() // 첫번째 아이템 삭제
	{
		if(queueList == null) return;
		// Does nothing when the queue is empty.
		if(queueList != null && queueList.size()>0) queueList_Remove(0);
	}

	public void clearItem()
	{
		if(queueList != null && queueList.size()>0)
		{
			queueList_Clear();
		}
		// Releases the send hold even when the queue was already empty, so a paused worker
		// resumes.
		dataListenerFinish();
	}

	/**
	 * The auto-page indexes start at -1, which initAutoPage and clearAutoPage restore.
	 */
	public void setAutoPageLeft(int _index)
	{
		leftAutoPageIdx = _index;
	}
	public void setAutoPageRight(int _index)
	{
		rightAutoPageIdx = _index;
	}
	public void setAutoPageAll(int _start1, int _start2)
	{
		setAutoPageLeft(_start1);
		setAutoPageRight(_start2);
	}
	public void initAutoPage()
	{
		leftAutoPageIdx = -1;
		rightAutoPageIdx = -1;
		clearPageIdx = -1;
	}
	/**
	 * Unlike initAutoPage, this records the page index and raises isClearAutoPage, a flag that
	 * initAutoPage never lowers.
	 */
	public void clearAutoPage(int _pageIdx)
	{
		leftAutoPageIdx = -1;
		rightAutoPageIdx = -1;
		clearPageIdx = _pageIdx;
		isClearAutoPage = true;
	}

	/**
	 * Lets the worker send the current head on its next pass.
	 */
	public void dataListenerFinish()
	{
		cacheReadHandlerPause = false;
	}

	/**
	 * The two-argument callback receives page events 10 to 16 with their page number, and the
	 * four-argument one receives every other code with coordinates and pen data.
	 */
	public interface OnDataListener {
		void onResultPenEvent(int what, int arg1, int arg2, Object obj);
		void onResultPenEvent(int what, int arg1);
	}
	private OnDataListener onDataListener = null;
	public void setOnDataListener(OnDataListener onDataListener){
		this.onDataListener = onDataListener;
	}
}
