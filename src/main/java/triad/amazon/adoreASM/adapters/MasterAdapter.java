/*
 * Renders rows of string maps in a ListView with two to five text columns, filled from the map
 * keys key1 to key5. At inflation, columnCount decides which extra columns are looked up and made
 * visible; at binding, it decides which are filled. The layout is the given resource id, or
 * master_tile when that id is 0. getView also animates each row by scroll direction, tracked in
 * lastPosition, and alternates row backgrounds.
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

public class MasterAdapter extends BaseAdapter {
    /**
     * Rows to show, where each map supplies one column value per key. A missing key gives null
     * text.
     */
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int resources;
    /**
     * Set only when a non-null list is passed, and then to the context cast to AdapterCommand, so
     * that context must implement the interface.
     */
    private AdapterCommand listener;
    /**
     * Number of visible columns. Values above 2, 3 and 4 enable col3, col4 and col5 respectively,
     * and anything above 5 behaves like 5.
     */
    private int columnCount;
    private int lastPosition = -1;
    private String tag = "";

    public MasterAdapter(Context context, ArrayList<HashMap<String, String>> data_task, int res_id, AdapterCommand list, int coloumCount) {
        if (list != null)
            listener = (AdapterCommand) context;
        columnCount = coloumCount;
        // A res_id of 0 means no layout was given, so master_tile is used instead.
        if (res_id != 0) {
            resources = res_id;
        } else {
            resources = R.layout.master_tile;
        }
        objects = data_task;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Same as the other constructor, but it also stores tag.
     */
    public MasterAdapter(Context context, ArrayList<HashMap<String, String>> data_task, int res_id, AdapterCommand list, int coloumCount,String tag) {
        if (list != null)
            listener = (AdapterCommand) context;
        columnCount = coloumCount;
        this.tag = tag;
        if (res_id != 0) {
            resources = res_id;
        } else {
            resources = R.layout.master_tile;
        }
        objects = data_task;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return objects.size();
    }

    /**
     * Returns null instead of throwing for positions at or past the end of the list.
     */
    public Object getItem(int i) {
        if (objects.size() > i) {
            return objects.get(i);
        } else {
            return null;
        }
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A ViewHolder keeps references to children views to avoid unnessecary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When view is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied
        // by ListView is null.
        if (view == null) {
            view = inflater.inflate(resources, viewGroup, false);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.col1 = (MyTextView) view.findViewById(R.id.col1);
            holder.col2 = (MyTextView) view.findViewById(R.id.col2);
            // Columns beyond the count are never looked up, so their holder fields stay null, and
            // binding uses the same tests so they are never touched. For example, columnCount 4
            // shows col3 and col4, while col5 is left as the layout defines it.
            if (columnCount > 2) {
                holder.col3 = (MyTextView) view.findViewById(R.id.col3);
                holder.col3.setVisibility(View.VISIBLE);
            }
            if (columnCount > 3) {
                holder.col4 = (MyTextView) view.findViewById(R.id.col4);
                holder.col4.setVisibility(View.VISIBLE);
            }
            if (columnCount > 4) {
                holder.col5 = (MyTextView) view.findViewById(R.id.col5);
                holder.col5.setVisibility(View.VISIBLE);
            }

            view.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) view.getTag();
        }


        // Guards against a position past the list end; in that case the row keeps whatever text it
        // already held.
        if (objects.size() > position) {
            HashMap<String, String> rowTask = objects.get(position);

            // Bind the data efficiently with the holder.

            holder.col1.setText(rowTask.get("key1"));
            holder.col2.setText(rowTask.get("key2"));
            if (columnCount > 2)
                holder.col3.setText(rowTask.get("key3"));
            if (columnCount > 3)
                holder.col4.setText(rowTask.get("key4"));
            if (columnCount > 4)
                holder.col5.setText(rowTask.get("key5"));
        }

        // Here you apply the animation when the view is bound
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context,
                (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        // A position above lastPosition means scrolling down, so the row rises from the bottom;
        // otherwise it drops from the top.
        view.startAnimation(animation);
        // Remembered so the next bind can tell the scroll direction.
        lastPosition = position;
        // Backgrounds alternate: even positions such as 0, 2 and 4 get glass, and odd ones get
        // transparent.
        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        return view;
    }

    /**
     * Caches the five column views; only those enabled by columnCount are looked up and filled.
     */
    public static class ViewHolder {
        public MyTextView col1;
        public MyTextView col2;
        public MyTextView col3;
        public MyTextView col4;
        public MyTextView col5;
    }
}
