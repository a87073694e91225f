/*
 * A list adapter over strings in which each row shows its text. In check-icon mode the row at
 * cellSelect also gets a distinct text colour and a visible check image. The owner supplies the
 * items through setItemList and the selection through setSelect, then calls notifyDataSetChanged
 * so the change is redrawn.
 */
package lib.ui.widget;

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

public class SelectListViewAdapter extends BaseAdapter{
	Context context;
	ArrayList<String> cellDataList = new ArrayList<String>();
	boolean isCellCheckIcon = false;
	int cellSelect = 0;
	
	public SelectListViewAdapter(Context con, boolean isCheckIcon){
		context = con;
		isCellCheckIcon = isCheckIcon;
		cellDataList.clear();
	}

	public void dealloc(){
		if(cellDataList != null){
			cellDataList.clear();
		}
	}
	
	/**
	 * Does not trigger a redraw; the caller must call notifyDataSetChanged, as the activity does.
	 */
	void setSelect(int select){
		cellSelect = select;
	}
	
	/**
	 * Appends to the current items rather than replacing them, so a second call keeps both sets.
	 */
	void setItemList(ArrayList<String> dataList){
		cellDataList.addAll(dataList);
	}

	public int getCount() {
		return cellDataList.size();
	}
	
	public String getItem(int position) {
		return cellDataList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0; hasStableIds is not overridden, and the activity ignores the id
		// in its click handler.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = convertView;
		// A recycled row is reused as is; a new one is inflated only when none is offered.
		if (view == null) {
			view = new View(context);
			view = inflater.inflate(R.layout.selectlistview_adapter, null);
		}
		
		FrameLayout selectAdapterMainLayout = (FrameLayout) view.findViewById(R.id.selectAdapterMainLayout);
		TextView selectAdapterNameText = (TextView) view.findViewById(R.id.selectAdapterNameText);
		ImageView selectAdapterCheckboxImg = (ImageView) view.findViewById(R.id.selectAdapterCheckboxImg);
		
		// The tag holds the row position for whatever reads it later.
		selectAdapterMainLayout.setTag(position);
		
		selectAdapterNameText.setText(cellDataList.get(position));
		
		// Both the colour and the check visibility are set on every branch because a recycled row
		// keeps the state of the row it last showed; for example, with cellSelect 2 only row 2
		// gets the selected colour and the check.
		if(isCellCheckIcon){
			if(cellSelect == position){
				selectAdapterNameText.setTextColor(context.getResources().getColor(R.color.ebeam_blue_color_selector));
				selectAdapterCheckboxImg.setVisibility(View.VISIBLE);
			}else{
				selectAdapterNameText.setTextColor(context.getResources().getColor(R.color.ebeam_black_color_selector));
				selectAdapterCheckboxImg.setVisibility(View.GONE);
			}
		}else{
			selectAdapterNameText.setTextColor(context.getResources().getColor(R.color.ebeam_black_color_selector));
			selectAdapterCheckboxImg.setVisibility(View.GONE);
		}
		
		return view;
	}
}
