/*
 * Plain holder for one text element's content and appearance. The no-argument constructor keeps
 * the field defaults (size 24f, black, the default font name, align and style 0), while the other
 * constructor overwrites every field.
 */
package com.nortenix.app.subview.text;

import android.graphics.Color;

public class TextViewData {
    public String txtDataText;
    public float txtDataSize = 24f;
    public int txtDataColor = Color.BLACK;
    public String txtDataFont = "DEFALUT";
    public int   txtDataAlign = 0;
    public int txtDataStyle = 0;


    public TextViewData() {

    }

    public TextViewData(String _txtDataText, float _txtDataSize, int _txtDataColor, String _txtDataFont, int _txtDataAlign, int _txtDataStyle){
        this.txtDataText = _txtDataText;
        this.txtDataSize = _txtDataSize;
        this.txtDataColor = _txtDataColor;
        this.txtDataFont = _txtDataFont;
        this.txtDataAlign = _txtDataAlign;
        this.txtDataStyle = _txtDataStyle;
    }
}
