package com.nortenix.app.http;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * GET of an image, decoded on Volley's worker thread and scaled down (never up) to fit inside
 * maxWidth x maxHeight with its aspect ratio kept. The Bitmap is delivered on the main thread; an
 * undecodable body goes to the error listener.
 */
public class VolleyGetImageRequest extends ImageRequest {

	static final int IMAGE_TIMEOUT_MS = 10000;

	public VolleyGetImageRequest(String url, int maxWidth, int maxHeight, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
		super(url, listener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, errorListener);

		setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, 1, 1f));
	}
}
