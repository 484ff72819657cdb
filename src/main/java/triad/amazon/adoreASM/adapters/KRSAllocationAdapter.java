/*
 * Fills a ListView-style widget with rows built from a list of string maps, showing the "key1" and
 * "key2" values and an icon for rows whose "key3" is "Pending". getView reuses rows through the
 * view tag, which stores a holder of type AllocationAdapter.ViewHolder rather than this class's
 * own nested ViewHolder. After binding, it starts a slide animation chosen by scroll direction and
 * sets an alternating background. lastPosition is the state carried between calls that picks the
 * animation.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;

public class KRSAllocationAdapter extends BaseAdapter {

    /**
     * Each map is one row, read by the keys key1, key2 and key3.
     */
    private ArrayList<HashMap<String, String>> objects = null;
    private LayoutInflater inflater = null;
    /**
     * Starts at -1 so the first row bound, position 0, counts as a downward move and gets
     * up_from_bottom.
     */
    private int lastPosition = -1;

    public KRSAllocationAdapter(Context context, ArrayList<HashMap<String, String>> objects) {
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every index; getView reads the row data from objects directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    public static class ViewHolder {
        public TextView col1;
        public TextView col2;
        public TextView col3;
        public TextView col4;
        public ImageView col5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only col1, col2 and col5 of this holder are filled in; the cast on reuse matches the
        // type stored with setTag.
        AllocationAdapter.ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.krs_allocation_tile, parent, false);
            holder = new AllocationAdapter.ViewHolder();
            holder.col1 = (MyTextView) convertView.findViewById(R.id.col1);
            holder.col2 = (MyTextView) convertView.findViewById(R.id.col2);

            holder.col5 = (ImageView) convertView.findViewById(R.id.col5);

            convertView.setTag(holder);
        } else {
            holder = (AllocationAdapter.ViewHolder) convertView.getTag();
        }
        // A position past the end of the list leaves the reused row with its earlier contents.
        if (objects.size() > position) {

            HashMap<String, String> data = objects.get(position);
            holder.col1.setText(data.get("key1"));
            holder.col2.setText(data.get("key2"));


            // The status icon is shown for a "Pending" row and hidden otherwise, so a recycled row
            // does not keep it.
            if (data.get("key3") != null && !data.get("key3").equals("") && data.get("key3").equals("Pending")) {
                holder.col5.setVisibility(View.VISIBLE);
            } else {
                holder.col5.setVisibility(View.GONE);
            }
        }
        // A position above the last bound one means the list moved down, so the row rises from the
        // bottom; otherwise it drops from the top. After 5, binding 6 uses up_from_bottom and
        // binding 4 uses down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom
                : R.anim.down_from_top));
        lastPosition = position;
        // Even positions get glass and odd ones transparent; MainActivity.context must be non-null
        // here.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        return convertView;
    }
}
