/*
 * Turns an HTML fragment into plain text plus one colour, one alignment and one style code, stored
 * in the public fields. makeHtmlParse reads each <p> element, or each <li> element when there is
 * no <p>, extracts its text and joins the pieces with newlines. Alignment, colour and style come
 * from the first element or span that supplies them, not from each element. The fields keep their
 * defaults when nothing is found.
 */
package com.nortenix.app.scrapbook;

import android.graphics.Color;

import com.nortenix.app.Common.Define;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

public class ScrapbookHtmlTextParserData {
	
	public String parseText = "";
	public int parseColor = Color.BLACK;
	public byte parseAlign = 0;		// 0:left / 1:right / 2:center
	/**
	 * Values 0 to 3 carry bold (1) and italic (2) as bits; underline sets the byte's sign bit, so
	 * -128 is 0x80 and -127 is 0x80 plus bold.
	 */
	public byte parseStyle = 0;		// 0 : Regular
									// 1 : bold
									// 2 : Italic
									// 3 : bold Italic
									// -128 : Underline
									// -127 : Bold/Underline
									// -126 : Italic/Underline
									// -125 : bold Italic/Underline
	
	public void makeHtmlParse(String _htmlText, boolean isBRTag) {
		Source source = null;
		int htmlTextIdx = _htmlText.indexOf("<!DOCTYPE");
		// Anything before "<!DOCTYPE" is dropped; without that marker the whole string is parsed.
		String realHtmlText = (htmlTextIdx >= 0) ? _htmlText.substring(htmlTextIdx) : _htmlText;
		
	    try {
	    	InputStream input = new ByteArrayInputStream(realHtmlText.getBytes("UTF-8"));
	    	source = new Source(input);
	    } catch (UnsupportedEncodingException e) {
	    } catch (IOException e) {
	    }
		
		/************************ style start ************************/
	    String txtColorStr = "";
	    String txtAlignStr = "";
		/************************ style end ************************/
		
		ArrayList<String> textList = new ArrayList<String>();
		
		/************************ get element start ************************/
		List<Element> elementList = source.getAllElements("p");
		if (elementList.size() == 0) {
			elementList = source.getAllElements("li");	// if p element 0 count, li element parsing
		}
		for (int i=0; i<elementList.size(); i++) {
			Element pElement = elementList.get(i);
			// Alignment is read once, from the first element that gives an align value; later
			// elements cannot change it.
			if (Define.IsEmpty(txtAlignStr)) {
				txtAlignStr = pElement.getAttributeValue("align");
			}
			
			String contentEncodingStr = null;
		    try {
		    	// The extracted text is turned back into bytes in the source's detected encoding
		    	// and then decoded as UTF-8.
		    	byte[] contentByte = pElement.getTextExtractor().toString().getBytes(source.getEncoding());
		    	contentEncodingStr = new String(contentByte, "UTF-8");
		    } catch (UnsupportedEncodingException e) {
		    }
		    
			List<Element> spanElementList = pElement.getAllElements("span");
			if (spanElementList.size() > 0) {
	 			// Only the first span of each element is examined.
	 			Element spanElement = spanElementList.get(0);
	 	
				String attributesStyleStr = spanElement.getAttributeValue("style");
	 			if (!Define.IsEmpty(attributesStyleStr)) {
	 				/************************ style start ************************/
	 				if (Define.IsEmpty(txtColorStr)) {
		 				// The leading space is part of the match, and up to six characters after '#' are
		 				// taken: " color:#ff0000;" gives "#ff0000".
		 				int colorIdx = attributesStyleStr.indexOf(" color:#");
		 				if (colorIdx >= 0) {
		 					txtColorStr = "#" + attributesStyleStr.substring(colorIdx + " color:#".length(), Math.min(colorIdx + " color:#".length() + 6, attributesStyleStr.length()));
		 					
		 					// Bold, italic and underline are read only from the span that supplies
		 					// the colour, so a span without " color:#" sets no style. Example: "
		 					// color:#00ff00; font-weight:600; text-decoration: underline" gives
		 					// "#00ff00" and -127.
		 					boolean isBold = attributesStyleStr.contains(" font-weight:600");
		 					boolean isItalic = attributesStyleStr.contains(" font-style:italic");
		 					boolean isUnderline = attributesStyleStr.contains(" text-decoration: underline");
		 					
		 					if (isUnderline) {
		 						if ((isBold) && (isItalic)) {
		 							parseStyle = -125;	// bold Italic/Underline
		 						} else if (isBold) {
		 							parseStyle = -127;	// bold/Underline
		 						} else if (isItalic) {
		 							parseStyle = -126;	// Italic/Underline
		 						} else {
		 							parseStyle = -128;	// Underline
		 						}
		 					} else {
		 						if ((isBold) && (isItalic)) {
		 							parseStyle = 3;	// bold Italic
		 						} else if (isBold) {
		 							parseStyle = 1;	// bold
		 						} else if (isItalic) {
		 							parseStyle = 2;	// Italic
		 						} else {
		 							parseStyle = 0;	// Regular
		 						}
		 					}
		 				}
	 				}
					/************************ style end ************************/
	 			}
			}
			    
			// string contains [br] => new line symbol
			if (isBRTag) {
				// When isBRTag is true, every "[br]" marker becomes a newline.
				if (contentEncodingStr.contains("[br]") ) {
					contentEncodingStr = contentEncodingStr.replace("[br]", "\n");
				}
			}
					
			textList.add(contentEncodingStr);
		}
		
	    // text setting
	    if (textList.size() > 0) {
		    // Puts a newline between items and none after the last: ["a", "b"] gives "a\nb", which
		    // is added onto whatever parseText already holds.
		    for (int i = 0; i < textList.size(); i++) {
		    	if (i == (textList.size()-1)) {
		    		parseText += textList.get(i);
		    	} else {
		    		parseText += textList.get(i) + "\n";
		    	}
		    }
		    
		    // align style apply
		    if (!Define.IsEmpty(txtAlignStr)) {
		    	// Only "right" and "center" change parseAlign; any other value keeps the default
		    	// 0, left.
		    	if (txtAlignStr.equals("right")) {
			    	parseAlign = 1;
		    	} else if (txtAlignStr.equals("center")) {
			    	parseAlign = 2;
		    	}
		    }
		    
		    // color setting
		    if (!Define.IsEmpty(txtColorStr)) {
	    		try {
	    			// Color.parseColor throws IllegalArgumentException for text it cannot read,
	    			// such as a value cut short at the end of the style string; the catch keeps
	    			// the previous colour.
	    			parseColor = Color.parseColor(txtColorStr);
	    		} catch (IllegalArgumentException e) {
	    		}
		    }
		    
	    }
		/************************ get element end ************************/
	}
}
