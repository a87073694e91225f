/*
 * Keeps a bounded edit history of RedoUndoItem entries, with historyIdx marking the latest applied
 * entry, and reports whether the document was modified. addItem drops any redoable entries above
 * historyIdx, appends the new step and makes it current. Once the cap is reached, it first folds
 * entry 1 into the base entry 0 and removes entry 1. undo and redo only move historyIdx; applying
 * an entry's data is left to the caller. While StreamDefine.isPNFSocketConnect() is true, nothing
 * is recorded and only the modified flag may be raised.
 */
package com.nortenix.app.dataModel;

import android.util.Log;

import com.nortenix.app.Common.Define;
import com.nortenix.app.stream.StreamDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//Undo,Redo Manager
public class RedoUndoManager
{
    /**
     * These bound maxBufCnt, the most entries history holds before older steps are merged into
     * entry 0.
     */
    private final static int MAX_BUFFER_COUNT = 50;
    private final static int MIN_BUFFER_COUNT = 5;
    private final static boolean YES = true;
    private final static boolean NO = false;

    /**
     * Entry 0 is the base that folded steps accumulate in. It cannot be undone.
     */
    public List<RedoUndoItem> history;
    boolean front;
    String bgImg = "",text = "",originalImageName = "";

    public int historyIdx;
    public IRedoUndoManager mIRedoUndoManager;

    public RedoUndoManager()
    {
        history = Collections.synchronizedList( new ArrayList<RedoUndoItem>() );
        historyIdx = 0;
        // Holds the modified flag and the buffer cap that init and addItem read.
        mIRedoUndoManager = new IRedoUndoManager();

        init();
    }

    public void dealloc() {
        if ( history != null ) {
            synchronized ( history ) {
                for ( RedoUndoItem item : history ) { item.dealloc(); }
                history.clear();
            }
        }
    }

    public void init() { mIRedoUndoManager.maxBufCnt = MAX_BUFFER_COUNT; reset(); }

    public void init(int _maxBuffer) {
        // An out-of-range cap falls back to 50, not to the nearest bound. So 3 gives 50, 60 gives
        // 50, and 20 gives 20.
        if ( (_maxBuffer < MIN_BUFFER_COUNT) || (_maxBuffer > MAX_BUFFER_COUNT) ) { mIRedoUndoManager.maxBufCnt = MAX_BUFFER_COUNT; }
        else { mIRedoUndoManager.maxBufCnt = _maxBuffer; }

        reset();
    }
    public void history_Clear() { synchronized ( history ) { history.clear(); } }

    /**
     * Undoing back to index 0 reports unmodified unless modifiedForce is set. Only reset clears
     * that flag.
     */
    public boolean modified() { return ( (historyIdx != 0) || (mIRedoUndoManager.modifiedForce ) ); }//Modified

    /**
     * Empties history without calling dealloc on its entries, and keeps the current cap.
     */
    public void reset() { if(history == null){history = Collections.synchronizedList( new ArrayList<RedoUndoItem>() );}
    	history_Clear();
		historyIdx = 0;
    	mIRedoUndoManager.modifiedForce = NO; }//Reset Modify

    public void setModifiedForce() { mIRedoUndoManager.modifiedForce = YES; }

    /**
     * Call only when canUndo() is true; the index is not checked here.
     */
    public void undo() { historyIdx --; }//History Idx -1

    /**
     * Call only when canRedo() is true; the index is not checked here.
     */
    public void redo() { historyIdx ++; }//History Idx +1

    public boolean canUndo() { return ( (historyIdx != 0) && (history.size() != 0) ); }//Can Undo

    /**
     * True while an entry exists after historyIdx. With 5 entries, index 3 gives true and index 4
     * gives false.
     */
    public boolean canRedo() { return (historyIdx < history.size() - 1); }//Can Redo

    public void addItem(RedoUndoItem _item) { addItem( _item, false ); }//Add RedoUndo base item

