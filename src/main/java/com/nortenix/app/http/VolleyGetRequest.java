package com.nortenix.app.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * GET request whose body is delivered as a String on the main thread. The charset comes from the
 * Content-Type header and defaults to UTF-8. Each request is tried once (no retry, so a
 * create/login call is never sent twice) and is never cached. A non-2xx status goes to the error
 * listener.
 */
public class VolleyGetRequest extends Request<String> {

	static final String DEFAULT_CHARSET = "UTF-8";

	private final Response.Listener<String> mListener;

	public VolleyGetRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int timeoutMs) {
		super(Method.GET, url, errorListener);
		mListener = listener;

		setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
		setShouldCache(false);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(parseString(response), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null)
			mListener.onResponse(response);
	}

	/**
	 * Shared with VolleyPostRequest. An unknown charset name falls back to UTF-8.
	 */
	static String parseString(NetworkResponse response) {
		if (response.data == null)
			return "";

		String charset = HttpHeaderParser.parseCharset(response.headers, DEFAULT_CHARSET);
		try {
			return new String(response.data, charset);
		} catch (UnsupportedEncodingException e) {
			try {
				return new String(response.data, DEFAULT_CHARSET);
			} catch (UnsupportedEncodingException e1) {
				return new String(response.data);
			}
		}
	}
}
