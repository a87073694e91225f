/*
 * Feeds a ListView with invite addresses held as plain strings, one row per address, each row with
 * its own delete layer. addMailAddressCellData adds an address only if it is not already present,
 * delMailAddressCellData removes one by index, and isFindMailAddress looks one up. None of these
 * methods calls notifyDataSetChanged, so the caller must do so.
 */
package com.nortenix.app.stream.mail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortenix.app.scrapbook.R;

import java.util.ArrayList;
import java.util.List;

public class InviteMailAddressListViewAdapter extends BaseAdapter {

	Context context;
	List<String> inviteMailAddressList = new ArrayList<String>();
	
	public InviteMailAddressListViewAdapter(Context con) {
		this.context = con;
		this.inviteMailAddressList.clear();
	}

	public void dealloc() {
		if ( inviteMailAddressList != null )
			inviteMailAddressList.clear();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = null;
		if (convertView == null) {
			view = new View(context);
			view = inflater.inflate(R.layout.invite_mail_listview_adapter, null);
		} else {
			view = (View) convertView;
		}

		FrameLayout inviteMailAdaLayer = (FrameLayout)view.findViewById(R.id.inviteMailAdaLayer);
		TextView inviteMailAdaAddressText = (TextView) view.findViewById(R.id.inviteMailAdaAddressText);
		FrameLayout inviteMailAdaDelLayer = (FrameLayout)view.findViewById(R.id.inviteMailAdaDelLayer);

		inviteMailAdaLayer.setTag(Integer.valueOf(position));
		// The row and its delete layer carry the same position, so a tap on either one maps to the
		// same index. After a delete shifts later items down, the tags hold old positions until
		// the rows are rebound.
		inviteMailAdaDelLayer.setTag(Integer.valueOf(position));

		String addressText = inviteMailAddressList.get(position);
		inviteMailAdaAddressText.setText(addressText);

		return view;
	}

	@Override
	public int getCount() {
		return inviteMailAddressList.size();
	}

	@Override
	public String getItem(int position) {
		return inviteMailAddressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void delMailAddressCellData(int delIndex) {
		// An int argument selects remove(int), so this deletes by position. For example, with
		// three addresses, delIndex 1 removes the second one and the third becomes index 1.
		inviteMailAddressList.remove(delIndex);
	}
	
	public void addMailAddressCellData(String mailAddress) {
		// contains compares with String.equals, so the check is case-sensitive: an address that
		// differs only in letter case is added as a new row.
		if ( inviteMailAddressList.contains(mailAddress) == false ) {
			inviteMailAddressList.add(mailAddress);
		}
	}
	
	public boolean isFindMailAddress(String mailAddress) {
		return inviteMailAddressList.contains(mailAddress);
	}
}
