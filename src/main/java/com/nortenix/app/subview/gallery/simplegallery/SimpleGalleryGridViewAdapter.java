/*
 * Supplies the grid's thumbnail cells from a list of asset-relative image paths held in
 * cellThumbnailPathList, which SimpleGalleryView clears and refills in place. Each cell's main
 * layer is given a square size of columnSize minus 8 dp, computed the same way as the grid's
 * column width. The image is loaded from the app's assets through Universal Image Loader with no
 * memory or disk cache. A cell is marked selected when its position equals mSelect.
 */
package com.nortenix.app.subview.gallery.simplegallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;

public class SimpleGalleryGridViewAdapter extends BaseAdapter {

	Context context;

	int mSelect = 0;
	/**
	 * Filled from outside; getCount and getView read it directly, so the grid must be re-bound
	 * after it changes.
	 */
	ArrayList<String> cellThumbnailPathList = new ArrayList<String>();

	FrameLayout.LayoutParams coverParam = null;
	DisplayImageOptions coverOptions = null;

	int columnSize = 0;

	public SimpleGalleryGridViewAdapter(Context con) {

		super();

		context = con;
		cellThumbnailPathList.clear();

		// calculate View Param
		if (Define.isChromeEmulator)
			columnSize = (int) (BizCom.iDisGetHeight / 8.0f);
		else
			columnSize = (int) (BizCom.iDisGetHeight / 6.0f);

		// With a 200 px column and 8 dp equal to 16 px at density 2, each cell is 184 px square,
		// leaving a margin inside its column.
		int padding = Define.DpToPixel(8);
		coverParam = new FrameLayout.LayoutParams(
				columnSize - padding,
				columnSize - padding);
		coverParam.gravity = Gravity.CENTER;

		// UniversalImageLoader
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inDither = true;
		option.inPreferQualityOverSpeed = true;
		option.inSampleSize = 1;
		// EXACTLY scales the decode to the target view size. With both caches off, each getView
		// reads the asset again, and a failed load shows no_s01.
		coverOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.showImageOnFail(R.drawable.no_s01)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
	}

	/**
	 * Empties the path list, so getCount then returns zero.
	 */
	void dealloc() {

		if (cellThumbnailPathList != null)
			cellThumbnailPathList.clear();
	}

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

	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = null;
		// Recycles convertView when given one; the inflated root gets no parent params, and the
		// main layer's size is set below for every cell.
		if (convertView == null) {
			view = new View(context);

			view = inflater.inflate(R.layout.gallery_simple_gallery_view_adapter, null);

		} else {
			view = convertView;

		}

		// Link View
		FrameLayout simpleGalleryAdapterMainLayer = (FrameLayout) view.findViewById(R.id.simpleGalleryAdapterMainLayer);
		FrameLayout simpleGalleryAdapterSubLayer = (FrameLayout) view.findViewById(R.id.simpleGalleryAdapterSubLayer);

		ImageView simpleGalleryAdapterThumbnailImg = (ImageView) view.findViewById(R.id.simpleGalleryAdapterThumbnailImg);

		// Change view size
		simpleGalleryAdapterMainLayer.setLayoutParams(coverParam);

		// Set View Tag
		simpleGalleryAdapterMainLayer.setTag(Integer.valueOf(position));

		String imagePath = cellThumbnailPathList.get(position);
		// The image and the selected state are set only for non-empty paths.
		if (!Define.IsEmpty(imagePath)) {
			// wrap prefixes the path with the assets scheme so the loader reads it from the app's
			// assets.
			String imageUrl = ImageDownloader.Scheme.ASSETS.wrap(imagePath);

			ImageLoader.getInstance().displayImage(imageUrl, simpleGalleryAdapterThumbnailImg, coverOptions);

			// Selection is set both ways because cells are recycled, and a reused cell would
			// otherwise keep an old highlight.
			if (mSelect == position)
				simpleGalleryAdapterMainLayer.setSelected(true);
			else
				simpleGalleryAdapterMainLayer.setSelected(false);

		}

		return view;
	}

	/*
	 * view setting
	 */

	// set select the item
	void setSelect(int _selectIndex) {
		// Takes effect the next time getView runs; nothing is redrawn here.
		mSelect = _selectIndex;
	}
}
