/*
 * Feeds a participant list widget from an in-memory list of ParticipantMemberData rows. getView
 * reuses or inflates a row layout and measures the avatar frame once, caching its size. It then
 * loads the avatar through the shared Universal Image Loader and styles the row by comparing the
 * member ID with StreamDefine.streamOwnerID and by reading memberType. changeParticipantType,
 * removeItem, clearAllData and dealloc change the list or the loader caches directly. None of them
 * call notifyDataSetChanged, so the list view shows a change only after the caller refreshes it.
 */
package com.nortenix.app.stream;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;

public class ParticipantOwnerListViewAdapter extends BaseAdapter {
	
	Context mContext;
	ArrayList<ParticipantMemberData> memberViewDataList = new ArrayList<ParticipantMemberData>();
	
	/**
	 * Zero means the avatar frame has not been measured yet; getView keeps re-measuring on each
	 * call until both values are positive.
	 */
	int photoFrameWidth = 0;
	int photoFrameHeight = 0;
	/**
	 * Stays null until a measurement gives a positive width and height, so rows keep their
	 * layout-defined frame size until then.
	 */
	LinearLayout.LayoutParams coverParams = null;
	DisplayImageOptions coverOptions = null;
	
	boolean isEditMode = false;
	
	public ParticipantOwnerListViewAdapter(Context con) {
		
		memberViewDataList.clear();
		mContext = con;
		coverOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheInMemory(true) // default 는 false
		.cacheOnDisk(true) // default 는 false
		.showImageOnFail(R.drawable.scrapbook_meeting_m_profile_pic)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	/**
	 * ImageLoader is a process-wide singleton, so clearing its disk and memory caches here empties
	 * them for every screen that uses it, not only for this list.
	 */
	void dealloc()
	{
		if(memberViewDataList != null)
		{
			memberViewDataList.clear();
		}
		
		ImageLoader.getInstance().clearDiskCache();
	    ImageLoader.getInstance().clearMemoryCache();
	    System.gc();
	}
	
	
	void clearAllData() {
		if(memberViewDataList != null) {
			// Walks from the last index down so each removeItem call leaves the lower indices
			// unchanged; each call also evicts that member's avatar before the whole caches are
			// cleared below.
			for(int i=memberViewDataList.size()-1 ; i>=0 ; --i)
				removeItem(i);
			memberViewDataList.clear();
		}
		
		ImageLoader.getInstance().clearDiskCache();
	    ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
	
	

	@Override
	@SuppressLint({"InflateParams","NewApi"})
	public View getView(int position, View convertView, ViewGroup parent) {
	
		View rtnView = convertView;
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// convertView가 만들어지지 않은 경우 새로 만들고 수정된 경우 갱신해준다.
		if(rtnView == null) {
			rtnView = new View(mContext);
			rtnView = inflater.inflate(R.layout.memberlistview_adapter, null);
		}
		
		
		FrameLayout memberList_IconImgViewLayer = (FrameLayout)rtnView.findViewById(R.id.memberList_IconImgViewLayer);
		ImageView memberList_IconImgView = (ImageView)rtnView.findViewById(R.id.memberList_IconImgView);
		ImageView memberList_StarImgView = (ImageView)rtnView.findViewById(R.id.memberList_StarImgView);
		TextView memberList_NameTextView = (TextView)rtnView.findViewById(R.id.memberList_NameTextView);
		FrameLayout memberList_WriteLayer = (FrameLayout)rtnView.findViewById(R.id.memberList_WriteLayer);
		ImageView memberList_WriteImgView = (ImageView)rtnView.findViewById(R.id.memberList_WriteImgView);
		
		// The view may be recycled from another row, so the tag is rewritten on every call to hold
		// this row's position.
		memberList_WriteLayer.setTag(position);
		
		//썸네일 Frame 크기를 계산해둔다.
		if(photoFrameWidth == 0 || photoFrameHeight == 0) {
			
			// UNSPECIFIED specs let the image view report its size from its own layout attributes,
			// before any parent has laid it out.
			memberList_IconImgView.measure(View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
			photoFrameWidth = memberList_IconImgView.getMeasuredWidth();
			photoFrameHeight = memberList_IconImgView.getMeasuredHeight();
			if(photoFrameWidth > 0 && photoFrameHeight > 0) {
				coverParams = new LinearLayout.LayoutParams(photoFrameWidth, photoFrameHeight);
				coverParams.gravity = Gravity.CENTER;
			}
			
		}
		
		ParticipantMemberData memberData = memberViewDataList.get(position);
		String mIconUrl = memberData.memberImgUrl;
		String mName = memberData.memberName;
		String mID = memberData.memberID;
		String mType = memberData.memberType;
 
		if(coverParams != null) {
			memberList_IconImgViewLayer.setLayoutParams(coverParams);
		}

		if(Define.IsEmpty(mIconUrl)) {
			String imageUrl = "drawable://" + R.drawable.scrapbook_meeting_m_profile_pic;
			ImageLoader.getInstance().displayImage(imageUrl, memberList_IconImgView);
		}
		else {
			
			String imageUrl = mIconUrl;
		
			
			// Remote avatars are loaded with no memory or disk caching and at full ARGB_8888
			// quality, so each bind fetches the image again; the fail drawable covers a URL that
			// cannot be loaded.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.cacheInMemory(false) // default 는 false
			.cacheOnDisk(false) // default 는 false
			.showImageOnFail(R.drawable.scrapbook_meeting_m_profile_pic)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();
		
			ImageLoader.getInstance().displayImage(imageUrl, memberList_IconImgView,options);
		}
		
		
		// The owner row gets a yellow name, a visible star and the host icon; every other row
		// hides the star, which resets a recycled owner view.
		if(StreamDefine.streamOwnerID.equals(mID) == true ) {
			//참여자 명이 오너일 경우
			memberList_NameTextView.setTextColor( mContext.getResources().getColor(R.color.ebeam_normal_yellow_color) );
			memberList_StarImgView.setVisibility(View.VISIBLE);
			
			memberList_WriteImgView.setImageResource(R.drawable.scrapbook_meeting_m_host);
			
		}else {
			//참여자 명이 일반 유저일 경우
			memberList_NameTextView.setTextColor( mContext.getResources().getColor(R.color.ebeam_normal_white_color) );
			memberList_StarImgView.setVisibility(View.GONE);
			
			memberList_WriteImgView.setVisibility(View.VISIBLE);
			
			// Only the exact string MW shows the write icon; any other value, including MR, shows
			// the read icon. mType must be non-null here because equals is called on it.
			if(mType.equals("MW") == true ) {
		    	//쓰기 모드
				memberList_WriteImgView.setImageResource(R.drawable.scrapbook_meeting_write_noti);
				
		    }else {
		    	//보기 모드
		    	memberList_WriteImgView.setImageResource(R.drawable.scrapbook_meeting_write_x_noti);
		    }
			
		}
	
		memberList_NameTextView.setText(mName);
		
		
		return rtnView;
	}
	
	
	void setEditMode(boolean _isEdit) {
		isEditMode = _isEdit;
	}
	
	
	/**
	 * Maps true to MW and false to MR, the values getView reads. An index at or past the end of
	 * the list is ignored.
	 */
	void changeParticipantType(int _postion, boolean _isUsrTypeWrite) {
		
		if(memberViewDataList == null 
		 || _postion >= memberViewDataList.size()) {
			return;
		}
		
		ParticipantMemberData memberDataView = memberViewDataList.get(_postion);
		
		memberDataView.memberType = _isUsrTypeWrite?"MW":"MR";
		
		memberViewDataList.set(_postion, memberDataView);
		
	}

	/**
	 * Indices outside 0 to size-1 are ignored. The avatar is evicted only when its URL is not
	 * empty, so the bundled default picture is never touched.
	 */
	public void removeItem(int index) {
			
			if(index < memberViewDataList.size() && index >= 0)
			{
				ParticipantMemberData memberData = memberViewDataList.get(index);
				if(!Define.IsEmpty(memberData.memberImgUrl))
				{
					removeFromCache(memberData.memberImgUrl);
				}
				
				memberViewDataList.remove(index);
			}
		}
		
	//메모리캐시와 디스크캐시에 해당 이미지파일을 삭제함
		public void removeFromCache(String imageUri) {
			// Evicts just this URI from the shared loader's disk cache and memory cache; other
			// images stay cached.
			DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());
		    MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
		}


	@Override
	public int getCount() {
		return memberViewDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return memberViewDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0, so row IDs cannot tell members apart.
		return 0;
	}
	
}
