// Stand-in for android.graphics.pdf.PdfDocument under Robolectric, which cannot run the real
// writer: each finished page's drawing is kept as an image, and writeTo writes a valid PDF with
// one page per page drawn, each page that image (JPEG).
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Makes none of Android's state checks: starting a page while one is open, finishing a page other
 * than the current one, or writing while a page is open never throws IllegalStateException here.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
	final List<PdfDocument.PageInfo> pages = new ArrayList<>();
	final List<Bitmap> images = new ArrayList<>();
	Bitmap current;

	@Implementation
	protected void __constructor__() {
	}

	@Implementation
	protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
		current = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
		return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
				ClassParameter.from(Canvas.class, new Canvas(current)), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
	}

	@Implementation
	protected void finishPage(PdfDocument.Page page) {
		pages.add(page.getInfo());
		images.add(current);
		current = null;
	}

	@Implementation
	protected List<PdfDocument.PageInfo> getPages() {
		return new ArrayList<>(pages);
	}

	@Implementation
	protected void writeTo(OutputStream out) throws IOException {
		List<byte[]> objects = new ArrayList<>();
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages.size(); i++) kids.append(3 + 3 * i).append(" 0 R ");
		objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
		objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
		for (int i = 0; i < pages.size(); i++) {
			int w = pages.get(i).getPageWidth(), h = pages.get(i).getPageHeight(), page = 3 + 3 * i;
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			images.get(i).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
					+ (page + 2) + " 0 R >> >> /Contents " + (page + 1) + " 0 R >>"));
			String draw = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q";
			objects.add(ascii("<< /Length " + draw.length() + " >>\nstream\n" + draw + "\nendstream"));
			objects.add(concat(ascii("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
					+ " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>\nstream\n"),
					jpeg.toByteArray(), ascii("\nendstream")));
		}
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		pdf.write(ascii("%PDF-1.4\n"));
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(pdf.size());
			pdf.write(ascii((i + 1) + " 0 obj\n"));
			pdf.write(objects.get(i));
			pdf.write(ascii("\nendobj\n"));
		}
		int xref = pdf.size();
		StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets) table.append(String.format("%010d 00000 n \n", offset));
		table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		pdf.write(ascii(table.toString()));
		out.write(pdf.toByteArray());
	}

	/**
	 * Does nothing, so the document stays usable; after Android's close, further calls throw.
	 */
	@Implementation
	protected void close() {
	}

	@Implementation
	protected void finalize() {
	}

	static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (byte[] part : parts) all.write(part, 0, part.length);
		return all.toByteArray();
	}
}
