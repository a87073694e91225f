/*
 * Builds one row per chat participant for a list, reading rows straight from the shared
 * StreamDefine.chatMemberDataList by position. Each row shows a profile icon, a star mark and the
 * member name. The icon frame size is measured from the first row's ImageView and cached in
 * instance fields, so every later row reuses the same layout params. The icon comes from Universal
 * Image Loader, either a bundled drawable when no URL is set or the remote URL with caching turned
 * off. The adapter keeps no item data of its own, so the shared list must be filled before the
 * list view asks for rows.
 */
package com.nortenix.app.subview.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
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

public class ChatMemberListViewAdapter extends BaseAdapter {
	Context context;
	
	public ChatMemberListViewAdapter(Context con) {
		this.context = con;
	}
	
	void dealloc() {}
	
	/**
	 * The measured icon size is cached across getView calls; 0 means it has not yet been measured.
	 */
	int photoFrameWidth = 0;
	int photoFrameHeight = 0;
	FrameLayout.LayoutParams coverParams = null;
	LinearLayout.LayoutParams iconParams = null;
	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
		View view = convertView;
		// Recycled rows are reused as they are, so every field below must be set again on each
		// call to clear the previous member's state.
		if(view == null) {
			view = new View(this.context);
			view = inflater.inflate(R.layout.chat_memberlistview_adapter, null);
		}
		
		FrameLayout chatMemberList_IconImgViewLayer = (FrameLayout)view.findViewById(R.id.chatMemberList_IconImgViewLayer);
		ImageView chatMemberList_IconImgView = (ImageView)view.findViewById(R.id.chatMemberList_IconImgView);
		ImageView chatMemberList_StarImgView = (ImageView)view.findViewById(R.id.chatMemberList_StarImgView);
		TextView chatMemberList_NameTextView = (TextView)view.findViewById(R.id.chatMemberList_NameTextView);
		
		// The icon is measured only until a non-zero size is found; if it measures 0, measuring is
		// retried on the next row.
		if (this.photoFrameWidth == 0 || this.photoFrameHeight == 0) {
			chatMemberList_IconImgView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED));
			this.photoFrameWidth = chatMemberList_IconImgView.getMeasuredWidth();
			this.photoFrameHeight = chatMemberList_IconImgView.getMeasuredHeight();
			
			// iconParams is built only from a positive size; otherwise it stays null and the icon
			// layer keeps the size from its XML layout.
			if (this.photoFrameWidth > 0 && this.photoFrameHeight > 0) {
				this.iconParams = new LinearLayout.LayoutParams(this.photoFrameWidth, this.photoFrameHeight);
				this.iconParams.gravity = Gravity.CENTER;
			}
		}
		
		// The position indexes the same shared list whose size getCount reports, so the list must
		// not shrink between the count and this call.
		ChatMemberDataClass MemberData = StreamDefine.chatMemberDataList.get(position);
		String chatIconUrl = MemberData.memberImgUrl;
		String chatName = MemberData.memberName;
		String chatID = MemberData.memberID;
		
		if (this.iconParams != null) {
			chatMemberList_IconImgViewLayer.setLayoutParams(this.iconParams);
		}
		
		if(Define.IsEmpty(chatIconUrl)){
			chatIconUrl = "drawable://" + R.drawable.chat_participants_profile;
			ImageLoader.getInstance().displayImage(chatIconUrl, chatMemberList_IconImgView);
		}
		else{
			// Remote icons are stretched to the view, kept in neither memory nor disk cache, and
			// replaced by the default profile image if loading fails.
			DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(false).cacheOnDisk(false)
		            .showImageOnFail(R.drawable.chat_participants_profile)
		            .bitmapConfig(Bitmap.Config.ARGB_8888)
		            .build();
			ImageLoader.getInstance().displayImage(chatIconUrl, chatMemberList_IconImgView, options);
		}
		
		// The star shows only for the stream owner's row; it is set to GONE in the other case
		// because a recycled row may still have it visible.
		if(StreamDefine.streamOwnerID.equals(chatID)){
			chatMemberList_StarImgView.setVisibility(View.VISIBLE);
		}
		else{
			chatMemberList_StarImgView.setVisibility(View.GONE);
		}
		
		chatMemberList_NameTextView.setText(chatName);
		
		return view;
	}

	@Override
	public int getCount() {
		// The row count follows the shared member list at the moment the list view asks for it.
		return StreamDefine.chatMemberDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
