/*
 * Feeds a ListView with rows of DBMailData, showing each address and showing the check image only
 * when the row's flag is set. Callers build the list with addMailAddressCellData, replace a row in
 * place with changeMailAddressCellData, and empty it with clearMailAddressCellData or dealloc.
 * None of these methods calls notifyDataSetChanged, so the caller must do so after changing the
 * list.
 */
package com.nortenix.app.stream.mail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;
import java.util.List;

public class InviteDBMailAddressListViewAdapter extends BaseAdapter {

	Context context;
	List<DBMailData> dbMailAddressList = new ArrayList<DBMailData>();
	
	public InviteDBMailAddressListViewAdapter(Context con) {
		this.context = con;
		this.dbMailAddressList.clear();
	}

	public void dealloc() {
		if ( dbMailAddressList != null )
			dbMailAddressList.clear();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = null;
		// Only a null convertView inflates a new row; a recycled row is rebound below with the
		// data for the new position.
		if (convertView == null) {
			view = new View(context);
			view = inflater.inflate(R.layout.db_mail_listview_adapter, null);
		} else {
			view = (View) convertView;
		}

		FrameLayout dbMailAdaLayer = (FrameLayout)view.findViewById(R.id.dbMailAdaLayer);
		TextView dbMailAdaAddressText = (TextView) view.findViewById(R.id.dbMailAdaAddressText);
		ImageView dbMailAdaCheckImgView = (ImageView) view.findViewById(R.id.dbMailAdaCheckImgView);

		// The tag is rewritten on every bind because a recycled row may previously have held
		// another position.
		dbMailAdaLayer.setTag(Integer.valueOf(position));

		DBMailData dbMailData = dbMailAddressList.get(position);

		String addressText = dbMailData.address;
		dbMailAdaAddressText.setText(addressText);

		// Both branches set visibility, since a recycled row would otherwise keep the check mark
		// of its earlier item. GONE also removes the image's space.
		if ( dbMailData.isCheck == true ) {
			dbMailAdaCheckImgView.setVisibility(View.VISIBLE);
		} else {
			dbMailAdaCheckImgView.setVisibility(View.GONE);			
		}
		
		return view;
	}

	@Override
	public int getCount() {
		return dbMailAddressList.size();
	}

	@Override
	public DBMailData getItem(int position) {
		return dbMailAddressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	public void clearMailAddressCellData() {
		dbMailAddressList.clear();
	}
	
	public void changeMailAddressCellData(int chgIndex, String mailAddress, boolean isFind) {
		// Replaces the row at chgIndex without changing the count. An index outside 0..size-1
		// throws IndexOutOfBoundsException.
		dbMailAddressList.set(chgIndex, new DBMailData(mailAddress, isFind));
	}
	
	public void addMailAddressCellData(String mailAddress, boolean isFind) {
		// Duplicates are allowed here, unlike addMailAddressCellData in the invite adapter.
		dbMailAddressList.add(new DBMailData(mailAddress, isFind));
	}
}
