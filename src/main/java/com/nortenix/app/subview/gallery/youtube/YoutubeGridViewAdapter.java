/*
 * Supplies the grid's cells from cellThumbnailDataList, which YoutubeView fills directly and
 * always ends with a "more" entry whose videoID is "0". Each cell is a centered square slightly
 * smaller than the column, with its thumbnail loaded by Universal Image Loader without memory or
 * disk caching. The "more" entry shows a bundled drawable instead of a URL. mSelect marks one
 * position as selected when cells are bound.
 */
package com.nortenix.app.subview.gallery.youtube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;
import java.util.List;

public class YoutubeGridViewAdapter extends BaseAdapter {

	Context context;
	/**
	 * Index drawn as selected; it starts at 0, so the first cell is selected until setSelect
	 * changes it.
	 */
	int mSelect;
	
	List<YoutubeSearchParserData> cellThumbnailDataList = new ArrayList<YoutubeSearchParserData>();
	
	FrameLayout.LayoutParams coverParam = null;
	DisplayImageOptions coverOptions = null;
	
	int columnSize = 0;
	
	public YoutubeGridViewAdapter(Context con) {
		mSelect = 0;
		context = con;
		
		cellThumbnailDataList.clear();
		
		if(Define.isChromeEmulator) {
			columnSize = (int)(BizCom.iDisGetHeight / 8.0f);
		} else {
			columnSize = (int)(BizCom.iDisGetHeight / 6.0f);
		}
		int padding = (int)Define.DpToPixel(8);
		// For example, with columnSize 200 and DpToPixel(8) returning 16, each cell is 184 px
		// square, leaving 8 px on each side of the 200 px column.
		coverParam = new FrameLayout.LayoutParams((columnSize - padding), (columnSize - padding));
		coverParam.gravity = Gravity.CENTER;
		
		// With both caches off, every rebind reloads the image from its URL; a failed load shows
		// no_s01.
		coverOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).showImageOnFail(R.drawable.no_s01).
				bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}
	
	void dealloc() {
		if(cellThumbnailDataList != null) {
			cellThumbnailDataList.clear();
		}
	}

	@Override
	public int getCount() {
		return cellThumbnailDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return cellThumbnailDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item has id 0, so callers go by position, as YoutubeView's listeners do.
		return 0;
	}
	
	@SuppressWarnings("deprecation") @SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		FrameLayout youtubeAdapterMainLayer, youtubeAdapterSubLayer;
		ImageView youtubeAdapterThumbnailImg;
    	
		String videoID;
		String videoThumbnailURL;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View convertView = view;
		
		if(convertView == null) {
			convertView = new View(context);
			convertView = inflater.inflate(R.layout.gallery_youtube_view_adapter, null);
		}

		youtubeAdapterMainLayer = (FrameLayout) convertView.findViewById(R.id.youtubeAdapterMainLayer);
		youtubeAdapterSubLayer = (FrameLayout) convertView.findViewById(R.id.youtubeAdapterSubLayer);
		youtubeAdapterThumbnailImg = (ImageView) convertView.findViewById(R.id.youtubeAdapterThumbnailImg);
		
		// The same LayoutParams object is applied to every cell, so all cells share one size.
		youtubeAdapterMainLayer.setLayoutParams(coverParam);
		youtubeAdapterMainLayer.setTag(position);
		
		videoThumbnailURL = cellThumbnailDataList.get(position).videoThumbnailURL;
		videoID = cellThumbnailDataList.get(position).videoID;
		if(Define.IsEmpty(videoThumbnailURL)) {
			if(videoID.equals("0")) {
				videoThumbnailURL = "drawable://" + R.drawable.youtube_more;
				ImageLoader.getInstance().displayImage(videoThumbnailURL, youtubeAdapterThumbnailImg, coverOptions);
			}
		} else {
			
			ImageLoader.getInstance().displayImage(videoThumbnailURL, youtubeAdapterThumbnailImg, coverOptions);
		}
		
		// The selection is applied on each bind, so a recycled view never keeps another position's
		// state.
		if (mSelect == position) {
			((android.widget.FrameLayout) youtubeAdapterMainLayer).setSelected(true);
		} else {
			((android.widget.FrameLayout) youtubeAdapterMainLayer).setSelected(false);
		}
		
		return convertView;
	}
	
	/**
	 * Only stores the index; it shows once cells are bound again.
	 */
	void setSelect(int _selectIndex) {
		mSelect = _selectIndex;
	}
}
