/*
 * Lists schemes from maps, with each row showing an image, name, title and a reformatted end date.
 * The image is loaded asynchronously by Picasso. Rows alternate between a glass background and a
 * transparent one. Views are recycled through a ViewHolder kept in each row's tag.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.AdapterCommand;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class SchemeAdapter extends BaseAdapter {
	private String tag = "";
	private AdapterCommand listener;
	private int resources;
	private ArrayList<HashMap<String, String>> objects;
	private LayoutInflater inflater;
	
	/**
	 * A tile of 0 falls back to R.layout.list_item_burn. A non-null command makes the context the
	 * listener, so the context must implement AdapterCommand.
	 */
	public SchemeAdapter(Context context, ArrayList<HashMap<String, String>> objects, int tile, AdapterCommand command) {
		if (command != null)
			listener = (AdapterCommand) context;

		if (tile != 0) resources = tile;
		else resources = R.layout.list_item_burn;

		this.objects = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SchemeAdapter(Context context, ArrayList<HashMap<String, String>> objects, int tile, AdapterCommand command, String tag) {
		if (command != null)
			listener = (AdapterCommand) context;

		this.tag = tag;
		if (tile != 0) resources = tile;
		else resources = R.layout.list_item_burn;

		this.objects = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(this.resources, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
			viewHolder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			viewHolder.product_cost = (TextView) convertView.findViewById(R.id.product_cost);
			viewHolder.product_type = (TextView) convertView.findViewById(R.id.product_type);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		listeners(position);
		// getItem here does no range check, so the position must lie inside the list.
		HashMap<String, String> item = (HashMap<String, String>) getItem(position);
		// Picasso shows the platform gallery icon until the image at the "scheme_image" URL has
		// loaded into this row's ImageView.
		Picasso.get().load((item.get("scheme_image"))).
				placeholder(android.R.drawable.ic_menu_gallery).into(viewHolder.iv_item);
		viewHolder.product_name.setText(item.get("scheme_name"));
		// The stored end date is expected in yyyy-MM-dd form and is shown as dd MMM, yyyy after
		// "End Date : ".
		viewHolder.product_cost.setText("End Date : "+ UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy",item.get("end_date")));
		viewHolder.product_type.setText(item.get("scheme_title"));


		// Even positions get the glass colour and odd positions get transparent, so rows
		// alternate, starting with glass at position 0.
		if (position % 2 == 0)
			convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
		else
			convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
		return convertView;
	}

	private void listeners(int position) {
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView product_name, product_cost, product_type;
		public ImageView iv_item;
	}
}
