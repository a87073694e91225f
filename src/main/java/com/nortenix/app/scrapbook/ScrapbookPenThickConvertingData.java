/*
 * Maps a pen thickness to the index of the closest value in BizCom.gLineThickArr.
 */
package com.nortenix.app.scrapbook;

import com.nortenix.app.Common.BizCom;

public class ScrapbookPenThickConvertingData {
	
	char convertingThickIndex = 0;
	
	public char getConvertingPenThickIndex(float scrapbookPenThick) {
		float margin = 100;
		for(int i=0; i<BizCom.gLineThickArr.length; i++) {
			// The strict < keeps the earlier index on ties; if no entry is within 100, the field's
			// last value is returned.
			if (Math.abs(BizCom.gLineThickArr[i]-scrapbookPenThick) < margin) {
				margin = Math.abs(BizCom.gLineThickArr[i]-scrapbookPenThick);
				convertingThickIndex = (char)i;
			}
		}
		
		return convertingThickIndex;
	}
}
