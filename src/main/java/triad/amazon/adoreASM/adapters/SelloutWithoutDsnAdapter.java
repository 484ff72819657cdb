/*
 * Shows sell-out requests from maps as rows of up to five text columns: requested date, id, name
 * and a status with its first letter capitalised. The column count decides which extra columns are
 * looked up and made visible when a row is first inflated. Rows slide in according to scroll
 * direction and alternate between glass and transparent backgrounds.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AdapterCommand;

public class SelloutWithoutDsnAdapter extends BaseAdapter {
	private String tag = "";
	private int lastPosition = -1;
	private AdapterCommand listener;
	private int resources;
	private ArrayList<HashMap<String, String>> objects;
	private LayoutInflater inflater;
	private int columnCount;

	/**
	 * A tile of 0 falls back to R.layout.master_tile, and columns is how many text columns the
	 * rows use. A non-null command makes the context the listener.
	 */
	public SelloutWithoutDsnAdapter(Context context, ArrayList<HashMap<String, String>> objects, int tile, AdapterCommand command, int columns) {
		if (command != null)
			listener = (AdapterCommand) context;

		columnCount = columns;
		if (tile != 0) resources = tile;
		else resources = R.layout.master_tile;

		this.objects = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		if (objects.size() > position)
			return objects.get(position);
		else return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder type used here is AREARSAttendanceAdapter.ViewHolder, not the nested class
		// below, and recycled views cast their tag back to that same type.
		AREARSAttendanceAdapter.ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(this.resources, parent, false);
			viewHolder = new AREARSAttendanceAdapter.ViewHolder();
			viewHolder.col1 = (MyTextView) convertView.findViewById(R.id.col1);
			viewHolder.col2 = (MyTextView) convertView.findViewById(R.id.col2);
			// Columns 3 to 5 are looked up and made visible only when columns is above 2, 3 and 4
			// respectively, so a three-column adapter shows col1 to col3.
			if (columnCount > 2) {
				viewHolder.col3 = (MyTextView) convertView.findViewById(R.id.col3);
				viewHolder.col3.setVisibility(View.VISIBLE);
			}
			if (columnCount > 3) {
				viewHolder.col4 = (MyTextView) convertView.findViewById(R.id.col4);
				viewHolder.col4.setVisibility(View.VISIBLE);
			}
			if (columnCount > 4) {
				viewHolder.col5 = (MyTextView) convertView.findViewById(R.id.col5);
				viewHolder.col5.setVisibility(View.VISIBLE);
			}
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AREARSAttendanceAdapter.ViewHolder) convertView.getTag();
		}
		
		if (objects.size() > position) {
			HashMap<String, String> myHashMapObject = objects.get(position);

			// The map must hold "requested_date", "id", "name" and "status"; status is read
			// without a null check.
			viewHolder.col1.setText(myHashMapObject.get("requested_date"));
			viewHolder.col2.setText(myHashMapObject.get("id"));
			viewHolder.col3.setText(myHashMapObject.get("name"));
			// A status longer than one character gets a capital first letter, so "pending" becomes
			// "Pending", while a single character such as "a" is shown as stored.
			if (myHashMapObject.get("status").length() > 1) {
				String capitalizeWord = myHashMapObject.get("status").substring(0, 1).toUpperCase() + myHashMapObject.get("status").substring(1);
				viewHolder.col4.setText(capitalizeWord);
			} else
				viewHolder.col4.setText(myHashMapObject.get("status"));
		}

		// A position larger than the last one drawn slides up from the bottom, and any other
		// slides down from the top; lastPosition is then updated for the next row.
		Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition)? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
		
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        
        return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public MyTextView col1, col2 , col3 , col4, col5;
	}
}
