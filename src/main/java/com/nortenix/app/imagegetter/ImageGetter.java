/*
 * Resolves the source name of each Html image tag to a resource id through Define, loads that
 * drawable and sets square bounds on it.
 */
package com.nortenix.app.imagegetter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nortenix.app.Common.Define;

public class ImageGetter implements Html.ImageGetter{

	Context mContext;
	int drawableSize = 0;
	public ImageGetter(Context con, int size) {
		mContext = con;
		drawableSize = size;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable d = null;
		if(source != null && !source.isEmpty()){
			int id =  Define.ResourcesImgNameToId(mContext, source);
			d = mContext.getResources().getDrawable(id);
			// A size of 0 means use the first loaded drawable's intrinsic width. That width is
			// stored in the field, so every later image in the same getter gets the same square
			// size.
			if(drawableSize == 0) drawableSize = d.getIntrinsicWidth();
			d.setBounds(0, 0, drawableSize, drawableSize);
		}
		return d;
	}

}
