/*
 * Adapter for the list of saved books. Each row shows a check mark, a name, an optional meeting
 * host or join icon, and a thumbnail loaded from a local file path. Row data and thumbnail paths
 * arrive as two parallel lists, copied in at construction and on each reLoadfileListViewAdapter
 * call, so both must match in length and order. When curBookID is positive, the row at
 * curBookOffset is drawn as the open book, greyed and without a delete button. setSelectItem
 * leaves at most one row checked.
 */
package com.nortenix.app.subview.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadfileListViewAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * Wrapped as a synchronized list; dealloc also clears it inside a block locked on the list
	 * itself.
	 */
	List<LoadfileListCellData> cellDataList = Collections.synchronizedList(new ArrayList<LoadfileListCellData>());
	/**
	 * Thumbnail file paths, indexed the same as cellDataList; getView reads both at the same
	 * position.
	 */
	List<String> cellImgPathList = new ArrayList<String>();
	
	/**
	 * Row index and ID of the open book. The index is only marked when the ID is above zero.
	 */
	int curBookOffset = 0;
	long curBookID = 0;
	boolean isMeetingBook = false;
    
    LinearLayout.LayoutParams iconParams = null;
	
	int photoFrameWidth = 0;
	int photoFrameHeight = 0;

	//************************************************************************************* 

	public LoadfileListViewAdapter(Context con,  int _curBookOffset, long _curBookID, List<LoadfileListCellData> _cellDataList, List<String> _cellImgPathList, boolean _isMeetingBook) {
		super();
		context = con;
		curBookOffset = _curBookOffset;
		curBookID = _curBookID;
		// The lists are copied, but the LoadfileListCellData objects inside are shared, so check
		// changes made by setSelectItem also show in the caller's objects.
		cellDataList.clear();
		cellDataList.addAll(_cellDataList);
		cellImgPathList.clear();
		cellImgPathList.addAll(_cellImgPathList);
		isMeetingBook = _isMeetingBook;
    }
	
	public void dealloc() {
		if (cellDataList != null) {
			synchronized (cellDataList) {
				cellDataList.clear();
			}
		}
	}
	
	/**
	 * Replaces the same state as the constructor but does not call notifyDataSetChanged, so the
	 * list only redraws once that is called.
	 */
	public void reLoadfileListViewAdapter(int _curBookOffset, long _curBookID, List<LoadfileListCellData> _cellDataList, List<String> _cellImgPathList, boolean _isMeetingBook) {
		curBookOffset = _curBookOffset;
		curBookID = _curBookID;
		cellDataList.clear();
		cellDataList.addAll(_cellDataList);
		cellImgPathList.clear();
		cellImgPathList.addAll(_cellImgPathList);
		isMeetingBook = _isMeetingBook;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final int _position = position;
    	View _convertView = convertView;

        LayoutInflater layoutInflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if(convertView == null){
        	new View(context);
        	_convertView = layoutInflator.inflate(R.layout.scrapbook_loadfile_listview_adapter, null);
        }
        
        FrameLayout loadfileMainLayout;
        ImageView loadfileCheckboxImg;
        TextView loadfileNameText;
        FrameLayout loadfileDelBtnLayer;
        FrameLayout loadfileThumbnailImgViewLayer;
        ImageView loadfileThumbnailImgView;
        
        loadfileMainLayout = (FrameLayout)_convertView.findViewById(R.id.loadfileMainLayout);
        loadfileCheckboxImg = (ImageView)_convertView.findViewById(R.id.loadfileCheckboxImg);
        loadfileNameText = (TextView)_convertView.findViewById(R.id.loadfileNameText);
        loadfileDelBtnLayer = (FrameLayout)_convertView.findViewById(R.id.loadfileDelBtnLayer);
        loadfileThumbnailImgViewLayer = (FrameLayout)_convertView.findViewById(R.id.loadfileThumbnailImgViewLayer);
        loadfileThumbnailImgView = (ImageView)_convertView.findViewById(R.id.loadfileThumbnailImgView);
        
        // Both the row and its delete layer carry the position as a tag for click handlers.
        loadfileMainLayout.setTag(_position);
        loadfileDelBtnLayer.setTag(_position);
		
        LoadfileListCellData cellData = cellDataList.get(position);

        // Each visual property is set in both branches, because a recycled row may still carry the
        // previous row's state.
        if (cellData.cellCheck == true) {
        	loadfileCheckboxImg.setSelected(true);
        } else {
        	loadfileCheckboxImg.setSelected(false);
        }

        // Example: curBookID 15 and curBookOffset 2 grey out row 2 and hide its delete button;
        // with curBookID 0, no row is marked.
        if (curBookID > 0 && position == curBookOffset) {		// 현재 열려져 있는 책일 경우
        	loadfileNameText.setTextColor(Color.LTGRAY);
        	loadfileDelBtnLayer.setVisibility(View.INVISIBLE);
        } else {												// 열려져 있지 않는 책일 경우
        	loadfileNameText.setTextColor(Color.BLACK);
        	loadfileDelBtnLayer.setVisibility(View.VISIBLE);
        }
        
        if (isMeetingBook == true) {		// 화상회의 정보 표시할 경우 
        	if (cellData.streamHost == true) {		// Host일 경우
            	Drawable Meetings = context.getResources().getDrawable(R.drawable.eq_meetings_host);
            	// setCompoundDrawables needs bounds already set, so the icon gets its intrinsic
            	// size.
            	Meetings.setBounds(0, 0, Meetings.getIntrinsicWidth(), Meetings.getIntrinsicHeight());
            	loadfileNameText.setCompoundDrawables(Meetings, null, null, null);
        	} else {								// Host가 아닐 경우
            	Drawable Meetings = context.getResources().getDrawable(R.drawable.eq_meetings_join);
            	Meetings.setBounds(0, 0, Meetings.getIntrinsicWidth(), Meetings.getIntrinsicHeight());
               	loadfileNameText.setCompoundDrawables(Meetings, null, null, null);
        	}
        	
        } else {
        	// Clearing removes an icon that a recycled meeting row may have left.
        	loadfileNameText.setCompoundDrawables(null, null, null, null);
        }
        
        loadfileNameText.setText(cellData.cellName);
        
        String imagePath = cellImgPathList.get(position);
        // The path is wrapped in the loader's file scheme. A missing or unreadable file shows the
        // no_s01 fallback, and nothing is cached.
        String imageUrl = ImageDownloader.Scheme.FILE.wrap(imagePath);
    	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).showImageOnFail(R.drawable.no_s01).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        ImageLoader.getInstance().displayImage(imageUrl, loadfileThumbnailImgView, options);
		
        return _convertView;
    }

	//************************************************************************************* get
	
    public void setSelectItem(int position) {
    	LoadfileListCellData cellData;
    	// Checks exactly one row when position is in range; an out-of-range position unchecks
    	// every row. The view is then refreshed.
    	for (int i = 0; i < cellDataList.size(); i++) {
        	cellData = cellDataList.get(i);
        	if (i == position) {
        		cellData.setCellDataCheck(true);
        	} else {
        		cellData.setCellDataCheck(false);
        	}
    	}
        notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return cellDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects or IDs are exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


}
