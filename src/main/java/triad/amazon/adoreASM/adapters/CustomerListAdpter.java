/*
 * Draws map entries in tile rows, showing "name" in col1 and "stage" in col2 with no search
 * highlighting. getView uses CustomerAdapter.ViewHolder as the row tag. A row's slide direction
 * depends on whether its position is past the last bound one, and a six-step cycle picks the
 * background of its rectangle. The list shown is the caller's own object, so changes to it appear
 * on the next redraw.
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

public class CustomerListAdpter extends BaseAdapter {
    private int resources;
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int columnCount;
    /**
     * Starts at -1 so the first bound row always animates up_from_bottom.
     */
    private int lastPosition = -1;
    private AdapterCommand listener;
    private String tag = "";


    public CustomerListAdpter(Context context, ArrayList<HashMap<String, String>> objects, int resource, AdapterCommand adapterCommand, int columnCount) {
        // The listener kept is the adapterCommand argument itself.
        if (adapterCommand != null && adapterCommand instanceof AdapterCommand)
            this.listener = adapterCommand;
        this.columnCount = columnCount;
        // A resource id of 0 selects R.layout.store_tile as the row layout.
        if (resource != 0) {
            resources = resource;
        } else {
            resources = R.layout.store_tile;
        }
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same as the five-argument constructor but also keeps tag.
     */
    public CustomerListAdpter(Context context, ArrayList<HashMap<String, String>> objects, int resource, AdapterCommand adapterCommand, int columnCount, String tag) {
        if (adapterCommand != null && adapterCommand instanceof AdapterCommand)
            this.listener = adapterCommand;
        this.columnCount = columnCount;
        this.tag = tag;
        if (resource != 0) {
            resources = resource;
        } else {
            resources = R.layout.store_tile;
        }
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return objects.size();
    }

    /**
     * Returns null instead of throwing for positions at or past the end of the list.
     */
    public Object getItem(int position) {
        if (objects.size() > position)
            return objects.get(position);
        return null;
    }

    /**
     * Ids equal positions, so they shift when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows must carry a CustomerAdapter.ViewHolder as their tag, or the cast below
        // fails.
        CustomerAdapter.ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(resources, parent, false);
            holder = new CustomerAdapter.ViewHolder();
            holder.rect = view.findViewById(R.id.rect);
            holder.col1 = (MyTextView) view.findViewById(R.id.col1);
            holder.col2 = (MyTextView) view.findViewById(R.id.col2);
            view.setTag(holder);
        } else {
            holder = (CustomerAdapter.ViewHolder) view.getTag();
        }
        // For a position past the list, the recycled row keeps its previous text.
        if (objects.size() > position) {
            HashMap<String, String> obj = objects.get(position);
            holder.col1.setText(obj.get("name"));
            holder.col2.setText(obj.get("stage"));

        }


        // Slides up from the bottom when the position increases past the last bound one, otherwise
        // down from the top. lastPosition then records this row.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        lastPosition = position;

        // Six-step colour cycle in which steps 0 and 4 are both red. For example, position 10
        // gives 10 % 6 = 4, which is red.
        switch (position % 6) {
            case 0:
                holder.rect.setBackgroundResource(R.drawable.red_rect);
                break;
            case 1:
                holder.rect.setBackgroundResource(R.drawable.green_rect);
                break;
            case 2:
                holder.rect.setBackgroundResource(R.drawable.blue_rect);
                break;
            case 3:
                holder.rect.setBackgroundResource(R.drawable.black_rect);
                break;
            case 4:
                holder.rect.setBackgroundResource(R.drawable.red_rect);
                break;
            case 5:
                holder.rect.setBackgroundResource(R.drawable.yellow_rect);
                break;
        }
        return view;
    }

    public static class ViewHolder {
        public MyTextView col1;
        public MyTextView col2;
        public MyTextView col3;
        public MyTextView col4;
        public MyTextView col5;
        View rect;
        FrameLayout share_button;
    }
}
