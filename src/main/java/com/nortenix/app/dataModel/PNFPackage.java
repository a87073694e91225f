/*
 * Keeps an ordered, synchronized list of folders plus OffSet, the position of the current folder
 * in that list. Construction seeds the list with one folder that has an empty name and an id from
 * BaseCom.GetUniqNumber, and sets OffSet to 0. The folders_ helpers take the list's lock for each
 * change and ignore most bad indexes. Add, Delete and MoveOffSet keep OffSet in step with the
 * list, and GetCurrentFolder reads the folder at it. After dealloc the list is null, so any later
 * call that touches folders throws NullPointerException.
 */
package com.nortenix.app.dataModel;

import com.nortenix.app.Common.BaseCom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// Package
public class PNFPackage
{
	public List<PNFFolder > folders;
	public int[] reserved = new int [10];
	public int OffSet;

	public PNFPackage() { init(); }

	void init()
	{
		// If init runs again, the existing list is kept and emptied, so other holders of that list
		// see the reset.
		if ( folders == null ) { folders = Collections.synchronizedList( new ArrayList<PNFFolder>() ); }

		folders_Clear();

		PNFFolder fd = new PNFFolder();
		fd.setFolderName( "" );
		fd.folderId = BaseCom.GetUniqNumber();
		folders_Add( fd );

		OffSet = 0;
	}

	public void dealloc()
	{
		folders_ClearAndNull();
	}

	public void folders_Add(PNFFolder _fd) { synchronized ( folders ) { folders.add(_fd); } }

	public void folders_Add(int _index, PNFFolder _fd) {
		synchronized ( folders ) {
			// An index past the end appends instead of throwing. With 2 folders, index 5 puts the
			// folder at position 2. A negative index still reaches List.add and throws.
			if ( _index > folders.size() ) { folders.add(_fd); }
			else { folders.add(_index, _fd); }
		}
	}

	public void folders_Remove(int _index) {

		synchronized (folders) {

			if ((_index >= 0) && (_index < folders.size())) {
				folders.remove(_index);
			}
		}
	}
	/**
	 * Indexes at or past the end are ignored.
	 */
	public void folders_Set(int _index, PNFFolder _fd) { synchronized ( folders ) { if ( _index < folders.size() ) { folders.set(_index, _fd); } } }

	public void folders_Clear() { synchronized ( folders ) { folders.clear(); } }

	public void folders_ClearAndNull() {
		synchronized ( folders ) {
			folders.clear();
			folders = null;
		}
	}


	public void MoveOffSet(int the_OffSet) {

		// A position outside 0..size-1 is ignored and OffSet keeps its value. With 3 folders, 3
		// and -1 both do nothing.
		if(the_OffSet > folders.size()-1||the_OffSet < 0){
			return;
		}

		this.OffSet = the_OffSet;
	}

	public PNFFolder GetCurrentFolder(){


		// Reads without the list lock. If the list is empty, as after DeleteAll, this throws
		// IndexOutOfBoundsException.
		return this.folders.get(this.OffSet);

	}

	public long GetCurrentFolderId(){

		return this.folders.get(this.OffSet).folderId;

	}



	public int Cnt() {

		return this.folders.size();
	}


	public void Add(PNFFolder folder){

		this.folders_Add(folder);
		// The folder just added becomes current.
		this.OffSet = this.folders.size() - 1;
	}

	void DeleteAll() {
		this.folders_Clear();
		this.OffSet = 0;
	}

	public void Delete(int Idx){

		this.folders_Remove(Idx);

		// Deleting at or before the current position moves it back one, and it is clamped at 0.
		// With OffSet 2, deleting index 1 gives 1. Deleting index 0 while OffSet is 0 leaves 0.
		if(Idx <= this.OffSet){
			this.OffSet-=1;
		}

		if(this.OffSet < 0){
			this.OffSet = 0;
		}
	}

	public PNFFolder GetFolderWithIdx(int Idx){

		return this.folders.get(Idx);

	}

	public PNFFolder GetFolderWithFolderId(long folderId){

		// Iterating a synchronized list requires holding its lock. The first folder with a
		// matching id is returned, and null if none matches.
		synchronized ( this.folders ) {
			Iterator<PNFFolder> iterator = this.folders.iterator();
			while(iterator.hasNext()){

				PNFFolder folder = iterator.next();
				if(folder.folderId == folderId){
					return folder;
				}
			}
		}

		return null;

	}


}
