/*
 * Pairs a PDF image file with a current width and height, all given through the constructor and
 * held in public fields.
 */
package com.nortenix.app.pdf;

import java.io.File;

public class PDFImageData {

	public File pdfImageFile = null;
	public int currentWidth = 0;
	public int currentHeight = 0;

	public PDFImageData(File _pdfImageFile, int _currentWidth, int _currentHeight) {
		this.pdfImageFile = _pdfImageFile;
		this.currentWidth = _currentWidth;
		this.currentHeight = _currentHeight;
	}

}
