/*
 * Binds image file paths to square thumbnail cells in the album grid. Each image loads through
 * Universal Image Loader with no memory or disk cache, and a fallback drawable appears when
 * loading fails. NetUIAlbumView.setGridViewAdapterFrame replaces the path list as a whole. mSelect
 * marks the one index drawn as selected.
 */
package com.nortenix.app.stream.profile;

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
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;

public class NetUIAlbumGridViewAdapter extends BaseAdapter {

	Context context;
	int mSelect = 0;
	ArrayList<String> cellThumbnailPathList = new ArrayList<String>();
	
	FrameLayout.LayoutParams coverParam = null;
	DisplayImageOptions coverOptions = null;
	
	int columnSize = 0;
	
	public NetUIAlbumGridViewAdapter(Context con) {
		this.context = con;
		this.cellThumbnailPathList.clear();
		
		// a third of the display width, split into three columns
		columnSize = (((BizCom.iDisGetWidth/3)/3)-Define.DpToPixel(12));
		
		// With remainder 0, each cell is exactly columnSize pixels square, the same width the grid
		// gives its columns, for example 84 by 84.
		int remainder = 0;
		
		coverParam = new FrameLayout.LayoutParams(columnSize-remainder, columnSize-remainder);
		coverParam.gravity = Gravity.CENTER;
		// With both caches off, a thumbnail is decoded again each time its cell is rebound.
		// ARGB_8888 takes 4 bytes per pixel.
		coverOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.showImageOnFail(R.drawable.no_s01)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
	}
	
	void dealloc() {
		if (cellThumbnailPathList != null)
			cellThumbnailPathList.clear();
	}
	
	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = null;
		if (convertView == null) {
			view = new View(context);
			view = inflater.inflate(R.layout.netui_album_view_adapter, null);
		} else {
			view = (View) convertView;
		}
		
		FrameLayout netuiAlbumAdapterMainLayer = (FrameLayout)view.findViewById(R.id.netuiAlbumAdapterMainLayer);
		FrameLayout layout = (FrameLayout)view.findViewById(R.id.netuiAlbumAdapterSubLayer);
		ImageView netuiAlbumAdapterThumbnailImg = (ImageView) view.findViewById(R.id.netuiAlbumAdapterThumbnailImg);
		
		// Set on every bind, so recycled cells keep the square size.
		netuiAlbumAdapterMainLayer.setLayoutParams(coverParam);
		netuiAlbumAdapterMainLayer.setTag(Integer.valueOf(position));
		
		String imagePath = cellThumbnailPathList.get(position);
		
		// For an empty path nothing is loaded and the selected state is not touched, so the cell
		// keeps whatever image and state it already had.
		if ( Define.IsEmpty(imagePath) == false ) {
			String imageUrl = ImageDownloader.Scheme.FILE.wrap(imagePath);
			ImageLoader.getInstance().displayImage(imageUrl, netuiAlbumAdapterThumbnailImg, coverOptions);
			
			
			// Only the cell at mSelect is marked selected. mSelect starts at 0, so the first image
			// shows as selected until setSelect changes it.
			if ( mSelect == position )
				netuiAlbumAdapterMainLayer.setSelected(true);
			else
				netuiAlbumAdapterMainLayer.setSelected(false);
		}
		

		return view;
	}
	
	void setSelect(int _selectIndex) {
		mSelect = _selectIndex;
	}
	
	@Override
	public int getCount() {
		return cellThumbnailPathList.size();
	}
	@Override
	public Object getItem(int position) {
		return cellThumbnailPathList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}
}
