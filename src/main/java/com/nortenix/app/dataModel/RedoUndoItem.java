/*
 * Records one step of the edit history kept by RedoUndoManager. The type field, Add by default,
 * decides which lists the manager reads when it folds this step into the history's base entry.
 * Add, Image, TextImage, Del and TranslateText use figureIdxArr with figureArr. Edit uses
 * figureIdxArr with toFigureList, and Z_Order uses fromIdx, toIdx and toFigureList. EraseCut uses
 * fromEraseList, and ClearAll and bgImg use bgImg.
 */
package com.nortenix.app.dataModel;

import com.nortenix.app.Common.Define;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//Redo,Undo

public class RedoUndoItem
{
	public Define.AttributeType type = Define.AttributeType.Add;

	public List<EraseCutItem> fromEraseList = Collections.synchronizedList( new ArrayList<EraseCutItem>() );
	public List<PNFFigure> fromFigureList = Collections.synchronizedList( new ArrayList<PNFFigure>() );
	public List<PNFFigure> toFigureList = Collections.synchronizedList( new ArrayList<PNFFigure>() );
	/**
	 * figureIdxArr and figureArr are parallel: entry i of one goes with entry i of the other. The
	 * manager grows and shrinks both together in the base entry.
	 */
	public List<Integer> figureIdxArr = Collections.synchronizedList( new ArrayList<Integer>() );
	public List<PNFFigure> figureArr = Collections.synchronizedList( new ArrayList<PNFFigure>() );

	public String bgImg = "",text = "",originalImageName = "";

	public List<Integer> fromIdx = Collections.synchronizedList( new ArrayList<Integer>() );
	public List<Integer> toIdx = Collections.synchronizedList( new ArrayList<Integer>() );

	/**
	 * Calls dealloc on every erase item and figure held, then empties every list. The lists
	 * themselves stay usable, and the three String fields are left unchanged.
	 */
	public void dealloc()
	{
		if ( fromEraseList != null )
		{
			synchronized ( fromEraseList )
			{
				// Iterating a synchronized list requires its lock, so each dealloc loop runs
				// inside synchronized. The integer lists need no per-element cleanup, so they are
				// only cleared.
				for ( EraseCutItem eci : fromEraseList ) { eci.dealloc(); }
				fromEraseList.clear();
			}
		}

		if ( fromFigureList != null )
		{
			synchronized ( fromFigureList )
			{
				for ( PNFFigure fg : fromFigureList ) { fg.dealloc(); }
				fromFigureList.clear();
			}
		}

		if ( toFigureList != null )
		{
			synchronized ( toFigureList )
			{
				for ( PNFFigure fg : toFigureList ) { fg.dealloc(); }
				toFigureList.clear();
			}
		}

		if ( figureIdxArr != null ) { figureIdxArr.clear(); }

		if ( figureArr != null )
		{
			synchronized ( figureArr )
			{
				for ( PNFFigure fg : figureArr ) { fg.dealloc(); }
				figureArr.clear();
			}
		}

		if ( fromIdx != null ) { fromIdx.clear(); }
		if ( toIdx != null ) { toIdx.clear(); }
	}

	public void fromEraseList_Clear() { synchronized ( fromEraseList ) { fromEraseList.clear(); } }

	public void fromFigureList_Clear() { synchronized ( fromFigureList ) { fromFigureList.clear(); } }

	public void toFigureList_Clear() { synchronized ( toFigureList ) { toFigureList.clear(); } }

	public void figureIdxArr_Clear() { synchronized ( figureIdxArr ) { figureIdxArr.clear(); } }

	public void figureArr_Clear() { synchronized ( figureArr ) { figureArr.clear(); } }

	public void fromIdx_Clear() { synchronized ( fromIdx ) { fromIdx.clear(); } }

	public void toIdx_Clear() { synchronized ( toIdx ) { toIdx.clear(); } }


}
