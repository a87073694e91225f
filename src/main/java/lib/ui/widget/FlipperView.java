/*
 * A ViewFlipper subclass that inflates a layout holding an inner flipper and a page indicator,
 * loads the given page layouts into that inner flipper, and turns horizontal swipes into page
 * changes. initViewData must run before any touch arrives, because dispatchTouchEvent and
 * updateIndexes use the views it looks up. currentIndex tracks the shown page, and after each flip
 * updateIndexes redraws the indicator and reports the index to an optional listener. Fewer than 20
 * pages get dot images; 20 or more get a "current / max" text.
 */
package lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nortenix.app.scrapbook.R;

import java.util.List;

public class FlipperView extends ViewFlipper{
	
	/**
	 * Inner flipper found in the inflated layout; pages go into it, not into this view directly.
	 */
	ViewFlipper flipper;
	/**
	 * X positions of the last down and up events, compared on up to decide the swipe direction.
	 */
	float downX;
	float upX;
	
	FrameLayout infoTextLayout;
	LinearLayout infoImgLayout;
	TextView infoPageText;
	TextView infoMaxPageText;
	ImageView[] infoImgView;
	
	/**
	 * Zero-based index of the shown page, changed only together with showNext or showPrevious so
	 * it stays in step with the inner flipper.
	 */
	int currentIndex = 0;
	/**
	 * Page count, not the last index; the last valid index is maxIndex-1.
	 */
	int maxIndex = 0;
	
	public FlipperView(Context context) {
		super(context);
	}
	public FlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Only empties the inner flipper; the null check covers a call made before initViewData.
	 */
	public void dealloc(){
		if(flipper != null){
			flipper.removeAllViews();
		}
	}
	public void initViewData(Context context, List<LinearLayout> _tutoList){
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated layout becomes a child of this view and the
		// lookups below search inside it.
		View view = inflater.inflate(R.layout.flipperview, this, true);
		flipper = (ViewFlipper) view.findViewById(R.id.flipper);
		infoTextLayout = (FrameLayout) view.findViewById(R.id.infoTextLayout);
		infoPageText = (TextView) view.findViewById(R.id.infoPageText);
		infoMaxPageText = (TextView) view.findViewById(R.id.infoMaxPageText);
		infoImgLayout = (LinearLayout)findViewById(R.id.infoImgLayout);
		
		currentIndex = 0;
		maxIndex = _tutoList.size();
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Few pages get dot indicators, many pages get a "current / max" text indicator
		if(maxIndex < 20){
			// The array exists only in dot mode; in text mode updateIndexes never reads it because
			// infoImgLayout is GONE.
			infoImgView = new ImageView[maxIndex];
			infoTextLayout.setVisibility(View.GONE);
			infoImgLayout.setVisibility(View.VISIBLE);
		}else{
			infoTextLayout.setVisibility(View.VISIBLE);
			infoImgLayout.setVisibility(View.GONE);
		}
		for(int i = 0; i < maxIndex; i++){
			// The visibility chosen above serves as the mode flag; for example 5 pages give 5 dots
			// with the first one on.
			if(infoImgLayout.getVisibility() == View.VISIBLE){
				infoImgView[i] = new ImageView(context);
				if(i == currentIndex){
					infoImgView[i].setImageResource(R.layout.circle_on);
				}else{
					infoImgView[i].setImageResource(R.layout.circle_off);
				}
				infoImgView[i].setPadding(10, 10, 10, 10);
				infoImgLayout.addView(infoImgView[i], lp);
			}

			flipper.addView(_tutoList.get(i));
		}
		if(infoTextLayout.getVisibility() == View.VISIBLE){
			// Text mode, for example 25 pages shows "1" and "25".
			infoPageText.setText(String.valueOf(currentIndex+1));
			infoMaxPageText.setText(String.valueOf(maxIndex));
		}
	}
	/**
	 * Called after every flip, so the listener hears about each page change but not about the
	 * initial page.
	 */
	void updateIndexes(){
		if(infoImgLayout.getVisibility() == View.VISIBLE){
			for(int i = 0; i < maxIndex; i++){
				if(i == currentIndex){
					infoImgView[i].setImageResource(R.layout.circle_on);
				}else{
					infoImgView[i].setImageResource(R.layout.circle_off);
				}
			}
		}
		if(infoTextLayout.getVisibility() == View.VISIBLE){
			infoPageText.setText(String.valueOf(currentIndex+1));
		}
		if(onDataListener != null){
			onDataListener.onResultUpdate(currentIndex);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			downX = event.getX();
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){

		}else if(event.getAction() == MotionEvent.ACTION_UP){
			upX = event.getX();
			// Horizontal swipe of more than 100px flips the page
			if(Math.abs(downX - upX) > 100){
				if(upX < downX){
					flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out));
					// On the last page the animations are still set, but no flip happens and the
					// index stays.
					if(currentIndex < maxIndex-1){
						flipper.showNext();
						currentIndex++;
						updateIndexes();
					}
				}else if(upX > downX){
					flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out));
					if(currentIndex > 0){
						// A rightward swipe goes back one page, but not below index 0.
						flipper.showPrevious();
						currentIndex--;
						updateIndexes();
					}
				}
			}
		}
		// super is never called, so child views never receive touch events; this view consumes
		// every event itself.
		return true;
	}
	/**
	 * Only one listener is kept; setting a new one replaces the old one, and null turns callbacks
	 * off.
	 */
	private OnDataListener onDataListener = null;
	public void setOnDataListener( OnDataListener listener ){
		this.onDataListener = listener;
	}
	public interface OnDataListener{
		void onResultUpdate(int index);
	}
}
