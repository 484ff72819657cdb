/*
 * Binds string-map rows to allocation_tile, with four text columns taken from key1 to key4 and an
 * image shown only for rows whose key5 is "Pending". Views are reused through a ViewHolder kept in
 * the tag. After binding, each row gets a slide animation chosen by scroll direction and an
 * alternating background, driven by lastPosition, which is shared across calls.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;

public class AllocationAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Must not be null; getCount calls size() on it directly.
     */
    private ArrayList<HashMap<String, String>> objects;

    /**
     * Last position bound; -1 means no row has been drawn yet.
     */
    private int lastPosition = -1;

    public AllocationAdapter(Context context, ArrayList<HashMap<String, String>> objects) {
        this.objects = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are read from objects inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.allocation_tile, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.col1 = (MyTextView) convertView.findViewById(R.id.col1);
            viewHolder.col2 = (MyTextView) convertView.findViewById(R.id.col2);
            viewHolder.col3 = (MyTextView) convertView.findViewById(R.id.col3);
            viewHolder.col4 = (MyTextView) convertView.findViewById(R.id.col4);
            viewHolder.col5 = (ImageView) convertView.findViewById(R.id.col5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Guards against a list that shrank after getCount; when false, the recycled view keeps
        // its old texts and icon state.
        if (objects.size() > position) {

            HashMap item = objects.get(position);
            viewHolder.col1.setText((String) item.get("key1"));
            viewHolder.col2.setText((String) item.get("key2"));
            viewHolder.col3.setText((String) item.get("key3"));
            viewHolder.col4.setText((String) item.get("key4"));
            // Hidden first so that a recycled view that showed the icon for a Pending row does not
            // keep it for the next row.
            viewHolder.col5.setVisibility(View.GONE);
            // The null check comes before equals, so a missing key5 cannot throw; any value other
            // than exactly "Pending", case-sensitive, leaves the icon gone.
            if (item.get("key5") != null) {
                if (((String) item.get("key5")).equals("Pending")) {
                    viewHolder.col5.setVisibility(View.VISIBLE);
                }
            }
        }


        //Animation
        Animation animation = AnimationUtils.
                loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        // Example: binding 0, 1, 2 in turn slides each up from the bottom; going back to 1 then
        // slides down from the top.
        lastPosition = position;

        //changing view background color according to its position
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        return convertView;
    }

    public static class ViewHolder {
        public MyTextView col1, col2, col3, col4;
        public ImageView col5;
    }
}
