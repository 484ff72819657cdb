/*
 * Shows string-map rows in a layout chosen by the caller, binding two to five text columns
 * depending on columnCount and formatting the first column as a date. The constructor falls back
 * to master_tile when no layout is given. getView looks up col3 to col5 and makes them visible
 * only when columnCount is large enough, and it binds only the columns it found. Each bound row
 * also gets the shared slide animation and alternating background.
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
import triad.amazon.adoreASM.utility.UtilityMethods;

public class AreArsAttednaceViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<HashMap<String, String>> objects;

    /**
     * Layout resource to inflate; a 0 from the caller selects master_tile.
     */
    private int resources;
    /**
     * Set only when a non-null adapterCommand is passed, and then it is the context cast to
     * AdapterCommand, so that context must implement the interface or the constructor throws
     * ClassCastException.
     */
    private AdapterCommand listener;
    private String tag = "";
    /**
     * Number of columns to bind: 2 or less binds col1 and col2 only, while 5 or more binds all
     * five.
     */
    private int columnCount;

    public AreArsAttednaceViewAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand adapterCommand, int columnCount) {
        if (adapterCommand != null) {
            listener = (AdapterCommand) context;
        }
        this.columnCount = columnCount;
        this.resources = resources == 0 ? R.layout.master_tile : resources;
        this.objects = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past size give null; a negative position still throws.
        if (objects.size() > position)
            return objects.get(position);
        else return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Last bound position, used for the animation direction; -1 before the first row.
     */
    private int lastPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(resources, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.col1 = (MyTextView) convertView.findViewById(R.id.col1);
            viewHolder.col2 = (MyTextView) convertView.findViewById(R.id.col2);
            // Each id up to columnCount must exist in the chosen layout, or findViewById returns
            // null and setVisibility throws. Example: with columnCount 4, col3 and col4 are shown,
            // and col5 stays null and unbound with its layout visibility.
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
            // A recycled view keeps the columns found when it was inflated, since columnCount is
            // fixed for this adapter.
            viewHolder = (ViewHolder) convertView.getTag();


        }
        // Binding sets col3 to col5 only when they were looked up for this columnCount.
        if (objects.size() > position) {

            HashMap item = objects.get(position);
            // key1 is read with the yyyy-MM-dd pattern and shown with the d MMM yy pattern through
            // UtilityMethods.formateDateFromstring.
            viewHolder.col1.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "d MMM yy", (String) item.get("key1")));
            viewHolder.col2.setText((String) item.get("key2"));
            if (viewHolder.col3 != null) viewHolder.col3.setText((String) item.get("key3"));
            if (viewHolder.col4 != null) viewHolder.col4.setText((String) item.get("key4"));
            if (viewHolder.col5 != null) viewHolder.col5.setText((String) item.get("key5"));
        }


        //Animation
        Animation animation = AnimationUtils.
                loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        // Example: after row 6 was drawn, row 7 slides up from the bottom and row 5 slides down
        // from the top.
        lastPosition = position;

        //changing view background color according to its position
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        return convertView;
    }

    public static class ViewHolder {
        public MyTextView col1, col2, col3, col4, col5;

    }


}
