// Stand-in for android.graphics.pdf.PdfRenderer under Robolectric, which cannot run the real
// renderer: it reads the file's page count and page size, and renders each page as a plain white page.
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Every page reports the size of the first /MediaBox found in the file, or 612 by 792 if there is
 * none, where Android gives each page its own size.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
	static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

	@RealObject PdfRenderer realRenderer;
	int pageCount;
	int pageWidth = 612, pageHeight = 792;

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
		}
		String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
		if (!text.startsWith("%PDF")) throw new IOException("not a PDF file");
		Matcher page = PAGE.matcher(text);
		while (page.find()) pageCount++;
		Matcher box = MEDIA_BOX.matcher(text);
		if (box.find()) {
			pageWidth = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
			pageHeight = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
		}
	}

	@Implementation
	protected int getPageCount() {
		return pageCount;
	}

	/**
	 * Opens a page even while another one is still open, where Android throws
	 * IllegalStateException.
	 */
	@Implementation
	protected PdfRenderer.Page openPage(int index) {
		if (index < 0 || index >= pageCount) throw new IllegalArgumentException("Invalid page index");
		return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
				ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
	}

	/**
	 * Does nothing: Android closes the input descriptor here and makes later calls throw, while
	 * this renderer stays usable.
	 */
	@Implementation
	protected void close() {
	}

	@Implementation
	protected void finalize() {
	}

	@Implements(PdfRenderer.Page.class)
	public static class ShadowPage {
		ShadowPdfRenderer document;
		int index;

		@Implementation
		protected void __constructor__(PdfRenderer renderer, int index) {
			this.document = Shadow.extract(renderer);
			this.index = index;
		}

		@Implementation
		protected int getIndex() {
			return index;
		}

		@Implementation
		protected int getWidth() {
			return document.pageWidth;
		}

		@Implementation
		protected int getHeight() {
			return document.pageHeight;
		}

		// A plain white page over the destination.
		@Implementation
		protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
			Canvas canvas = new Canvas(destination);
			if (destClip != null) canvas.clipRect(destClip);
			canvas.drawColor(Color.WHITE);
		}

		@Implementation
		protected void close() {
		}

		@Implementation
		protected void finalize() {
		}
	}
}
