/*
 * Fills a grid or list of stores from maps, showing each entry's "name" and "city" values. Each
 * cell also gets a coloured block that repeats every six positions. Cells slide in from below or
 * from above, depending on whether the list is moving past the last position drawn. Recycled views
 * keep their looked-up child views in a ViewHolder stored as the view's tag.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AdapterCommand;

public class ResellersAdapter extends BaseAdapter {
	private String tag = "";
	private int lastPosition = -1;
	private AdapterCommand listener;
	private int resources;
	private ArrayList<HashMap<String, String>> objects;
	private LayoutInflater inflater;
	private int columnCount;

	/**
	 * A tile of 0 falls back to R.layout.store_tile. When a command is passed, the listener is
	 * taken from the context, so that context must implement AdapterCommand.
	 */
	public ResellersAdapter(Context context, ArrayList<HashMap<String, String>> objects, int tile, AdapterCommand command, int columns) {
		if (command != null)
			listener = (AdapterCommand) context;

		columnCount = columns;
		if (tile != 0) resources = tile;
		else resources = R.layout.store_tile;

		this.objects = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ResellersAdapter(Context context, ArrayList<HashMap<String, String>> objects, int tile, AdapterCommand command, int columns,String tag) {
		if (command != null)
			listener = (AdapterCommand) context;

		columnCount = columns;
		this.tag=tag;
		if (tile != 0) resources = tile;
		else resources = R.layout.store_tile;

		this.objects = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null instead of throwing.
		if (objects.size() > position)
			return objects.get(position);
		else return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Child views are looked up only when a new view is inflated; recycled views get them back
		// from the tag set here.
		if (convertView == null) {
			convertView = inflater.inflate(this.resources, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.col1 = (MyTextView) convertView.findViewById(R.id.col1);
			viewHolder.rect = convertView.findViewById(R.id.rect);
			viewHolder.col2 = (MyTextView) convertView.findViewById(R.id.col2);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The size check stops text from being bound for a position the list no longer has, while
		// the animation and colour below still run.
		if (objects.size() > position) {
			HashMap<String, String> myHashMapObject = objects.get(position);

            viewHolder.col1.setText(myHashMapObject.get("name"));
            viewHolder.col2.setText(myHashMapObject.get("city"));
		}

		// lastPosition holds the previous position drawn. A larger position (scrolling down)
		// slides up from the bottom, and any other position slides down from the top. The shared
		// context is read from MainActivity rather than from the constructor.
		Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition)? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        // Colours repeat every six cells, and 0 and 4 both give red; for example, position 7 gives
        // 7 % 6 = 1, which is green, and position 12 gives 0, which is red.
        switch (position % 6) {
			case 1:
				viewHolder.rect.setBackgroundResource(R.drawable.green_rect);
				break;
			case 2:
				viewHolder.rect.setBackgroundResource(R.drawable.blue_rect);
				break;
			case 3:
				viewHolder.rect.setBackgroundResource(R.drawable.black_rect);
				break;
			case 4:
				viewHolder.rect.setBackgroundResource(R.drawable.red_rect);
				break;
			case 5:
				viewHolder.rect.setBackgroundResource(R.drawable.yellow_rect);
				break;
			case 0:
				viewHolder.rect.setBackgroundResource(R.drawable.red_rect);
				break;
        }
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public MyTextView col1, col2 , col3 , col4, col5;
		View rect;
		FrameLayout share_button;
	}
}
