/*
 * A FrameLayout that inflates the album layout, builds the grid and its adapter in code, and
 * reports the path of a tapped image to its listener. Loading takes two steps:
 * loadAlbumImagePathData queries the media store into loadedPathList, then setGridViewAdapterFrame
 * gives that list to the adapter. The owner shows and hides the progress bar around these calls.
 * The click handler calls the listener without a null check, so setOnDataListener must be called
 * before any cell can be tapped.
 */
package com.nortenix.app.stream.profile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;

public class NetUIAlbumView extends FrameLayout {
	
	FrameLayout netuiAlbumGridViewMainLayer	= null;
	ScrollView netuiAlbumScrollView = null;
	FrameLayout netuiAlbumGridViewLayer = null;
	NetUIAlbumGridView netuiAlbumGridView = null;
	NetUIAlbumGridViewAdapter netuiAlbumGridViewAdapter = null;
	ProgressBar netuiAlbumProgressBar = null;
	// Filled by loadAlbumImagePathData, handed to the adapter by setGridViewAdapterFrame
	ArrayList<String> loadedPathList = new ArrayList<String>();
	
	
	private OnDataListener mDataListener = null;
	public interface OnDataListener 	{
		public void onResultSelectImage(String imagePath);
	}
	
	public NetUIAlbumView(Context con) {
		super(con);
		// In the layout editor's preview nothing is inflated or built, so every child field stays
		// null.
		if (!this.isInEditMode()) {
			OnInit(con);
		}
	}
	public NetUIAlbumView(Context con, AttributeSet attrs) {
		super(con, attrs);
		if (!this.isInEditMode()) {
			OnInit(con);
		}
	}
	
	private void OnInit(Context con) {
		// With a null context nothing is built, and every child field stays null.
		if (con != null) {
			((LayoutInflater) con.getSystemService(
									Context.LAYOUT_INFLATER_SERVICE))
									.inflate(R.layout.netui_album_view, this, true);
			
			
			netuiAlbumGridViewMainLayer = (FrameLayout)findViewById(R.id.netuiAlbumGridViewMainLayer);
			netuiAlbumScrollView = (ScrollView)findViewById(R.id.netuiAlbumScrollView);
			netuiAlbumGridViewLayer = (FrameLayout)findViewById(R.id.netuiAlbumGridViewLayer);
			netuiAlbumProgressBar = (ProgressBar)findViewById(R.id.netuiAlbumProgressBar);
			
			netuiAlbumGridView = new NetUIAlbumGridView(this.getContext());
			
			netuiAlbumGridViewAdapter = new NetUIAlbumGridViewAdapter(this.getContext());
			// The adapter starts empty; setGridViewAdapterFrame later swaps in the loaded list.
			netuiAlbumGridView.setAdapter(netuiAlbumGridViewAdapter);
			netuiAlbumGridViewLayer.addView(netuiAlbumGridView);
			
			// a third of the display width, two thirds of the display height
			int parentH = (BizCom.iDisGetHeight/3)*2;
			// For example, on a 1080x1920 display the main layer is 1080/3 = 360 px wide and
			// (1920/3)*2 = 1280 px high.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BizCom.iDisGetWidth/3, parentH);
			netuiAlbumGridViewMainLayer.setLayoutParams(params);
			
			// Runs after addView, so the FrameLayout params it sets replace the default params
			// that addView gave the grid.
			netuiAlbumGridView.initWithFrame();

			setItemListener();
		}
	}
	
	/**
	 * Runs on a background thread. The paths go into a new list, so the grid never reads a list
	 * being filled; setGridViewAdapterFrame hands it to the adapter on the UI thread.
	 */
	public void loadAlbumImagePathData() {
		ArrayList<String> pathList = new ArrayList<String>();
		
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
	    // Sorting by DATE_ADDED descending puts the newest images first.
	    Cursor cursor = this.getContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
	    try {
	    // getColumnIndexOrThrow throws IllegalArgumentException when the column is missing; the
	    // finally block still closes the cursor.
	    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

	    String absolutePathOfImage = null;
	    while (cursor.moveToNext()) {
	      absolutePathOfImage = cursor.getString(columnIndex);
	      // only camera and picture folders are listed
	      if ( absolutePathOfImage != null && ( absolutePathOfImage.toLowerCase().contains("/dcim/") == true || absolutePathOfImage.toLowerCase().contains("/pictures/") == true ) ) {
	    	  // Only the comparison is lowercased; the stored path keeps its case. For example,
	    	  // /storage/emulated/0/Pictures/a.jpg is kept, while
	    	  // /storage/emulated/0/Download/b.png is dropped.
	    	  pathList.add(absolutePathOfImage);
	      }
	    }
	    } finally {
	      cursor.close();
	    }
	    // The reference is swapped only after the list is complete.
	    loadedPathList = pathList;
	}
	
	public void setGridViewAdapterFrame() {
		// Detaching the adapter first makes the grid drop its cells. Reattaching it makes the grid
		// read the new count and bind every cell again.
		netuiAlbumGridView.setAdapter(null);
		// From here on the adapter and loadedPathList share the same list object.
		netuiAlbumGridViewAdapter.cellThumbnailPathList = loadedPathList;
		netuiAlbumGridView.setColumnWithFrame(netuiAlbumGridViewAdapter.cellThumbnailPathList.size());
		netuiAlbumGridView.setAdapter(netuiAlbumGridViewAdapter);
	}
	
	public int getCount() {
		return netuiAlbumGridViewAdapter.getCount();
	}
	
	public void showAlbumLoadingProgress() {
		netuiAlbumProgressBar.setVisibility(View.VISIBLE);
		netuiAlbumProgressBar.setIndeterminate(true);
	}
	
	public void stopAlbumLoadingProgress() {
		netuiAlbumProgressBar.setVisibility(View.GONE);
		netuiAlbumProgressBar.setIndeterminate(false);
	}
	
	void setItemListener() {
		netuiAlbumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the raw file path of the tapped cell, the same path its thumbnail was
				// loaded from.
				mDataListener.onResultSelectImage(netuiAlbumGridViewAdapter.cellThumbnailPathList.get(position));
			}
		});
	}
	
	public void setOnDataListener(OnDataListener listener) {
		mDataListener = listener;
	}
}
