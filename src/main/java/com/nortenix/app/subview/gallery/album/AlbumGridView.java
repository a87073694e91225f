/*
 * A grid set up to show album thumbnails in one horizontal row and to let the user pull an image
 * out by dragging downward. initWithFrame sets a cell width of a sixth of the screen height, or an
 * eighth when Define.isChromeEmulator is set. setColumnWithFrame then sizes the grid to hold every
 * item in a single row. onTouchEvent watches the start of each drag and reports the item under the
 * down point through OnDataListener when the finger leaves the grid's bottom.
 */
package com.nortenix.app.subview.gallery.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

// 앨범 그리드 뷰
public class AlbumGridView extends GridView {

	int		columnSize 							= 0 ;
	int		spacingWid							= 0	;
	int		spacingHei							= 0	;
	int		paddingWid							= 0	;
	int		paddingHei							= 0	;
	int     downX 			 					= 0 ;
	int     downY 			 					= 0 ;
	int		touchCnt 							= 0	;
	/**
	 * Latest scroll state reported by the list, written by mScrollListener.
	 */
	int			mScrollState 		= 0 ;
	private   AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mScrollState = scrollState;
		}
	};

	public AlbumGridView(Context context) {
		super(context);
	}

	public void initWithFrame() {
		setOnScrollListener(mScrollListener);
		if(Define.isChromeEmulator) {
			// Must match the cell size used by AlbumGridViewAdapter and the row height set by
			// AlbumView.
			columnSize = (int)(BizCom.iDisGetHeight/8.0f);
		} else {
			columnSize = (int)(BizCom.iDisGetHeight/6.0f);
		}
		paddingWid = Define.DpToPixel( 4 ) ;
		paddingHei = Define.DpToPixel( 0 ) ;
		this.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		this.setPadding(paddingWid, paddingHei, paddingWid, paddingHei);
		this.setVerticalScrollBarEnabled(false);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
		setLayoutParams(params);
		setSelector(R.drawable.pageview_list_selector);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setColumnWidth(columnSize);
		setNumColumns(0);
	}

	public void setColumnWithFrame(int _columnSize) {
		// Width is cell width times item count, e.g. a 200 px cell and 30 items give 6000 px in 30
		// columns; zero items give zero width.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( columnSize * _columnSize, FrameLayout.LayoutParams.MATCH_PARENT );
		setLayoutParams(params);
		setNumColumns(_columnSize);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent evt) {
		int eventAction = evt.getAction();
		int touchX 		= (int)evt.getX(0);
		int touchY 		= (int)evt.getY(0);

		switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				touchCnt = 0 ;
				downX 	 = touchX ;
				downY 	 = touchY ;
				break;
			case MotionEvent.ACTION_MOVE:
				// 그리드 아래로 끌어낸 경우 눌렀던 위치의 이미지 선택
				if(++touchCnt < 20 && touchY > getMeasuredHeight()) {
					int _position = pointToPosition(downX, downY);
					if(_position >= 0 && onDataListener != null) { onDataListener.onResultSelectImage( _position ,  (int)evt.getRawX() ,  (int)evt.getRawY() ) ; }
					// Blocks further triggers until the next ACTION_DOWN resets the count.
					touchCnt = 20 ;
					return true;
				}
				break;
			default:
				break;
		}

		return super.onTouchEvent(evt);
	}

	// 리스너 설정.
	public void setOnDataListener(OnDataListener listener) {
		onDataListener = listener;
	}

	private OnDataListener onDataListener = null;
	// 리스너 interface
	public interface OnDataListener  { void onResultSelectImage(final int _position , final int touchX ,  final int touchY ); }

}
