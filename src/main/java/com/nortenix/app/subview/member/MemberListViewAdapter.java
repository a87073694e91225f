/*
 * Feeds chat members to a list view, reading each row straight from the shared
 * StreamDefine.chatMemberDataList instead of from data held by the adapter. Each row shows a
 * profile picture loaded through Universal Image Loader, a name, and either a star for the stream
 * owner or a write-permission icon for other members. The icon size is measured from a row's image
 * view until a positive size is found, then reused as layout params for every row's icon layer.
 * Positions counted by getCount are used directly as indexes into that same shared list.
 */
package com.nortenix.app.subview.member;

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
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.subview.chat.ChatMemberDataClass;

public class MemberListViewAdapter extends BaseAdapter {
	
	Context context = null;
	
	/**
	 * Natural size of the icon image view. A zero in either side means it is not measured yet or
	 * measured as zero, and the next row tries again.
	 */
	int photoFrameWidth = 0;
	int photoFrameHeight = 0;
    
    FrameLayout.LayoutParams coverParams = null;
    /**
     * Built only when both measured sides are positive. While it is null, rows keep the icon layer
     * params from their layout.
     */
    LinearLayout.LayoutParams iconParams = null;

	public MemberListViewAdapter(Context _con) {
		super();
		context = _con;
    }
    
    void dealloc() {

    }

	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final int _position = position;
    	View _convertView = convertView;

        LayoutInflater layoutInflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Rows are recycled: a non-null convertView is reused, and each child view is set again
        // below so no state from the previous member remains.
        if(convertView == null){
        	new View(context);
        	// Inflated without a parent, so layout attributes on the root of the row layout are
        	// not applied from XML.
        	_convertView = layoutInflator.inflate(R.layout.memberlistview_adapter, null);
        }
        
        FrameLayout memberList_IconImgViewLayer;
        ImageView memberList_IconImgView;
        ImageView memberList_StarImgView;
        TextView memberList_NameTextView;
        FrameLayout memberList_WriteLayer;
        ImageView memberList_WriteImgView;
        
        memberList_IconImgViewLayer = (FrameLayout)_convertView.findViewById(R.id.memberList_IconImgViewLayer);
        memberList_IconImgView = (ImageView)_convertView.findViewById(R.id.memberList_IconImgView);
        memberList_StarImgView = (ImageView)_convertView.findViewById(R.id.memberList_StarImgView);
        memberList_NameTextView = (TextView)_convertView.findViewById(R.id.memberList_NameTextView);
        memberList_WriteLayer = (FrameLayout)_convertView.findViewById(R.id.memberList_WriteLayer);
        memberList_WriteImgView = (ImageView)_convertView.findViewById(R.id.memberList_WriteImgView);
        
        // The write layer carries its row position as a tag, so a click handler can tell which
        // member was touched.
        memberList_WriteLayer.setTag(_position);
		
		// "memberList_IconImgViewLayer" Layout Setting Parameter
		if (photoFrameWidth == 0 || photoFrameHeight == 0) {
			// UNSPECIFIED specs measure the image view without parent limits, giving its own
			// declared or content size.
			memberList_IconImgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			photoFrameWidth = memberList_IconImgView.getMeasuredWidth();
			photoFrameHeight = memberList_IconImgView.getMeasuredHeight();
			if (photoFrameWidth > 0 && photoFrameHeight > 0) {
				iconParams = new LinearLayout.LayoutParams(photoFrameWidth, photoFrameHeight);
				iconParams.gravity = Gravity.CENTER;
			}
		}
        
        // The position indexes the shared list directly, so that list must still hold this index
        // when the row is drawn.
        ChatMemberDataClass memberData = StreamDefine.chatMemberDataList.get(_position);
        String mIconUrl = memberData.memberImgUrl;
        String mName = memberData.memberName;
        String mID = memberData.memberID;
        String mType = memberData.memberType;
        
        // memberList_IconImgViewLayer Icon Img Layer display 처리
        if (iconParams != null) memberList_IconImgViewLayer.setLayoutParams(iconParams);
        
        // IconImage Loading
        if (Define.IsEmpty(mIconUrl) == true) {	// 이미지가 없을 경우
        	String imageUrl = "drawable://" + R.drawable.chat_participants_profile;
            ImageLoader.getInstance().displayImage(imageUrl, memberList_IconImgView);
        } else {								// 이미지가 있을 경우
        	String imageUrl = mIconUrl;
        	// Remote icons are stretched to fill the view exactly, kept out of the memory and disk
        	// caches, and replaced by the placeholder if loading fails.
        	DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(false).cacheOnDisk(false).showImageOnFail(R.drawable.chat_participants_profile).bitmapConfig(Bitmap.Config.ARGB_8888).build();
            ImageLoader.getInstance().displayImage(imageUrl, memberList_IconImgView, options);
        }
        
        // memberList_StarImgView memberList_WriteImgView display 처리
        if (StreamDefine.streamOwnerID.equals(mID) == true) {			// 호스트일 경우
        	memberList_StarImgView.setVisibility(View.VISIBLE);
        	memberList_WriteImgView.setVisibility(View.GONE);
        } else {												// 호스트가 아닐 경우
        	memberList_StarImgView.setVisibility(View.GONE);
        	memberList_WriteImgView.setVisibility(View.VISIBLE);
        	// Only type "MW" shows the on icon; any other value, including an empty one, shows
        	// off. mType must be non-null.
        	if (mType.equals("MW") == true) {		// 참여자가 글 쓸 수 있을 경우
        		memberList_WriteImgView.setImageResource(R.drawable.set_on);
        	} else {											// 참여자가 글 쓸 수 없을 경우
        		memberList_WriteImgView.setImageResource(R.drawable.set_off);
        	}
        }
        
        // memberList_NameTextView display 처리
        memberList_NameTextView.setText(mName);

        return _convertView;
    }

	@Override
	public int getCount() {
		// The count follows the shared list's current size, so the adapter must be notified after
		// that list changes.
		return StreamDefine.chatMemberDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed: every position yields null here and ID 0 below.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