    /**
     * _isFirst matters only while the socket is connected, where it keeps the first item from
     * setting modifiedForce. Otherwise both calls record the same way.
     */
    public void addItem(RedoUndoItem _item, boolean _isFirst)
    {
        if ( StreamDefine.isPNFSocketConnect() )
        {
            if ( !_isFirst ) { setModifiedForce(); }
        }
        else
        {
            try
            {
                // The whole trim, merge and append runs under the history lock, so other code that
                // locks history never sees it half done.
                synchronized (history)
                {
                    // Buffer full: merge the second entry into the base entry and drop it
                    if ( historyIdx == (mIRedoUndoManager.maxBufCnt - 1) )
                    {
                        // With a cap of 50, after 50 entries historyIdx is 49. The next add folds
                        // entry 1 into entry 0, removes entry 1 and appends, leaving 50 entries
                        // with historyIdx 49.
                        RedoUndoItem origin = history.get( 0 );
                        RedoUndoItem setItem = history.get( 1 );
                        // Locks are taken in the order history, base, then step. Any other code
                        // that locks these objects needs the same order to avoid deadlock.
                        synchronized ( origin )
                        {
                            synchronized ( setItem )
                            {
                                // A fold that throws leaves the base as far as it got, but the step is still
                                // dropped and _item added below, so the history keeps recording.
                                try {
                                switch ( setItem.type )
                                {
                                    case EraseCut:
                                        // Replays each erase sub-action in order on the base's
                                        // parallel lists.
                                        for ( int i = 0; i < setItem.fromEraseList.size(); i++ )
                                        {
                                            EraseCutItem eItem = setItem.fromEraseList.get( i );

                                            switch ( eItem.type )
                                            {
                                                case EraseCut_Add:
                                                    // An index at or past the end appends. Otherwise the
                                                    // index value is inserted into figureIdxArr at that
                                                    // same position, beside the figure. With 3 figures,
                                                    // addIndex 5 appends at 3, and addIndex 1 inserts at
                                                    // 1.
                                                    if ( eItem.addIndex >= origin.figureArr.size() )
                                                    {
                                                        origin.figureIdxArr.add( eItem.addIndex );
                                                        origin.figureArr.add( eItem.addFigure );
                                                    }
                                                    else
                                                    {
                                                        origin.figureIdxArr.add( eItem.addIndex, eItem.addIndex );
                                                        origin.figureArr.add( eItem.addIndex, eItem.addFigure );
                                                    }
                                                    break;

                                                case EraseCut_Change:
                                                    // Replaces the figure in place only when chgIndex
                                                    // lies inside figureArr. figureIdxArr is untouched
                                                    // because the position does not change.
                                                    if ( origin.figureArr.size() > eItem.chgIndex )
                                                    {
                                                        origin.figureArr.remove( eItem.chgIndex );
                                                        origin.figureArr.add( eItem.chgIndex, eItem.chgFigure );
                                                    }
                                                    break;

                                                case EraseCut_Del:
                                                    // indexOf compares with equals, and a figure that is
                                                    // not found is skipped.
                                                    int delIdx = origin.figureArr.indexOf( eItem.delFigure );

                                                    if ( (delIdx < 0) || (origin.figureArr.size() <= delIdx) ) { break; }

                                                    origin.figureIdxArr.remove( delIdx );
                                                    origin.figureArr.remove( delIdx );
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;

                                    case Edit:
                                        // Removes the edited positions from the last one back,
                                        // which keeps lower indexes valid when figureIdxArr is
                                        // ascending. The new figures are then inserted in
                                        // ascending order. For [1,3], index 3 then index 1 are
                                        // removed, and insertions go at 1 then 3. Only figureArr
                                        // changes, and its length is unchanged.
                                        for ( int i = (setItem.figureIdxArr.size() - 1); i >= 0; i-- )
                                        {
                                            int idx = setItem.figureIdxArr.get( i );
                                            origin.figureArr.remove( idx );
                                        }

                                        for ( int i = 0; i < setItem.figureIdxArr.size(); i++ )
                                        {
                                            // An index past the current end appends instead.
                                            if ( setItem.figureIdxArr.get( i ) > origin.figureArr.size() ) { origin.figureArr.add( setItem.toFigureList.get( i ) ); }
                                            else { origin.figureArr.add( setItem.figureIdxArr.get( i ), setItem.toFigureList.get( i ) ); }
                                        }
                                        break;

                                    case Add:
                                    case Image:
                                    case TextImage:
                                        // Appends the step's index and figure pairs to the base as
                                        // they are.
                                        for ( int i = 0; i < setItem.figureIdxArr.size(); i++ ) {
                                            origin.figureIdxArr.add( setItem.figureIdxArr.get( i ) );
                                            origin.figureArr.add( setItem.figureArr.get( i ) );
                                        }
                                        break;

                                    case Del:
                                        for ( int i = 0; i < setItem.figureIdxArr.size(); i++ ) {
                                            // Entries whose recorded index is at or past the
                                            // length of the base's figureIdxArr are skipped.
                                            if ( setItem.figureIdxArr.get( i ) < origin.figureIdxArr.size() ) {
                                                // The step holds copies, so the figure is found by
                                                // its objId, which CopyTo keeps. Both lists are
                                                // removed at its position so they stay parallel.
                                                int figPos = -1;
                                                for ( int k = 0; k < origin.figureArr.size(); k++ ) {
                                                    if ( origin.figureArr.get( k ).objId == setItem.figureArr.get( i ).objId ) { figPos = k; break; }
                                                }
                                                if ( figPos >= 0 ) {
                                                    origin.figureIdxArr.remove( figPos );
                                                    origin.figureArr.remove( figPos );
                                                }
                                            }
                                        }
                                        break;

                                    case Z_Order:
                                        // Uses the same remove-from-the-end, then insert-ascending
                                        // pattern as Edit, with positions from fromIdx and toIdx
                                        // and figures from toFigureList.
                                        for ( int i = (setItem.fromIdx.size() - 1); i >= 0; i-- )
                                        {
                                            int idx = setItem.fromIdx.get( i );
                                            origin.figureArr.remove( idx );
                                        }

                                        for ( int i = 0; i < setItem.toIdx.size(); i++ )
                                        {
                                            if ( setItem.toIdx.get( i ) > origin.figureArr.size() ) { origin.figureArr.add( setItem.toFigureList.get( i ) ); }
                                            else { origin.figureArr.add( setItem.toIdx.get( i ), setItem.toFigureList.get( i ) ); }
                                        }
                                        break;

                                    case TranslateText:
                                        // Every pair except the last is removed by value. The
                                        // Integer argument selects remove(Object), not
                                        // remove(int). The last pair is then appended.
                                        for ( int i = 0; i < (setItem.figureIdxArr.size() - 1); i++ )
                                        {
                                            origin.figureIdxArr.remove( setItem.figureIdxArr.get( i ) );
                                            origin.figureArr.remove( setItem.figureArr.get( i ) );
                                        }

                                        // Throws on an empty figureIdxArr. The catch after the
                                        // switch logs the exception.
                                        origin.figureIdxArr.add( setItem.figureIdxArr.get( setItem.figureIdxArr.size() - 1 ) );
                                        origin.figureArr.add(setItem.figureArr.get(setItem.figureArr.size() - 1));
                                        break;

                                    // There is no break, so after clearing, the base's type
                                    // becomes Add and the base also takes the step's bgImg.
                                    case ClearAll: origin.figureIdxArr.clear(); origin.figureArr.clear(); origin.type = Define.AttributeType.Add;
                                    case bgImg: origin.bgImg = setItem.bgImg;
                                        break;
                                }
                                } catch ( Exception ex ) { Log.e( "error", "addItem merge Exception : " + ex ); }

                                // After a merge, entry 0 holds folded changes, so undoing back to
                                // index 0 must still report the document as modified.
                                mIRedoUndoManager.modifiedForce = YES;
                                // History now holds maxBufCnt-1 entries, and the append below
                                // brings it back to the cap.
                                history.remove( 1 );
                            }
                        }
                    }
                    else if ( (history.size() > 0) && (historyIdx != (history.size() - 1)) )
                    {
                        // A new step after undos discards every redoable entry, removing from the
                        // end. With 6 entries and historyIdx 2, entries 5, 4 and 3 are removed.
                        for ( int i = (history.size() - 1); i > historyIdx; i-- ) { history.remove( i ); }
                    }

                    history.add( _item );
                    historyIdx = history.size() - 1;
                }
            } catch(Exception ex){
                Log.e("error","addItem Exception : "+ ex);
            }
        }
    }

    /**
     * A non-static inner class, so each instance belongs to the manager that created it.
     */
    class IRedoUndoManager { public boolean modifiedForce = false; public int maxBufCnt = 0; }
}
