/*
 * Keeps per-user drawing state for a shared stream in nine parallel lists, where position i in
 * every list belongs to the user ID at position i of drawIDList. Every per-user accessor first
 * resolves the ID through getUserIDIndex, which appends a default entry to all nine lists when the
 * ID is new, so reading or writing an unknown ID registers that user rather than failing.
 * Operations that change several lists at once lock the instance. Single-list reads and writes
 * lock only that list, which is also the lock the list's own methods use.
 */
package com.nortenix.app.stream.common;

import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamDrawingData {

    /**
     * User IDs in registration order; an ID's position here is the index used in every other list,
     * so all nine lists must always grow and shrink together.
     */
    public List<String>				drawIDList			= null;
    public List<PNFDrawings>		drawingsList		= null;
    public List<PNFFigure>          drawFigureList      = null;
    /**
     * Default PNFOBJ_PenSelect objects are added here and to the B, H and shape lists below when a
     * user is registered, and all four are indexed the same way.
     */
    public List<pnfDocCommon.PNFOBJ_PenSelect>	PenSelectList		= null;
    public List<pnfDocCommon.PNFOBJ_PenSelect>	BPenSelectList		= null;
    public List<pnfDocCommon.PNFOBJ_PenSelect>	HPenSelectList		= null;
    public List<pnfDocCommon.PNFOBJ_PenSelect>	ShapeSelectList		= null;
    /**
     * A newly registered user starts with isFigureDrawing false and isFigureFirst true.
     */
    public List<Boolean>            isFigureDrawingList = null;
    public List<Boolean>            isFigureFirstList   = null;

    public StreamDrawingData()
    {
        // Collections.synchronizedList without a mutex argument locks on the returned wrapper, so
        // the synchronized(list) blocks in this class share the lock used by the list's own
        // methods.
        if (drawIDList == null) drawIDList = Collections.synchronizedList( new ArrayList<String>() );
        if (drawingsList == null) drawingsList = Collections.synchronizedList(new ArrayList<PNFDrawings>());
        if (drawFigureList == null) drawFigureList = Collections.synchronizedList(new ArrayList<PNFFigure>());
        if (PenSelectList == null) PenSelectList = Collections.synchronizedList(new ArrayList<pnfDocCommon.PNFOBJ_PenSelect>());
        if (BPenSelectList == null) BPenSelectList = Collections.synchronizedList(new ArrayList<pnfDocCommon.PNFOBJ_PenSelect>());
        if (HPenSelectList == null) HPenSelectList = Collections.synchronizedList(new ArrayList<pnfDocCommon.PNFOBJ_PenSelect>());
        if (ShapeSelectList == null) ShapeSelectList = Collections.synchronizedList(new ArrayList<pnfDocCommon.PNFOBJ_PenSelect>());
        if (isFigureDrawingList == null) isFigureDrawingList = Collections.synchronizedList(new ArrayList<Boolean>());
        if (isFigureFirstList == null) isFigureFirstList = Collections.synchronizedList(new ArrayList<Boolean>());

        drawIDList_Clear();
        drawingsList_Clear();
        drawFigureList_Clear();
        PenSelectList_Clear();
        BPenSelectList_Clear();
        HPenSelectList_Clear();
        ShapeSelectList_Clear();
        isFigureDrawingList_Clear();
        isFigureFirstList_Clear();
    }

    public void drawIDList_Clear()
    {
        synchronized (drawIDList) {
            drawIDList.clear();
        }
    }

    public void drawingsList_Clear()
    {
        synchronized (drawingsList) {
            drawingsList.clear();
        }
    }

    public void drawFigureList_Clear()
    {
        synchronized (drawFigureList) {
            drawFigureList.clear();
        }
    }

    public void PenSelectList_Clear()
    {
        synchronized (PenSelectList) {
            PenSelectList.clear();
        }
    }

    public void BPenSelectList_Clear()
    {
        synchronized (BPenSelectList) {
            BPenSelectList.clear();
        }
    }

    public void HPenSelectList_Clear()
    {
        synchronized (HPenSelectList) {
            HPenSelectList.clear();
        }
    }

    public void ShapeSelectList_Clear()
    {
        synchronized (ShapeSelectList) {
            ShapeSelectList.clear();
        }
    }

    public void isFigureDrawingList_Clear()
    {
        synchronized (isFigureDrawingList) {
            isFigureDrawingList.clear();
        }
    }

    public void isFigureFirstList_Clear()
    {
        synchronized (isFigureFirstList) {
            isFigureFirstList.clear();
        }
    }

    public void initData()
    {
        drawIDList_Clear();
        drawingsList_Clear();
        drawFigureList_Clear();
        PenSelectList_Clear();
        BPenSelectList_Clear();
        HPenSelectList_Clear();
        ShapeSelectList_Clear();
        isFigureDrawingList_Clear();
        isFigureFirstList_Clear();
    }


    /**
     * Because the lists are kept the same length, this user count is also the length of every
     * other list.
     */
    public int Cnt() 
	{
		int size = 0;

		synchronized (drawIDList) {
			size = drawIDList.size();
		}

		return size;
	}

	/**
	 * Removes the same index from all nine lists under the instance lock, so the lists stay
	 * aligned. Since getUserIDIndex registers an unknown ID first, deleting an unknown ID appends
	 * a default entry and then removes it, leaving the lists as they were.
	 */
	public void Delete(String _userID)
	{
		int userIndex = getUserIDIndex(_userID);
		if (userIndex >= 0)
		{
			synchronized (this) {
				drawIDList.remove(userIndex);
				drawingsList.remove(userIndex);
                drawFigureList.remove(userIndex);
                PenSelectList.remove(userIndex);
				BPenSelectList.remove(userIndex);
				HPenSelectList.remove(userIndex);
				ShapeSelectList.remove(userIndex);
				isFigureDrawingList.remove(userIndex);
				isFigureFirstList.remove(userIndex);
			}
		}
	}


	/**
	 * Resets a user's figure, four pen selections and both flags to the values a new registration
	 * gets.
	 */
	public void createSocketUserData(String _userID)
	{
		int userIndex = getUserIDIndex(_userID);

		synchronized (this) {
			if(userIndex < 0)
			{
				drawIDList.add(_userID);
				drawingsList.add(new PNFDrawings());
                drawFigureList.add(new PNFFigure());
                PenSelectList.add(new pnfDocCommon.PNFOBJ_PenSelect());
				BPenSelectList.add(new pnfDocCommon.PNFOBJ_PenSelect());
				HPenSelectList.add(new pnfDocCommon.PNFOBJ_PenSelect());
				ShapeSelectList.add(new pnfDocCommon.PNFOBJ_PenSelect());
				isFigureDrawingList.add(false);
				isFigureFirstList.add(true);
			}
			else
			{
                // For a known user the ID and the PNFDrawings entry are kept, so drawings already
                // collected survive while the figure, pens and flags are replaced.
                drawFigureList.set(userIndex, new PNFFigure());
                PenSelectList.set(userIndex, new pnfDocCommon.PNFOBJ_PenSelect());
				BPenSelectList.set(userIndex, new pnfDocCommon.PNFOBJ_PenSelect());
				HPenSelectList.set(userIndex, new pnfDocCommon.PNFOBJ_PenSelect());
				ShapeSelectList.set(userIndex, new pnfDocCommon.PNFOBJ_PenSelect());
				isFigureDrawingList.set(userIndex, false);
				isFigureFirstList.set(userIndex, true);
			}
		}
	}

	/**
	 * Replaces the user's pen selection with a new object built from the given color and
	 * thickness; the next three setters do the same for the B, H and shape selections.
	 */
	public void setSocketPenSelect(int _thick, PNFColor _color, String _userID)
	{
		int userIndex = getUserIDIndex(_userID);

		synchronized (PenSelectList) {
            PenSelectList.set(userIndex, new pnfDocCommon.PNFOBJ_PenSelect(_color, _thick));
		}
	}

	public void setSocketBPenSelect(int _thick, PNFColor _color, String _userID)
	{
		int userIndex = getUserIDIndex(_userID);

		synchronized (BPenSelectList) {
			BPenSelectList.set(userIndex, new pnfDocCommon.PNFOBJ_PenSelect(_color, _thick));
		}
	}

	public void setSocketHPenSelect(int _thick, PNFColor _color, String _userID)
	{
		int userIndex = getUserIDIndex(_userID);

		synchronized (HPenSelectList) {
			HPenSelectList.set(userIndex, new pnfDocCommon.PNFOBJ_PenSelect(_color, _thick));
		}
	}

	public void setSocketShapeSelect(int _thick, PNFColor _color, String _userID)
	{
		int userIndex = getUserIDIndex(_userID);

		ShapeSelectList.set(userIndex, new pnfDocCommon.PNFOBJ_PenSelect(_color, _thick));
	}


	public void setSocketFigureDrawing(boolean _isDrawing, String _userID)
	{
		int userIndex = getUserIDIndex(_userID);

		synchronized (isFigureDrawingList) {
			isFigureDrawingList.set(userIndex, _isDrawing);
		}
	}

	/**
	 * The flag is stored boxed, and getSocketFigureFirst unboxes it again.
	 */
	public void setSocketFigureFirst(boolean _isFirst, String _userID)
	{
		int userIndex = getUserIDIndex(_userID);

		synchronized (isFigureFirstList) {
			isFigureFirstList.set(userIndex, _isFirst);
		}
	}

	/**
	 * Installs a fresh PNFFigure as the user's current figure and returns that same object, so
	 * changes the caller makes to it are what getSocketPNFFigure later returns.
	 */
	public PNFFigure createSocketPNFFigure(String userID)
	{
		int userIndex = getUserIDIndex(userID);

        PNFFigure streamFigure = new PNFFigure();
		synchronized (drawFigureList) {
		    drawFigureList.set(userIndex, streamFigure);
		}
		return streamFigure;
	}

    // Returns the index of the user, registering a new user entry if not found.
    public synchronized int getUserIDIndex(String _userID)
    {
        int userIndex = -1;

        synchronized (drawIDList)
        {
            // Linear search calling _userID.equals on each stored ID, so a null ID throws
            // NullPointerException once at least one user is registered.
            for (int i = 0; i < drawIDList.size(); i++)
            {
                if (_userID.equals(drawIDList.get(i)))
                {
                    userIndex = i;
                    break;
                }
            }
        }

        // Not found: a default entry is appended to every list, making the new user the last
        // position. For example, with IDs [a, b], looking up c appends to all nine lists and
        // returns 2.
        if(userIndex < 0)
        {
            // The method is already synchronized on this, so this block re-enters the same lock.
            synchronized (this)
            {
                drawIDList.add(_userID);
                drawingsList.add(new PNFDrawings());
                drawFigureList.add(new PNFFigure());
                PenSelectList.add(new pnfDocCommon.PNFOBJ_PenSelect());
                BPenSelectList.add(new pnfDocCommon.PNFOBJ_PenSelect());
                HPenSelectList.add(new pnfDocCommon.PNFOBJ_PenSelect());
                ShapeSelectList.add(new pnfDocCommon.PNFOBJ_PenSelect());
                isFigureDrawingList.add(false);
                isFigureFirstList.add(true);
            }

            userIndex = drawIDList.size() - 1;
        }

        return userIndex;
    }

    /**
     * Returns the stored object itself, not a copy, so a caller that changes it changes the user's
     * state; the getters below behave the same way.
     */
    public pnfDocCommon.PNFOBJ_PenSelect getSocketPenSelect(String _userID)
    {
        int userIndex = getUserIDIndex(_userID);
        synchronized (PenSelectList)
        {
            return PenSelectList.get(userIndex);
        }
    }

    public pnfDocCommon.PNFOBJ_PenSelect getSocketBPenSelect(String _userID)
    {
        int userIndex = getUserIDIndex(_userID);
        synchronized (BPenSelectList)
        {
            return BPenSelectList.get(userIndex);
        }
    }

    public pnfDocCommon.PNFOBJ_PenSelect getSocketHPenSelect(String _userID)
    {
        int userIndex = getUserIDIndex(_userID);
        synchronized (HPenSelectList)
        {
            return HPenSelectList.get(userIndex);
        }
    }

    public pnfDocCommon.PNFOBJ_PenSelect getSocketShapeSelect(String _userID)
    {
        int userIndex = getUserIDIndex(_userID);
        synchronized (ShapeSelectList)
        {
            return ShapeSelectList.get(userIndex);
        }
    }

    public PNFDrawings getSocketPNFDrawings(String _userID)
    {
        int userIndex = getUserIDIndex(_userID);
        synchronized (drawingsList)
        {
            return drawingsList.get(userIndex);
        }
    }

    public boolean getSocketFigureDrawing(String _userID)
    {
        int userIndex = getUserIDIndex(_userID);
        synchronized (isFigureDrawingList)
        {
            return isFigureDrawingList.get(userIndex).booleanValue();
        }
    }

    public boolean getSocketFigureFirst(String _userID)
    {
        int userIndex = getUserIDIndex(_userID);

        synchronized (isFigureFirstList)
        {
            return isFigureFirstList.get(userIndex).booleanValue();
        }
    }


    public PNFFigure getSocketPNFFigure(String _userID)
    {
        int userIndex = getUserIDIndex(_userID);

        synchronized (drawFigureList)
        {
            return drawFigureList.get(userIndex);
        }
    }

}
