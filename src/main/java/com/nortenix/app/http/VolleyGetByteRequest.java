package com.nortenix.app.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * GET whose whole body is delivered unchanged as a byte array on the main thread (file
 * downloads). Not cached, one try, and a long socket timeout since book files can be large. A
 * non-2xx status goes to the error listener; cancel() stops delivery.
 */
public class VolleyGetByteRequest extends Request<byte[]> {

	static final int DOWNLOAD_TIMEOUT_MS = 60000;

	private final Response.Listener<byte[]> mListener;

	public VolleyGetByteRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		mListener = listener;

		setRetryPolicy(new DefaultRetryPolicy(DOWNLOAD_TIMEOUT_MS, 0, 1f));
		setShouldCache(false);
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		byte[] data = response.data != null ? response.data : new byte[0];
		return Response.success(data, null);
	}

	@Override
	protected void deliverResponse(byte[] response) {
		if (mListener != null)
			mListener.onResponse(response);
	}
}
