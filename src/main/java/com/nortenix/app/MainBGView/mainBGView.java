/*
 * Plain View subclass whose two constructors both call initView, which is empty, so it draws only
 * what View itself draws.
 */
package com.nortenix.app.MainBGView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class mainBGView extends View{

    public mainBGView(Context con) {
        super(con);
        initView(con);
    }

    public mainBGView(Context con, AttributeSet attrs) {
        super(con, attrs);
        initView(con);
    }

    public void initView(Context con)
    {

    }
}
