/*
 * Backs a list view of meeting participants. setCellData replaces the adapter's list, and getView
 * inflates or reuses a row, sizes the icon frame from the first positive measurement and loads the
 * avatar through the shared Universal Image Loader instance. Each row is styled by role: the host
 * gets white text, a star and a host badge; the local user gets yellow text and a write or
 * no-write badge by type; everyone else gets white text and a hidden badge. removeItem,
 * clearAllData and dealloc also evict images from the loader's caches.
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
import java.util.List;

public class ParticipantMemberListViewAdapter extends BaseAdapter {
	
	//컨텍스트
	Context mContext;
	
	//멤버 List 
	ArrayList<ParticipantMemberData> memberViewDataList = new ArrayList<ParticipantMemberData>();
	
	//자신의 스트림ID
	String myStreamID;
	
	//포토 프레임 사이즈
    int photoFrameWidth = 0;
    /**
     * A zero width or height means the icon has not been measured with a positive size yet.
     */
    int photoFrameHeight = 0;
    /**
     * Built once when a measurement gives a positive size and then applied to each row's icon
     * frame; it stays null until then.
     */
    LinearLayout.LayoutParams coverParams = null;
    DisplayImageOptions coverOptions = null;
	
    //편집 모드 플래그
	boolean isEditMode = false;
	
	//생성자
    public ParticipantMemberListViewAdapter(Context con, String _myStreamID) {
    	
		//배열 데이터 초기화
		memberViewDataList.clear();
		
		this.mContext   = con;
		myStreamID		= _myStreamID;
		
		//이미지 로더
		coverOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnFail(R.drawable.scrapbook_meeting_m_profile_pic)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
    
    void dealloc() {
    	if(memberViewDataList != null){
    		memberViewDataList.clear();
    	}

    	// ImageLoader.getInstance() is a process-wide singleton, so these calls wipe every cached
    	// image, not only this list's avatars.
    	ImageLoader.getInstance().clearDiskCache();
    	ImageLoader.getInstance().clearMemoryCache();
    	System.gc();
    }
	
	void clearAllData(){
		if(memberViewDataList != null){
			// Removing from the end keeps the lower indices valid. Each removeItem call also
			// evicts that member's image URL before the caches are cleared entirely.
			for(int i=memberViewDataList.size()-1; i>=0; i--){
				
				removeItem(i);
			}
			memberViewDataList.clear();
		}
		
		ImageLoader.getInstance().clearDiskCache();
    	ImageLoader.getInstance().clearMemoryCache();
    	System.gc();
	}
	
	/******************************************************************
	 * UI 갱신용 콘텐츠 데이터 입력
	 ******************************************************************/
    public void setCellData(List<ParticipantMemberData> _memberViewDataList) { 
    	
		memberViewDataList.clear();
		// Only references are copied, so the adapter shares the ParticipantMemberData objects with
		// the caller and changeParticipantType changes them in place.
		memberViewDataList.addAll(_memberViewDataList);
    }
    
	/******************************************************************
	 * UI 갱신 처리
	 ******************************************************************/
	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 각 항목 어댑터 리스트 전개자
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 콜렉션( 리스트 )에 수동 추가된 컨센츠.
		if (convertView == null) {
			convertView = new View(mContext);
			// Inflated with a null parent, which replaces the plain View created just above.
			convertView = inflater.inflate(R.layout.memberlistview_adapter, null);
		}
		
		//layer
        FrameLayout memberList_IconImgViewLayer			= (FrameLayout)convertView.findViewById(R.id.memberList_IconImgViewLayer);
		
		//contents
        ImageView memberList_IconImgView				= (ImageView)convertView.findViewById(R.id.memberList_IconImgView);
        ImageView memberList_StarImgView				= (ImageView)convertView.findViewById(R.id.memberList_StarImgView);
        TextView  memberList_NameTextView				= (TextView) convertView.findViewById(R.id.memberList_NameTextView);
        
        FrameLayout memberList_WriteLayer				= (FrameLayout) convertView.findViewById(R.id.memberList_WriteLayer);
        ImageView memberList_WriteImgView				= (ImageView) convertView.findViewById(R.id.memberList_WriteImgView);
        
        //포토들의 크기 사이즈 제어
        if(photoFrameWidth == 0 || photoFrameHeight == 0){
        	// Measuring with UNSPECIFIED gives the icon's natural size from its layout. A zero
        	// result leaves the width and height at zero, so measuring is retried on the next row.
        	memberList_IconImgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			photoFrameWidth = memberList_IconImgView.getMeasuredWidth();
			photoFrameHeight = memberList_IconImgView.getMeasuredHeight();
			
        	if(photoFrameWidth > 0 && photoFrameHeight > 0){
        		
        		coverParams = new LinearLayout.LayoutParams(photoFrameWidth, photoFrameHeight);
        		coverParams.gravity = Gravity.CENTER;
        	}
        }
          
        // position must be below getCount().
        ParticipantMemberData memberData = (ParticipantMemberData) memberViewDataList.get(position);
        
        String mIconUrl = memberData.memberImgUrl;
        String mName = memberData.memberName;
        String mID = memberData.memberID;
        String mType =  memberData.memberType;
        
        //사이즈 조절
        if(coverParams != null){
        	memberList_IconImgViewLayer.setLayoutParams(coverParams);
        }
        
        if(Define.IsEmpty(mIconUrl)){
        	
        	final String imageUrl = "drawable://" + R.drawable.scrapbook_meeting_m_profile_pic;
            ImageLoader.getInstance().displayImage(imageUrl, memberList_IconImgView);
		} else {
            final String imageUrl = mIconUrl;
            DisplayImageOptions options = new DisplayImageOptions.Builder()
            	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            	.cacheInMemory(false)
            	.cacheOnDisk(false)
            	.showImageOnFail(R.drawable.scrapbook_meeting_m_profile_pic)
	            .bitmapConfig(Bitmap.Config.ARGB_8888)
            	.build();

            ImageLoader.getInstance().displayImage(imageUrl, memberList_IconImgView, options);
		}
        
        // The host check comes first, so the host's row shows the host badge even when the host is
        // the local user.
        if(StreamDefine.streamOwnerID.equals(mID)){	//호스트인가?

        	memberList_NameTextView.setTextColor(mContext.getResources().getColor(R.color.ebeam_normal_white_color));
        	
        	memberList_StarImgView.setVisibility(View.VISIBLE);
        	memberList_WriteImgView.setVisibility(View.VISIBLE);
        	memberList_WriteImgView.setImageResource(R.drawable.scrapbook_meeting_m_host);
        	
        }else{

        	memberList_StarImgView.setVisibility(View.GONE);
        	
        	if(myStreamID.equals(mID) ){	//내 자신인가?
				
            	memberList_NameTextView.setTextColor(mContext.getResources().getColor(R.color.ebeam_normal_yellow_color));
            	
            	memberList_WriteImgView.setVisibility(View.VISIBLE);
            	
            	// "MW" shows the write badge; any other type, including "MR" set by
            	// changeParticipantType, shows the no-write badge.
            	if(mType.equals("MW")){
            		memberList_WriteImgView.setImageResource(R.drawable.scrapbook_meeting_write_noti);		
            	}else{
            		memberList_WriteImgView.setImageResource(R.drawable.scrapbook_meeting_write_x_noti);	
            	}

        	}else{
        		
            	memberList_NameTextView.setTextColor(mContext.getResources().getColor(R.color.ebeam_normal_white_color));
            	
            	// INVISIBLE keeps the badge's space in the row, unlike the star above, which uses
            	// GONE.
            	memberList_WriteImgView.setVisibility(View.INVISIBLE);
            	
        	}        	
        }
        
        memberList_NameTextView.setText(mName);
        
		return convertView;
	}
	
	/******************************************************************
	 * 유저 타입 변경
	 ******************************************************************/
	void changeParticipantType(int _postion, boolean _isUsrTypeWrite){
		
		// Positions at or past the end of the list are ignored.
		if(memberViewDataList != null && _postion < memberViewDataList.size()){
			ParticipantMemberData memberDataView = (ParticipantMemberData)memberViewDataList.get(_postion);
			memberDataView.memberType = _isUsrTypeWrite ? "MW" : "MR";
			memberViewDataList.set(_postion, memberDataView);
		}
	}
	
	/******************************************************************
	 * 리스트에서 삭제
	 ******************************************************************/
	public void removeItem(int index) {
		// An out-of-range index is ignored silently. The member's image URL is evicted before the
		// entry is removed.
		if(index < memberViewDataList.size()&& index >= 0){
			
			ParticipantMemberData memberData = memberViewDataList.get(index);
			if(!Define.IsEmpty(memberData.memberImgUrl)){
				removeFromCache(memberData.memberImgUrl);
			}
			
			memberViewDataList.remove(index);
		}
		
    }

	/******************************************************************
	 * 캐시에서 삭제
	 ******************************************************************/
	public void removeFromCache(String imageUri) {
		    
		// Evicts the entry stored under this URI from both the disk cache and the memory cache.
		DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());
		MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
	}
	
	/******************************************************************
	 * BaseAdapter Override Function
	 ******************************************************************/
    
	// 총 리스트 사이즈
	@Override
	public int getCount() {
		return memberViewDataList.size();
	}
	
   // 해당 포지션에 해당하는 아이템 값을 반환 
	@Override
	public Object getItem(int pos) {
		return memberViewDataList.get(pos);
	}
	
	// 아이템 아이디 값 반환(항상 0 반환) 
	@Override
	public long getItemId(int pos) {
		// Every row reports ID 0, so row IDs cannot tell rows apart.
		return 0;
	}

}
