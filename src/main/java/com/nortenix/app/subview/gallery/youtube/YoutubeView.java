/*
 * Hosts the YoutubeGridView and its adapter and switches between a search layer and a grid layer.
 * Callers pass each page of results to setYoutubeImagePathDatas, which keeps a trailing "more"
 * entry at the end of the adapter's list. The grid's width, column count and displayed data only
 * change when setGridViewAdapterFrame is called afterwards. A tap on the last cell, or an early
 * downward drag on any other cell, becomes an OnDataListener call, and grid scrolls are passed
 * through.
 */
package com.nortenix.app.subview.gallery.youtube;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

import java.util.List;

public class YoutubeView extends FrameLayout{

	FrameLayout youtubeGridViewMainLayer;
	FrameLayout youtubeSearchViewMainLayer;
	HorizontalScrollView youtubeScrollView;
	FrameLayout youtubeGridViewLayer;
	
	ProgressBar youtubeProgressBar;
	
	YoutubeGridView youtubeGridView;	
	YoutubeGridViewAdapter youtubeGridViewAdapter = null;
	
	public YoutubeView(Context con) {
		super(con);
		
		// Inflation is skipped in the layout editor, where isInEditMode returns true.
		if (!isInEditMode()) {
			OnInit(con);
		}
	}

	public YoutubeView(Context con, AttributeSet attr) {
		super(con, attr);
		
		if (!isInEditMode()) {
			OnInit(con);
		}
	}

	private void OnInit(Context con) {
		
		// With a null context nothing is inflated and every view field stays null.
		if(con != null) {

			LayoutInflater infl = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			infl.inflate(R.layout.gallery_youtube_view, this, true);
			
			youtubeGridViewMainLayer = (FrameLayout) findViewById(R.id.youtubeGridViewMainLayer);
			youtubeSearchViewMainLayer = (FrameLayout) findViewById(R.id.youtubeSearchViewMainLayer);
			youtubeScrollView = (HorizontalScrollView) findViewById(R.id.youtubeScrollView);
			youtubeGridViewLayer = (FrameLayout) findViewById(R.id.youtubeGridViewLayer);
			youtubeProgressBar = (ProgressBar) findViewById(R.id.youtubeProgressBar);
			
			youtubeGridView = new YoutubeGridView(getContext());
			youtubeGridViewAdapter = new YoutubeGridViewAdapter(getContext());
			youtubeGridView.setAdapter(youtubeGridViewAdapter);
			youtubeGridViewLayer.addView(youtubeGridView);
			
			FrameLayout.LayoutParams params;
			// Both layers are exactly one column tall, for example 1200 / 6 = 200 px, matching the
			// square columns of the grid.
			if(Define.isChromeEmulator) {
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(BizCom.iDisGetHeight / 8.0f));
				youtubeGridViewMainLayer.setLayoutParams(params);
				youtubeSearchViewMainLayer.setLayoutParams(params);
			} else {
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(BizCom.iDisGetHeight / 6.0f));
				youtubeGridViewMainLayer.setLayoutParams(params);
				youtubeSearchViewMainLayer.setLayoutParams(params);
			}
			
			// Runs after addView, and its MATCH_PARENT FrameLayout params replace whatever addView
			// set.
			youtubeGridView.initWithFrame();
			
