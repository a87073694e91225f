/*
 * Supplies the thumbnail cells for the album grid from a list of image file paths. The constructor
 * fixes the cell size, slightly smaller than the grid's column width, and the image options used
 * for every cell. getView reuses or inflates a cell, sizes it and has the Universal Image Loader
 * load the file at that position asynchronously. It marks the cell selected when its index equals
 * mSelect. AlbumView replaces the path list from outside, and getCount follows its size.
 */
package com.nortenix.app.subview.gallery.album;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;

// 앨범 그리드 뷰 아답터
public class AlbumGridViewAdapter extends BaseAdapter {

    Context context;
    /**
     * Index of the selected cell; it stays 0 until setSelect is called, so the first cell starts
     * selected.
     */
    int                       mSelect          = 0                ;
    int                       columnSize       = 0                ;
    ArrayList<String>	      cellThumbnailPathList 	= new ArrayList<String>() ;
    FrameLayout.LayoutParams  coverParam       = null             ;
    DisplayImageOptions       coverOptions     = null             ;

    public AlbumGridViewAdapter(Context con){
        context = con ;
        cellThumbnailPathList.clear() ;
        if(Define.isChromeEmulator) {
            columnSize = (int)(BizCom.iDisGetHeight/8.0f);
        } else {
            columnSize = (int)(BizCom.iDisGetHeight/6.0f);
        }
        int padding = Define.DpToPixel ( 8 ) ;
        // Each cell is 8 dp smaller than the column on each axis and centered, leaving a gap
        // between thumbnails; e.g. a 200 px column with 8 dp at 16 px gives 184 px cells.
        coverParam = new FrameLayout.LayoutParams(columnSize-padding, columnSize-padding);
        coverParam.gravity = Gravity.CENTER;
        // Thumbnails are kept in neither the memory nor the disk cache; a failed load shows the
        // no_s01 drawable.
        coverOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnFail(R.drawable.no_s01)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    void dealloc(){
        // After setGridViewAdapterFrame this list is the same instance AlbumView holds, so
        // clearing it empties both.
        if(cellThumbnailPathList != null)
        { cellThumbnailPathList.clear(); }
    }

    @Override
    @SuppressLint({"InflateParams", "DefaultLocale"})
    public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;

        if (convertView == null) {
            new View(context);
            view = inflater.inflate(R.layout.gallery_album_view_adapter, null);
        }

        FrameLayout albumAdapterMainLayer = (FrameLayout)view.findViewById(R.id.albumAdapterMainLayer) ;
        FrameLayout layout   = (FrameLayout)view.findViewById(R.id.albumAdapterSubLayer) ;
        ImageView albumAdapterThumbnailImg = (ImageView)view.findViewById(R.id.albumAdapterThumbnailImg) ;

        albumAdapterMainLayer.setLayoutParams(coverParam);
        albumAdapterMainLayer.setTag(position);

        String imagePath = cellThumbnailPathList.get(position);
        if(!Define.IsEmpty(imagePath)) {
            String imageUrl = ImageDownloader.Scheme.FILE.wrap(imagePath);
            ImageLoader.getInstance().displayImage(imageUrl, albumAdapterThumbnailImg, coverOptions);

            if (mSelect == position) {
                albumAdapterMainLayer.setSelected(true);
            } else {
                albumAdapterMainLayer.setSelected(false);
            }
        }

        return view;
    }

    // 선택 인덱스 설정.
    void setSelect(int _selectIndex ) { mSelect = _selectIndex ; }

    @Override
    public int getCount() {
        return cellThumbnailPathList.size();
    }

    @Override
    public Object getItem(int position) {
        return cellThumbnailPathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
