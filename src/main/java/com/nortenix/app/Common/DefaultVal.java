/*
 * Holds the starting drawing settings built from a Context: five colour slots, five thickness
 * values, a text colour, alpha, a fill flag, a page-number flag and a line shape, all public
 * fields that callers read and change directly.
 */
package com.nortenix.app.Common;

import android.content.Context;
import android.graphics.Color;

import com.nortenix.app.scrapbook.R;

public class DefaultVal {
    public int  m_PenColor;		    // 펜색
    public int  m_BPenColor;		// 펜색
    public int  m_HPenColor;		// 펜색
    public int  m_ShapeColor;		// 펜색
    public int  m_FigColor;		    // 펜색

    public int  m_TextColor;		// 활성화된 Edit Text 글씨 색
    public int  m_nPenThick;    	// 펜두께
    public int  m_nBPenThick;    	// 펜두께
    public int  m_nHPenThick;    	// 펜두께
    public int  m_nShapeThick;    	// 펜두께
    public int  m_nFigThick;    	// 펜두께

    public float m_AlphaVal;        // Alpha값
    public boolean m_FigFillYn;     // 도형 채우기

    public boolean m_ViewPageNoYn;  // 페이지 번호
    public int  m_LineShape = 0;    // 선모양

    /**
     * Four colour slots start from pen_color_2 and only m_HPenColor from hpen_color_1. Thicknesses
     * start at 1, 1, 3, 3 and 0 in field order, and m_ViewPageNoYn is not set here, so it stays
     * false.
     */
    public DefaultVal(Context con)
    {
        m_PenColor	=  con.getResources().getColor(R.color.pen_color_2);
        m_BPenColor	=  con.getResources().getColor(R.color.pen_color_2);
        m_HPenColor	=  con.getResources().getColor(R.color.hpen_color_1);
        m_ShapeColor	=  con.getResources().getColor(R.color.pen_color_2);
        m_FigColor	=  con.getResources().getColor(R.color.pen_color_2);

        m_TextColor	=  Color.BLACK;

        m_nPenThick	= 1;
        m_nBPenThick = 1;
        m_nHPenThick	= 3;
        m_nShapeThick = 3;
        m_nFigThick	= 0;

        m_AlphaVal = 1f;
        m_FigFillYn = false;
    }

}
