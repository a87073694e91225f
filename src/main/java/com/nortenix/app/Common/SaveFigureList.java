/*
 * Holds PNFFigure objects in a synchronized list; iterating it still needs a synchronized block on
 * list.
 */
package com.nortenix.app.Common;

import com.nortenix.app.dataModel.PNFFigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaveFigureList {

    public List<PNFFigure> list;
    public SaveFigureList()
    {
        list = Collections.synchronizedList(new ArrayList<PNFFigure>());
    }
}
