package com.nortenix.app.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * POST of one file as multipart/form-data to the given URL (its query string is kept as it is).
 * The reply is delivered as a String like VolleyGetRequest. The request is sent once only: a
 * retried login/create upload would register twice on the server. A file that cannot be read is
 * reported to the error listener.
 */
public class VolleyPostRequest extends Request<String> {

	static final String FILE_PART_NAME = "uploadfile";
	static final int UPLOAD_TIMEOUT_MS = 60000;
	static final String LINE_END = "\r\n";
	static final String TWO_HYPHENS = "--";

	private final Response.Listener<String> mListener;
	private final File mFile;
	private final String mBoundary;

	public VolleyPostRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, File file) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mFile = file;
		mBoundary = "----ScrapbookBoundary" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(System.nanoTime());

		setRetryPolicy(new DefaultRetryPolicy(UPLOAD_TIMEOUT_MS, 0, 1f));
		setShouldCache(false);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	/**
	 * Boundary, one file part named "uploadfile" with the file's own name, closing boundary. The
	 * whole file is read into memory, as Volley sends the body as one byte array.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		if (mFile == null || !mFile.isFile())
			throw new AuthFailureError("upload file not found : " + mFile);

		ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.min(Integer.MAX_VALUE - 1024, mFile.length() + 1024));
		InputStream in = null;
		try {
			String fileName = mFile.getName().replace("\"", "%22").replace("\r", "").replace("\n", "");
			String contentType = URLConnection.guessContentTypeFromName(mFile.getName());
			if (contentType == null)
				contentType = "application/octet-stream";

			StringBuilder header = new StringBuilder();
			header.append(TWO_HYPHENS).append(mBoundary).append(LINE_END);
			header.append("Content-Disposition: form-data; name=\"").append(FILE_PART_NAME)
					.append("\"; filename=\"").append(fileName).append("\"").append(LINE_END);
			header.append("Content-Type: ").append(contentType).append(LINE_END);
			header.append(LINE_END);
			bos.write(header.toString().getBytes("UTF-8"));

			in = new FileInputStream(mFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}

			String footer = LINE_END + TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END;
			bos.write(footer.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new AuthFailureError("upload file read fail : " + mFile, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(VolleyGetRequest.parseString(response), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null)
			mListener.onResponse(response);
	}
}
