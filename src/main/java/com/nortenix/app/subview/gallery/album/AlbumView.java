/*
 * Shows the device's camera and picture-folder images as a single scrollable row of thumbnails and
 * reports an image when the user drags it down out of the row. OnInit builds the row: it inflates
 * the frame, creates the grid and its adapter, and sizes the row to one cell high. A caller then
 * runs loadAlbumImagePathData to query the media store into loadedPathList. Afterwards it calls
 * setGridViewAdapterFrame to give that list to the adapter and widen the grid; the progress
 * methods bracket this load. Grid selections arrive as positions and are turned into file paths
 * before they reach OnDataListener.
 */
package com.nortenix.app.subview.gallery.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;

// 앨범 뷰
public class AlbumView extends FrameLayout {

    FrameLayout		    albumGridViewMainLayer                      ;   // 메인 레이어
    HorizontalScrollView  albumScrollView                               ;   // 스크롤 뷰
    FrameLayout		    albumGridViewLayer                          ;   // 그리드 뷰 레이어
    AlbumGridView       albumGridView                               ;   // 그리드 뷰
    AlbumGridViewAdapter  albumGridViewAdapter = null                 ;   // 그리드 뷰 아답터
    private OnDataListener	mDataListener    = null                 ;   // DataListens
    ProgressBar		    albumProgressBar                            ;   // 프로그레스바
    ArrayList<String>   loadedPathList = new ArrayList<String>()    ;   // loadAlbumImagePathData's paths, handed to the adapter by setGridViewAdapterFrame

    // 앨범 뷰
    public AlbumView(Context con) {
        super(con);
        if(isInEditMode() == false) { OnInit( con ); }
    }

    // 앨범 뷰
    public AlbumView(Context con, AttributeSet attrs) {
        super(con, attrs);
        if(isInEditMode() == false) { OnInit( con ); }
    }

    // 초기화
    private void OnInit(Context con) {
        // 레이아웃 처리.
        if ( con != null ) {
            // 인플레이팅 처리.
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.gallery_album_view , this, true);

            albumGridViewMainLayer = (FrameLayout)findViewById(R.id.albumGridViewMainLayer);
            albumScrollView = (HorizontalScrollView)findViewById(R.id.albumScrollView);
            albumGridViewLayer = (FrameLayout)findViewById(R.id.albumGridViewLayer);
            albumProgressBar = (ProgressBar)findViewById(R.id.albumProgressBar) ;

            // 그리드 뷰 처리.
            albumGridView = new AlbumGridView(getContext());
            // The adapter and the grid derive the same cell size from BizCom.iDisGetHeight, so the
            // row height set below fits exactly one cell.
            albumGridViewAdapter = new AlbumGridViewAdapter( getContext() );
            albumGridView.setAdapter( albumGridViewAdapter );
            albumGridViewLayer.addView( albumGridView );

            // Row height is an eighth of the screen height with Define.isChromeEmulator and a
            // sixth otherwise, e.g. 1200 px gives 150 or 200 px.
            if(Define.isChromeEmulator) {
                LayoutParams params = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, (int)(BizCom.iDisGetHeight/8.0f));
                albumGridViewMainLayer.setLayoutParams(params);
                albumGridView.initWithFrame() ;
            } else {
                LayoutParams params = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, (int)(BizCom.iDisGetHeight/6.0f));
                albumGridViewMainLayer.setLayoutParams(params);
                albumGridView.initWithFrame() ;
            }

            setItemListener();
        }
    }

    // 이미지 리스트 정보 가져오기. Runs on a background thread, so the paths go into a new list
    // that the grid does not read until setGridViewAdapterFrame hands it over on the UI thread.
    public void loadAlbumImagePathData() {
        // Filled locally and published to loadedPathList only after the cursor is fully read, so a
        // query that throws leaves the previous list in place.
        ArrayList<String> pathList = new ArrayList<String>();
        // 설정
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        String selection = null;
        String[] selectionArgs = null;
        // Newest images come first, ordered by the time they were added to the media store.
        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " desc";
        Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        try {
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        // 커서 읽기.
        while(cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index);
            // Keeps only paths under a DCIM or Pictures folder, in any letter case; e.g.
            // /storage/emulated/0/DCIM/Camera/a.jpg is kept and /storage/emulated/0/Download/b.png
            // is dropped.
            if ( absolutePathOfImage != null && ( absolutePathOfImage.toLowerCase().contains( "/dcim/" ) || absolutePathOfImage.toLowerCase().contains( "/pictures/" ) ) ) {
                pathList.add(absolutePathOfImage);
            }
        }
        } finally {
        // Closed in finally, so the cursor is released even if reading throws.
        cursor.close();
        }
        loadedPathList = pathList;

    }

    // 그리드뷰 아답터 프레임 설정.
    public void setGridViewAdapterFrame() {
        // Detaching first keeps the grid from reading the list while it is swapped; reattaching
        // makes it rebuild every cell from the new list.
        albumGridView.setAdapter(null);
        albumGridViewAdapter.cellThumbnailPathList = loadedPathList;
        // Call loadAlbumImagePathData first; with the initial empty list the grid gets zero width.
        albumGridView.setColumnWithFrame(albumGridViewAdapter.cellThumbnailPathList.size());
        albumGridView.setAdapter(albumGridViewAdapter);
    }

    // 앨범카운트 가져오기.
    public int getCount() { return albumGridViewAdapter.getCount() ; }

    public void showAlbumLoadingProgress() { albumProgressBar.setVisibility(VISIBLE);  albumProgressBar.setIndeterminate(true); }

    public void stopAlbumLoadingProgress() {
        albumProgressBar.setVisibility(GONE);
        albumProgressBar.setIndeterminate(false);
    }

    // 리스너 처리.
    void setItemListener() {
        albumGridView.setOnDataListener(new AlbumGridView.OnDataListener() {
            @Override
            public void onResultSelectImage(int _position ,  final int touchX ,  final int touchY ) {
                // The position indexes the list the adapter holds, which is the one handed over by
                // setGridViewAdapterFrame.
                if(mDataListener != null) { mDataListener.onResultSelectImage(albumGridViewAdapter.cellThumbnailPathList.get(_position) ,  touchX,  touchY ) ;  }
            }
        });
    }

    // 리스너 설정.
    public void setOnDataListener(OnDataListener listener) {
        mDataListener = listener;
    }
    // 리스너
    public interface OnDataListener { public void onResultSelectImage(final String imagePath ,  final int touchX , final int touchY ); }

}
