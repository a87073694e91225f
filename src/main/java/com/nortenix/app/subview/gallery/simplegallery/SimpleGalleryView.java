/*
 * Shows a strip of sample images bundled as assets and grouped in the category folders listed in
 * SIMPLE_GALLERY_IMAGE_PATH. OnInit inflates the layout and adds a SimpleGalleryGridView with its
 * adapter. It sizes the strip to one cell's height and converts the grid's position callback into
 * a path callback. Callers pick a category with loadSimpleGalleryImagePathData, then call
 * setGridViewAdapterFrame so the grid widens to the new item count and rebinds. Each category's
 * list is read once from its iconPath.txt and kept.
 */
package com.nortenix.app.subview.gallery.simplegallery;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class SimpleGalleryView extends FrameLayout {

	FrameLayout simpleGalleryGridViewMainLayer;
	HorizontalScrollView simpleGalleryScrollView;
	FrameLayout simpleGalleryGridViewLayer;
	SimpleGalleryGridView simpleGalleryGridView;
	ProgressBar simpleGalleryProgressBar;

	SimpleGalleryGridViewAdapter simpleGalleryGridViewAdapter = null;

	// Asset file paths for simple gallery
	final String[] SIMPLE_GALLERY_IMAGE_PATH = {
			"Sample Gallery/Backgrounds & Templates",
			"Sample Gallery/Classroom Tools",
			"Sample Gallery/Geography",
			"Sample Gallery/Graphic Design & Art",
			"Sample Gallery/Health",
			"Sample Gallery/History & Social Studies",
			"Sample Gallery/Literature & Language Arts",
			"Sample Gallery/Mathematics",
			"Sample Gallery/Music & Theatre",
			"Sample Gallery/Science",
			"Sample Gallery/Sports & Games",
	};
	/**
	 * Holds one list per category that produced entries; a category with no entries is dropped, so
	 * later indexes shift relative to SIMPLE_GALLERY_IMAGE_PATH.
	 */
	ArrayList<ArrayList<String>> simpleGalleryImagePathLists = null;

	public SimpleGalleryView(Context con) {

		super(con);

		// In the layout editor, inflation, asset reading and image loader setup are skipped.
		if (!isInEditMode())
			OnInit(con);
	}

	public SimpleGalleryView(Context con, AttributeSet attributeSet) {

		super(con, attributeSet);

		if (!isInEditMode())
			OnInit(con);
	}

	private void OnInit(Context con) {

		// With a null context every child field stays null, and later calls on this view then
		// throw NullPointerException.
		if (con != null) {

			LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.gallery_simple_gallery_view, this, true);

			// get layout
			simpleGalleryGridViewMainLayer = (FrameLayout) findViewById(R.id.simpleGalleryGridViewMainLayer);
			simpleGalleryScrollView = (HorizontalScrollView) findViewById(R.id.simpleGalleryScrollView);

			simpleGalleryGridViewLayer = (FrameLayout) findViewById(R.id.simpleGalleryGridViewLayer);
			simpleGalleryProgressBar = (ProgressBar) findViewById(R.id.simpleGalleryProgressBar);

			// Set gallery adapter
			simpleGalleryGridView = new SimpleGalleryGridView(getContext());
			simpleGalleryGridViewAdapter = new SimpleGalleryGridViewAdapter(getContext());
			simpleGalleryGridView.setAdapter(simpleGalleryGridViewAdapter);
			simpleGalleryGridViewLayer.addView(simpleGalleryGridView);

			// The strip height equals one cell size: a 1200 px display gives 150 px in emulator
			// mode and 200 px otherwise, matching the grid's column width.
			if (Define.isChromeEmulator) {

				// Chrome html emulator
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (BizCom.iDisGetHeight / 8.0f));
				simpleGalleryGridViewMainLayer.setLayoutParams(params);

				// initWithFrame runs after addView and replaces the params addView assigned with
				// FrameLayout params, matching the FrameLayout parent.
				simpleGalleryGridView.initWithFrame();

			} else {

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (BizCom.iDisGetHeight / 6.0f));
				simpleGalleryGridViewMainLayer.setLayoutParams(params);

				simpleGalleryGridView.initWithFrame();
			}

			// set list listener
			setItemListener();
		}
	}

	/*
	 * asset load resource data method
	 */
	public void loadSimpleGalleryImagePathData(int _select) {

		// The first call reads every category at once; later calls only switch the adapter's list.
		if (simpleGalleryImagePathLists == null) {

			simpleGalleryImagePathLists = new ArrayList<ArrayList<String>>();

			AssetManager assetMgr = getContext().getAssets();
			for (int i1 = 0; i1 < SIMPLE_GALLERY_IMAGE_PATH.length; i1++) {

				String rootPath = SIMPLE_GALLERY_IMAGE_PATH[i1];
				ArrayList<String> tempImagePathList = new ArrayList<String>();

				InputStream is = null;
				try {
					is = assetMgr.open(rootPath + "/iconPath.txt");

					if (is != null) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));

						for (;;) {
							String filePath = reader.readLine();
							if (filePath == null)
								break;

							// Each line of the file names an image inside the category folder: a
							// line " a.png " under Health becomes "Sample Gallery/Health/a.png".
							tempImagePathList.add(rootPath + "/" + filePath.trim());
						}

					}

				} catch (IOException e) {

					// On a read error, the lines read before it are kept and the category is still
					// added if it has any.
					Log.e("error", "AssetManager Error==>" + e);

				} finally {
					// Always closes the stream; errors from close are ignored.
					if (is != null)
						try {
							is.close();
						} catch (Exception e) {
						}
				}

				if (tempImagePathList.size() > 0)
					simpleGalleryImagePathLists.add(tempImagePathList);
			}
		}

		simpleGalleryGridViewAdapter.cellThumbnailPathList.clear();
		// _select indexes the loaded lists, not the folder array, and an index out of range throws
		// IndexOutOfBoundsException. The adapter is not notified here, so setGridViewAdapterFrame
		// must follow.
		simpleGalleryGridViewAdapter.cellThumbnailPathList.addAll(simpleGalleryImagePathLists.get(_select));
	}

	/*
	 * setter method
	 */
	public void setGridViewAdapterFrame() {
		// Detaching the adapter, resizing, then attaching it again makes the grid rebuild its
		// cells with the new count and width.
		simpleGalleryGridView.setAdapter(null);
		simpleGalleryGridView.setColumnWithFrame(simpleGalleryGridViewAdapter.cellThumbnailPathList.size());
		simpleGalleryGridView.setAdapter(simpleGalleryGridViewAdapter);
	}

	/*
	 * getter method
	 */
	public int getCount() {
		// Count of the category currently loaded into the adapter.
		return simpleGalleryGridViewAdapter.getCount();
	}

	/*
	 * progress method
	 */
	public void showSimpleGalleryLoadingProgress() {

		// Shows an indeterminate spinner until stopSimpleGalleryLoadingProgress hides it.
		simpleGalleryProgressBar.setVisibility(View.VISIBLE);
		simpleGalleryProgressBar.setIndeterminate(true);
	}

	public void stopSimpleGalleryLoadingProgress() {

		simpleGalleryProgressBar.setVisibility(View.GONE);
		simpleGalleryProgressBar.setIndeterminate(false);
	}

	/*
	 * grid view item touch listener
	 */
	void setItemListener() {

		// Converts the grid's item position into the path at that index of the current list, so
		// the list must not change between the touch and the callback.
		simpleGalleryGridView.setOnDataListener(new SimpleGalleryGridView.OnDataListener() {
			@Override
			public void onResultSelectImage(int _position, int rawX, int rawY) {
				// With no listener set, the drag is ignored.
				if (mDataListener != null)
					mDataListener.onResultSelectImage(simpleGalleryGridViewAdapter.cellThumbnailPathList.get(_position), rawX, rawY);
			}
		});
	}

	private OnDataListener mDataListener = null;

	public void setOnDataListener(OnDataListener _onDataListener) {
		mDataListener = _onDataListener;
	}

	/**
	 * Receives the asset-relative path of the chosen image and the raw screen coordinates of the
	 * drag event that chose it.
	 */
	public interface OnDataListener {
		void onResultSelectImage(String _filePath, int rawX, int rawY);
	}
}
