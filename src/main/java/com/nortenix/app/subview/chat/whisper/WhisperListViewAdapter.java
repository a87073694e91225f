/*
 * Builds the rows of a list for choosing whisper recipients from the chat members in
 * StreamDefine.chatMemberDataList, leaving out the member whose ID equals
 * StreamDefine.streamSendID. The constructor and initCellData rebuild whisperMemberDataList and
 * mark members found in the given send list as checked. searchCellData rebuilds the list filtered
 * by name, and changeCelldata replaces one row. Each change calls notifyDataSetChanged, so the
 * list asks again through getCount and getView, which binds the icon, owner star, check state and
 * name. In name search, a Hangul initial consonant in the query also matches any syllable that
 * starts with it.
 */
package com.nortenix.app.subview.chat.whisper;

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

import java.util.ArrayList;

public class WhisperListViewAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<WhisperMemberDataClass> whisperMemberDataList = new ArrayList<WhisperMemberDataClass>();
	
	/**
	 * Icon size is measured once in getView and then shared by all rows; zero means not yet
	 * measured, so measuring is tried again on the next row.
	 */
	int photoFrameWidth = 0;
	int photoFrameHeight = 0;
	
	FrameLayout.LayoutParams coverParams = null;
	LinearLayout.LayoutParams iconParams = null;
	
	final char HANGUL_BEGIN_UNICODE = 44032; // 가
	final char HANGUL_LAST_UNICODE = 55203; // 힣	
	/**
	 * Dividing a syllable's offset from 가 by 588 gives its index into INITIAL_SOUND, since 588
	 * syllables (21 vowels times 28 finals) share each initial consonant.
	 */
	final char HANGUL_BASE_UNIT = 588; // 각자음 - 가, 나, 다, ...
	final char[] INITIAL_SOUND = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139,
			0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149,
			0x314a, 0x314b, 0x314c, 0x314d, 0x314e }; // ㄱ, ㄲ, ㄴ, ...
	
	public WhisperListViewAdapter(Context con, ArrayList<WhisperSendDataClass> _whisperSendList) {
		super();
		context = con;
		initCellData(_whisperSendList);
	}
	
	void dealloc() {
		
	}
	
	void initCellData(ArrayList<WhisperSendDataClass> _whisperSendList) {
		whisperMemberDataList.clear();
		for(ChatMemberDataClass memberData : StreamDefine.chatMemberDataList){
			String whisperID = memberData.memberID;
			String whisperName = memberData.memberName;
			String whisperImgUrl = memberData.memberImgUrl;
			
			// Each other member gets a row, checked when any entry of _whisperSendList has the
			// same memberID; a null or empty list leaves every row unchecked.
			if(!StreamDefine.streamSendID.equals(whisperID)){
				boolean isFind = false;
				if(_whisperSendList != null && _whisperSendList.size() > 0){
					for(WhisperSendDataClass whisperSendData: _whisperSendList){
						if(whisperSendData.memberID.equals(whisperID)){
							isFind = true;
						}
					}
				}
				
				if(isFind){
                    whisperMemberDataList.add(new WhisperMemberDataClass(whisperID, whisperName, whisperImgUrl, true));
                } else {
                    whisperMemberDataList.add(new WhisperMemberDataClass(whisperID, whisperName, whisperImgUrl, false));
                }
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * position must be a valid index, because ArrayList.set throws otherwise; the row gets a new
	 * object rather than an edited one.
	 */
	public void changeCelldata(String whisperID, String whisperName, String whisperImgPath, boolean isCheck, int position){
		whisperMemberDataList.set(position, new WhisperMemberDataClass(whisperID, whisperName, whisperImgPath, isCheck));
		notifyDataSetChanged();
	}
	
	void searchCellData(String search){
		// An empty query restores the full list through initCellData(null), and a non-empty one
		// builds only matching rows, so in both cases every row comes back unchecked.
		if(Define.IsEmpty(search)){
			initCellData(null);
		} else {
			whisperMemberDataList.clear();
			for(ChatMemberDataClass memberData : StreamDefine.chatMemberDataList){
				String whisperID = memberData.memberID;
				String whisperName = memberData.memberName;
				String whisperImgUrl = memberData.memberImgUrl;
				
				if(matchString(whisperName, search) && !StreamDefine.streamSendID.equals(whisperID)) {
                    whisperMemberDataList.add(new WhisperMemberDataClass(whisperID, whisperName, whisperImgUrl, false));
                }
			}
			notifyDataSetChanged();
		}
	}
	
	// Substring match where an initial consonant in the search also matches a Hangul syllable starting with it
	@SuppressWarnings("unused")
	boolean matchString(String value, String search) {
		// Each start i from 0 to seof is tried, and the inner loop breaks at the first mismatch,
		// so t reaches slen only on a full match. For value "홍길동" and search "ㄱㄷ": at i=0 홍 starts
		// with ㅎ and breaks; at i=1 길 gives ㄱ and 동 gives ㄷ, so t is 2 and it returns true.
		int t = 0;
		int seof = value.length() - search.length();
		int slen = search.length();
		// A query longer than the name can never match.
		if (seof < 0)
			return false;
		for (int i = 0; i <= seof; i++) {
			for (t = 0; t < slen; t++) {
				if (isInitialSound(search.charAt(t)) && isHangul(value.charAt(i + t))) {
					if (getInitialSound(value.charAt(i + t)) != search.charAt(t))
						break;
				} else if (value.charAt(i + t) != search.charAt(t)) {
					break;
				}
			}
 
			// An empty query has slen 0, so it matches at i=0.
			if (t == slen)
				return true;
		}
		return false;
	}
 

	@SuppressWarnings("unused")
	boolean isInitialSound(char searchar) {
		for (char c : INITIAL_SOUND) {
			if (c == searchar) {
				return true;
			}
		}
		return false;
	}
 
	@SuppressWarnings("unused")
	char getInitialSound(char c) {
		// The caller must first check isHangul, or index falls outside INITIAL_SOUND. For example,
		// 나 is 45208, so the offset is 1176 and 1176/588 is 2, which gives INITIAL_SOUND[2], ㄴ.
		int hanBegin = (c - HANGUL_BEGIN_UNICODE);
		int index = hanBegin / HANGUL_BASE_UNIT;
		return INITIAL_SOUND[index];
	}
 
	@SuppressWarnings("unused")
	boolean isHangul(char c) {
		return HANGUL_BEGIN_UNICODE <= c && c <= HANGUL_LAST_UNICODE;
	}
	
	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View cellView = convertView;
		// A recycled row view is bound again in place; only a new row inflates the layout.
		if( convertView == null )
		{
			cellView = new View( context );
			cellView = inflater.inflate(R.layout.whisper_memberlistview_adapter, null);
		}
		
		FrameLayout whisperMemberList_MainLayer = (FrameLayout)cellView.findViewById(R.id.whisperMemberList_MainLayer);
		ImageView whisperMemberList_CheckImgView = (ImageView)cellView.findViewById(R.id.whisperMemberList_CheckImgView);
		FrameLayout whisperMemberList_IconImgViewLayer = (FrameLayout)cellView.findViewById(R.id.whisperMemberList_IconImgViewLayer);
		ImageView whisperMemberList_IconImgView = (ImageView)cellView.findViewById(R.id.whisperMemberList_IconImgView);
		ImageView whisperMemberList_StarImgView = (ImageView)cellView.findViewById(R.id.whisperMemberList_StarImgView);
		TextView whisperMemberList_NameTextView = (TextView)cellView.findViewById(R.id.whisperMemberList_NameTextView);
		
		whisperMemberList_MainLayer.setTag(position);
		
		// An UNSPECIFIED measure gives the icon's own size from the layout. iconParams stays null
		// until both sizes are positive, and is then put on the icon layer of every row.
		if(photoFrameWidth == 0 || photoFrameHeight == 0){
			whisperMemberList_IconImgView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
			photoFrameWidth = whisperMemberList_IconImgView.getMeasuredWidth();
			photoFrameHeight = whisperMemberList_IconImgView.getMeasuredHeight();
			if(photoFrameWidth > 0 && photoFrameHeight > 0){
				iconParams = new LinearLayout.LayoutParams(photoFrameWidth, photoFrameHeight);
				iconParams.gravity = Gravity.CENTER;
			}
		}
		
		WhisperMemberDataClass whisperMemberData = whisperMemberDataList.get(position);
		String whisperID = whisperMemberData.memberID;
		String whisperName = whisperMemberData.memberName;
		String whisperImgUrl = whisperMemberData.memberImgUrl;
		boolean isWhisperCheck = whisperMemberData.isMemberCheck;
		
		if(iconParams != null)
            whisperMemberList_IconImgViewLayer.setLayoutParams(iconParams);
		
		if(Define.IsEmpty(whisperImgUrl)) {
			whisperImgUrl = "drawable://" + R.drawable.chat_private_list;
			ImageLoader.getInstance().displayImage(whisperImgUrl, whisperMemberList_IconImgView);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.cacheInMemory(false)
			.cacheOnDisk(false)
			.showImageOnFail(R.drawable.chat_private_list)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();
			
			ImageLoader.getInstance().displayImage(whisperImgUrl, whisperMemberList_IconImgView, options);
		}
		
		// 방장
		if(StreamDefine.streamOwnerID.equals(whisperID)){
			whisperMemberList_StarImgView.setVisibility(View.VISIBLE);
		} else {
			whisperMemberList_StarImgView.setVisibility(View.GONE);
		}
		
		// Selected state is set on both branches for the same reason, so a reused row never shows
		// another member's check.
		if(isWhisperCheck){
			whisperMemberList_CheckImgView.setSelected(true);
		} else {
			whisperMemberList_CheckImgView.setSelected(false);
		}
		
		whisperMemberList_NameTextView.setText(whisperName);
		
		return cellView;
	}

	@Override
	public int getCount() {
		return whisperMemberDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return whisperMemberDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same ID, 0.
		return 0;
	}
}
