/*
 * Holds one stroke as an ordered, synchronized list of PNFStrokePoint, each a position and a
 * pressure. The list helpers take the list's lock for each change and skip indexes past the end.
 * AddItem either builds a point from a PointF and a pressure, or appends a copy of an existing
 * point.
 */
package com.nortenix.app.dataModel;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PNFStroke
{
	List<PNFStrokePoint > m_ItemList;
	int m_nSubMode;

	public PNFStroke() {

		if ( m_ItemList == null ) { m_ItemList = Collections.synchronizedList( new ArrayList<PNFStrokePoint>() ); }

		m_ItemList_Clear();

	}

	public void m_ItemList_Add(PNFStrokePoint _sp)
	{
		synchronized ( m_ItemList ) { m_ItemList.add( _sp ); }
	}

	public void m_ItemList_Add(int _index, PNFStrokePoint _sp)
	{
		synchronized ( m_ItemList )
		{
			// An index past the end appends. With 4 points, index 9 puts the point at position 4.
			if ( _index > m_ItemList.size() ) { m_ItemList.add( _sp ); }
			else { m_ItemList.add( _index, _sp ); }
		}
	}

	public void m_ItemList_Remove(int _index) { synchronized ( m_ItemList ) { if ( (_index >= 0) && (_index < m_ItemList.size()) ) { m_ItemList.remove( _index ); } } }
	public void m_ItemList_Set(int _index, PNFStrokePoint _sp) { synchronized ( m_ItemList ) { if ( _index < m_ItemList.size() ) { m_ItemList.set( _index, _sp ); } } }
	public void m_ItemList_Clear() { synchronized ( m_ItemList ) { m_ItemList.clear(); } }

	void AddItem(PointF pt, int prs) {

		PNFStrokePoint strokePoint = new PNFStrokePoint();
		// Stores the given PointF itself, not a copy. The int pressure widens to the float field.
		strokePoint.pt = pt;
		strokePoint.press = prs;
		m_ItemList_Add( strokePoint );

	}

	/**
	 * Stores a copy, so later changes to item do not reach this stroke.
	 */
	void AddItem(PNFStrokePoint item) { m_ItemList_Add( new PNFStrokePoint(item) ); }
	
}
