/*
 * Binds a list of string maps to rows of up to five text columns, reusing the ViewHolder type
 * declared in ResellersAdapter. key2 fills col2, key3 fills col3 when that column was looked up,
 * and key1 fills col1. In col1, the part matching the static search text held by
 * CheckListStatusFragment is drawn in blue. Each bound row gets a slide animation whose direction
 * depends on whether its position is above or below the last one bound, and alternate rows get
 * glass or transparent backgrounds. MainActivity.context supplies these colors and animations, so
 * it must be set before rows are drawn.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AdapterCommand;
import triad.amazon.adoreASM.newfragment.CheckListStatusFragment;

public class CheckListStatusAdapter extends BaseAdapter {
    private static final int UP_FROM_BOTTOM = R.anim.up_from_bottom;
    private static final int DOWN_FROM_TOP = R.anim.down_from_top;
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int columnCount;
    private int resources;
    private AdapterCommand listener;
    private String tag = "";
    /**
     * Position of the last bound row. Starting at -1 makes the first bound row count as moving
     * down the list.
     */
    private int lastPosition = -1;
    /**
     * When listener is non-null, the context, not the argument, is cast to AdapterCommand and
     * stored. A category of 0 selects master_tile.
     */
    public CheckListStatusAdapter(Context context, ArrayList<HashMap<String, String>> objects, int category, AdapterCommand listener, int columnscount) {
        if (listener!=null)
            this.listener= (AdapterCommand) context;
        this.columnCount=columnscount;
        if(category!=0)
            this.resources =category;
        else
            this.resources = R.layout.master_tile;
        this.objects = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same as the constructor above, but also keeps tag.
     */
    public CheckListStatusAdapter(Context context, ArrayList<HashMap<String, String>> objects, int category, AdapterCommand listener, int columnscount, String tag) {
        if (listener!=null)
            this.listener= (AdapterCommand) context;
        this.columnCount=columnscount;
        this.tag =tag;
        if(category!=0)
            this.resources =category;
        else
            this.resources = R.layout.master_tile;
        this.objects = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int index) {
        // A position at or past the end gives null instead of throwing.
        if(objects.size()>index)
            return objects.get(index);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ResellersAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resources, parent, false);
            holder = new ResellersAdapter.ViewHolder();
            holder.col1 = (MyTextView) convertView.findViewById(R.id.col1);
            holder.col2 = (MyTextView) convertView.findViewById(R.id.col2);

            // With two columns, col3 to col5 are looked up and hidden; with three, col3 stays
            // visible. Any other count looks up only col1 and col2.
            if(columnCount ==2) {
                holder.col3 = (MyTextView) convertView.findViewById(R.id.col3);
                holder.col3.setVisibility(View.GONE);

                holder.col4 = (MyTextView) convertView.findViewById(R.id.col4);
                holder.col4.setVisibility(View.GONE);
                holder.col5 = (MyTextView) convertView.findViewById(R.id.col5);
                holder.col5.setVisibility(View.GONE);
            }

            if(columnCount ==3) {
                holder.col3 = (MyTextView) convertView.findViewById(R.id.col3);
                holder.col3.setVisibility(View.VISIBLE);
                holder.col4 = (MyTextView) convertView.findViewById(R.id.col4);
                holder.col4.setVisibility(View.GONE);
                holder.col5 = (MyTextView) convertView.findViewById(R.id.col5);
                holder.col5.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ResellersAdapter.ViewHolder) convertView.getTag();
        }

        // Guards against the list shrinking after the count was taken. Animation and background
        // are still applied below either way.
        if (objects.size()>position){
            final HashMap<String, String> item = objects.get(position);
            holder.col2.setText(item.get("key2"));
            // col3 is looked up only for column counts 2 and 3; this check skips it for other
            // counts.
            if(holder.col3!=null)
            {
                // An empty or missing key3 clears the column, so a recycled row never shows the
                // previous value.
                if (item.get("key3")!=null && !item.get("key3").equals(""))
                    holder.col3.setText(item.get("key3"));
                else
                    holder.col3.setText("");
            }


            // Plain text is used when the search text is null or empty, or when the lowercased
            // key1 does not contain it.
            if (!(CheckListStatusFragment.searchText!=null && !CheckListStatusFragment.searchText.equals("")) || !item.get("key1").toLowerCase().contains(CheckListStatusFragment.searchText))
            {
                holder.col1.setText(item.get("key1"));
            }
            else
            {
                // highlight the matched search text in blue
                int a = item.get("key1").toLowerCase().indexOf(CheckListStatusFragment.searchText);
                // For key1 "Store Check" and search text "che", the lowercased index is 6 and the
                // length is 3, so the span covers 6 to 9, "Che". Only the first match is colored.
                int b = CheckListStatusFragment.searchText.length();

                final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(item.get("key1"));

                spannable.setSpan(foregroundColorSpan, a, a+b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.col1.setText(spannable, TextView.BufferType.SPANNABLE);
            }

        }

        // Compares this position with the previously bound one. Binding 5 after 4 loads
        // up_from_bottom, and going back to 2 then loads down_from_top. The animation runs on
        // every bind, including recycled rows.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? UP_FROM_BOTTOM : DOWN_FROM_TOP);
        convertView.startAnimation(animation);
        // Recorded after choosing the animation, so the next bind compares against this row.
        lastPosition = position;

        // Set on every bind, so a recycled row takes the color of its new position: even rows
        // glass, odd rows transparent.
        if(position%2==0)
        {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        }
        else
        {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }

        return convertView;
    }

    public static class ViewHolder {
        public MyTextView col1;
        public MyTextView col2;
        public MyTextView col3;
        public MyTextView col4;
        public MyTextView col5;
    }


}