			setItemListener();
		}
	}
	
	public void initView() {
		youtubeGridViewMainLayer.setVisibility(View.GONE);
		youtubeSearchViewMainLayer.setVisibility(View.VISIBLE);
	}
	
	public void showYoutubeSearchList() {
	}
	
	/**
	 * Changes only the adapter's list, without notifying the grid; setGridViewAdapterFrame makes
	 * the change visible.
	 */
	public void setYoutubeImagePathDatas(List<YoutubeSearchParserData> _youtubeSearchParserDataList, boolean _isMore) {
		
		youtubeGridViewMainLayer.setVisibility(View.VISIBLE);
		youtubeSearchViewMainLayer.setVisibility(View.GONE);

		// A "more" page drops the trailing "more" entry, appends the new items and adds the entry
		// again: 10 results plus "more" is 11, and a further 10 gives 21. The list must not be
		// empty, or remove(-1) throws.
		if(_isMore) {
			youtubeGridViewAdapter.cellThumbnailDataList.remove(youtubeGridViewAdapter.cellThumbnailDataList.size() - 1);

			for(YoutubeSearchParserData _youtubeParserData : _youtubeSearchParserDataList) {
				youtubeGridViewAdapter.cellThumbnailDataList.add(_youtubeParserData);
			}
			
			YoutubeSearchParserData moreYoutubeParserData = new YoutubeSearchParserData();
			moreYoutubeParserData.videoID = "0";
			moreYoutubeParserData.videoThumbnailURL = "";
			moreYoutubeParserData.videoTitle = "more";
			youtubeGridViewAdapter.cellThumbnailDataList.add(moreYoutubeParserData);
		} else {
			// A new search replaces the whole list.
			youtubeGridViewAdapter.cellThumbnailDataList.clear();

			youtubeGridViewAdapter.cellThumbnailDataList.addAll(_youtubeSearchParserDataList);
			
			YoutubeSearchParserData moreYoutubeParserData = new YoutubeSearchParserData();
			moreYoutubeParserData.videoID = "0";
			moreYoutubeParserData.videoThumbnailURL = "";
			moreYoutubeParserData.videoTitle = "more";
			youtubeGridViewAdapter.cellThumbnailDataList.add(moreYoutubeParserData);
		}
	}
	
	public void setGridViewAdapterFrame() {
		
		// Detaching and reattaching the adapter makes the grid re-read the list after
		// setColumnWithFrame resizes it.
		youtubeGridView.setAdapter(null);
		// The count includes the "more" entry, so it gets a column too.
		youtubeGridView.setColumnWithFrame(youtubeGridViewAdapter.cellThumbnailDataList.size());
		youtubeGridView.setAdapter(youtubeGridViewAdapter);
	}
	
	public int getCount() {
		return youtubeGridViewAdapter.getCount();
	}
	
	public void showYoutubeLoadingProgress() {
		youtubeProgressBar.setVisibility(View.VISIBLE);
		youtubeProgressBar.setIndeterminate(true);
	}
	
	public void stopYoutubeLoadingProgress() {
		youtubeProgressBar.setVisibility(View.GONE);
		youtubeProgressBar.setIndeterminate(false);
	}
	
	void setItemListener() {
		
		youtubeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell, the "more" entry, reacts to a tap; taps on other cells do
				// nothing.
				if (position == (youtubeGridViewAdapter.getCount() - 1)) {
					if (mDataListener != null) {
						mDataListener.onResultMoreImage();
					}
				}
			}
		});
		
		youtubeGridView.setOnDataListener(new YoutubeGridView.OnDataListener() {
			
			@Override
			public void onResultSelectImage(int _position, int _touchX, int _touchY) {
				// The "more" entry is excluded, so only real videos can be picked by a drag.
				if (_position < (youtubeGridViewAdapter.getCount() - 1)) {
					
					YoutubeSearchParserData youtubeSearchData = youtubeGridViewAdapter.cellThumbnailDataList.get(_position);
					String videoID = youtubeSearchData.videoID;
					String videoTitle = youtubeSearchData.videoTitle;
					String videoThumbnailURL = youtubeSearchData.videoThumbnailURL;
					
					if (mDataListener != null) {
						mDataListener.onResultSelectImage(videoID, videoThumbnailURL, _touchX, _touchY);
					}
					
				}
			}
			
			@Override
			public void onResultScroll() {
				if(mDataListener != null) {
					mDataListener.onResultScroll();
				}
			}
		});
	}
	
	public interface OnDataListener {
		void onResultSelectImage(String _videoID, String _videoURL, int _touchX, int _touchY);
		void onResultMoreImage();
		void onResultScroll();
	}
	
	private OnDataListener mDataListener = null;
	
	public void setOnDataListener(OnDataListener listener) {
		mDataListener = listener;
	}
}
