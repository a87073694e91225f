/*
 * Builds one chat bubble row per message from the shared StreamDefine.streamChatDataList by
 * position. Each row switches between the user's own layout and another member's layout. Own
 * messages show the text and an optional line of whisper recipients. Other members' messages show
 * an icon, an owner star, a sender line that also names the whisper targets, and a bubble whose
 * background and text color mark a whisper. The icon frame size is measured once from the first
 * row and reused for every later row through cached layout params.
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

import java.util.List;

public class MenuChatListViewAdapter extends BaseAdapter {
	Context context;
	
	public MenuChatListViewAdapter(Context con) {
		this.context = con;
	}
	
	void dealloc() {}
	
	/**
	 * Cached icon size; 0 means not measured yet. It is shared by all rows this adapter builds.
	 */
	int photoFrameWidth = 0;
	int photoFrameHeight = 0;
	LinearLayout.LayoutParams coverParams = null;
	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
		View view = convertView;
		// A recycled row keeps its old visibility, text and colors, so each branch below resets
		// every view it uses.
		if(view == null) {
			view = new View(this.context);
			view = inflater.inflate(R.layout.chatgridview_adapter, null);
		}
		
		LinearLayout chatMemberLayer = (LinearLayout)view.findViewById(R.id.chatMemberLayer);
		FrameLayout chatMemberIconImgViewLayer = (FrameLayout)view.findViewById(R.id.chatMemberIconImgViewLayer);
		ImageView chatMemberIconImgView = (ImageView)view.findViewById(R.id.chatMemberIconImgView);
		ImageView chatMemberStarImgView = (ImageView)view.findViewById(R.id.chatMemberStarImgView);
		TextView chatMemberNameTextView = (TextView)view.findViewById(R.id.chatMemberNameTextView);
		FrameLayout chatMemberChatingTextLayer = (FrameLayout)view.findViewById(R.id.chatMemberChatingTextLayer);
		TextView chatMemberChatingTextView = (TextView)view.findViewById(R.id.chatMemberChatingTextView);
		LinearLayout chatMyLayer = (LinearLayout)view.findViewById(R.id.chatMyLayer);
		TextView chatMyChatingTextView = (TextView)view.findViewById(R.id.chatMyChatingTextView);
		FrameLayout chatMyWhisperNameTextLayer = (FrameLayout)view.findViewById(R.id.chatMyWhisperNameTextLayer);
		TextView chatMyWhisperNameTextView = (TextView)view.findViewById(R.id.chatMyWhisperNameTextView);
		
		// Measuring repeats on each call until a non-zero size is found; coverParams stays null
		// until then.
		if (this.photoFrameWidth == 0 || this.photoFrameHeight == 0) {
			chatMemberIconImgView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED));
			this.photoFrameWidth = chatMemberIconImgView.getMeasuredWidth();
			this.photoFrameHeight = chatMemberIconImgView.getMeasuredHeight();
			
			if (this.photoFrameWidth > 0 && this.photoFrameHeight > 0) {
				this.coverParams = new LinearLayout.LayoutParams(this.photoFrameWidth, this.photoFrameHeight);
				this.coverParams.gravity = Gravity.CENTER;
			}
		}
		
		// The position must be within the shared list that getCount sized.
		ChatDataClass ChatData = StreamDefine.streamChatDataList.get(position);
		boolean isMyChatText = ChatData.isMyChatText;
		String chatIconUrl = ChatData.chatIconUrl;
		String chatName = ChatData.chatName;
		String chatID = ChatData.chatID;
		List<String> chatWhisperNameList = ChatData.whisperNameList;
		String chatText = ChatData.chatText;
		
		// Own messages show only chatMyLayer; the member layer is hidden so a recycled row does
		// not show both.
		if(isMyChatText){ // 내채팅
			chatMyLayer.setVisibility(View.VISIBLE);
			chatMemberLayer.setVisibility(View.GONE);
			
			chatMyChatingTextView.setText(chatText);
			
			if(chatWhisperNameList != null && chatWhisperNameList.size() > 0){ // 귓속말
				chatMyWhisperNameTextLayer.setVisibility(View.VISIBLE);
				
				String whisperName = "";
				// Each non-empty name longer than 6 characters is cut to 6 plus "..", and " ," is
				// added after every name except the last index. For ["Alexander","Bo"] this gives
				// "Alexan.. ,Bo". An empty name is skipped with its separator, so ["Bo",""] gives
				// "Bo ,".
				for(int i=0; i<chatWhisperNameList.size(); i++){
					String chatWhisperName = chatWhisperNameList.get(i);
					
					if(!Define.IsEmpty(chatWhisperName)){
						if(chatWhisperName.length() > 6){
							whisperName += chatWhisperName.substring(0, 6) + "..";
						}
						else{
							whisperName += chatWhisperName;
						}
						
						if(chatWhisperNameList.size() > 0 && i < chatWhisperNameList.size()-1){
							whisperName += " ,";
						}
					}
				}
				
				chatMyWhisperNameTextView.setText(whisperName);
			}
			else{ // 일반채팅
				// The text is cleared as well as hidden, so a recycled whisper row does not keep
				// old names.
				chatMyWhisperNameTextLayer.setVisibility(View.GONE);
				chatMyWhisperNameTextView.setText("");
			}
		}
		else{ // 상대채팅
			// Other members' messages show only chatMemberLayer.
			chatMyLayer.setVisibility(View.GONE);
			chatMemberLayer.setVisibility(View.VISIBLE);
			
			// When the icon size could not be measured, the icon layer keeps its XML size.
			if (this.coverParams != null) {
				chatMemberIconImgViewLayer.setLayoutParams(this.coverParams);
			}
			
			if(Define.IsEmpty(chatIconUrl)){
				chatIconUrl = "drawable://" + R.drawable.chat_participants_profile;
				ImageLoader.getInstance().displayImage(chatIconUrl, chatMemberIconImgView);
			}
			else{
				DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(false).cacheOnDisk(false)
						.showImageOnFail(R.drawable.chat_participants_profile)
			            .bitmapConfig(Bitmap.Config.ARGB_8888)
			            .build();
				ImageLoader.getInstance().displayImage(chatIconUrl, chatMemberIconImgView, options);
			}
			
			// The star marks the stream owner and is reset to GONE for everyone else because rows
			// are recycled.
			if(StreamDefine.streamOwnerID.equals(chatID)){
				chatMemberStarImgView.setVisibility(View.VISIBLE);
			}
			else{
				chatMemberStarImgView.setVisibility(View.GONE);
			}
			
			// The sender line becomes "sender --> targets", using the same truncation and
			// separator rules as above. For sender "Ann" and targets ["Bo"] it reads "Ann --> Bo".
			if(chatWhisperNameList != null && chatWhisperNameList.size() > 0){ // 귓속말
				String whisperName = chatName + " --> ";
				for(int i=0; i<chatWhisperNameList.size(); i++){
					String chatWhisperName = chatWhisperNameList.get(i);
					
					if(!Define.IsEmpty(chatWhisperName)){
						if(chatWhisperName.length() > 6){
							whisperName += chatWhisperName.substring(0, 6) + "..";
						}
						else{
							whisperName += chatWhisperName;
						}
						
						if(chatWhisperNameList.size() > 0 && i < chatWhisperNameList.size()-1){
							whisperName += " ,";
						}
					}
				}
				
				chatMemberNameTextView.setText(whisperName);
			}
			else{ // 일반채팅
				chatMemberNameTextView.setText(chatName);
			}
			
			// The same whisper test chooses the bubble: chat_ballon_03 with the whisper text color
			// for whispers, and chat_ballon_01 with the normal text color for other messages.
			if(chatWhisperNameList != null && chatWhisperNameList.size() > 0){ // 귓속말
				chatMemberChatingTextLayer.setBackgroundResource(R.drawable.chat_ballon_03);
				chatMemberChatingTextView.setTextColor(this.context.getResources().getColor(R.color.chat_whisper_text_color));
			}
			else{ // 일반채팅
				chatMemberChatingTextLayer.setBackgroundResource(R.drawable.chat_ballon_01);
				chatMemberChatingTextView.setTextColor(this.context.getResources().getColor(R.color.chat_text_color));
			}
			
			chatMemberChatingTextView.setText(chatText);
		}
		
		return view;
	}

	@Override
	public int getCount() {
		// The row count is read from the shared chat list each time the list view asks.
		return StreamDefine.streamChatDataList.size();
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
