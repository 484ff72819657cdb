/*
 * Renders customer rows for a list view. Each row shows the entry's "city" in col2 and its "name"
 * in col1. The part of the name that matches the shared CustomerFragment.searchText is coloured
 * blue. getView reuses inflated rows through a ViewHolder stored as the view tag. It plays a slide
 * animation whose direction depends on the previously bound position, and tints a rectangle
 * according to the row position. The adapter keeps the caller's list by reference instead of
 * copying it, so edits made to that list appear on the next redraw.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AdapterCommand;
import triad.amazon.adoreASM.wallet.CustomerFragment;

public class CustomerAdapter extends BaseAdapter{
    /**
     * Layout inflated for each new row; a resource id of 0 passed to either constructor falls back
     * to R.layout.store_tile.
     */
    private int resources;
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int columnCount;
    /**
     * Position of the most recently bound row. It starts at -1 so the very first row bound always
     * counts as moving downward.
     */
    private int lastPosition = -1;
    private AdapterCommand listener;
    private String tag="";


    /**
     * Gets the LayoutInflater from the given context's system service. The objects list is held as
     * passed, not copied.
     */
    public CustomerAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resource, AdapterCommand adapterCommand, int columnCount) {
        if (adapterCommand!=null && adapterCommand instanceof AdapterCommand)
            this.listener = (AdapterCommand) context;
        this.columnCount = columnCount;
        if (resource != 0) {
            resources = resource;
        } else {
            resources = R.layout.store_tile;
        }
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same setup as the five-argument constructor, additionally storing tag.
     */
    public CustomerAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resource, AdapterCommand adapterCommand, int columnCount, String tag) {
        if (adapterCommand!=null && adapterCommand instanceof AdapterCommand)
            this.listener = (AdapterCommand) context;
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
     * Returns null for a position at or past the end of the list instead of throwing.
     */
    public Object getItem(int position) {
        if(objects.size()>position)
            return objects.get(position);
        return null;
    }

    /**
     * The id is just the position, so ids change whenever items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Child views are looked up only when a fresh row is inflated. A recycled row carries its
        // ViewHolder in its tag, so the layout must contain rect, col1 and col2.
        if (view == null) {
            view = inflater.inflate(resources, parent, false);
            holder = new ViewHolder();
            holder.rect =  view.findViewById(R.id.rect);
            holder.col1 = (MyTextView) view.findViewById(R.id.col1);
            holder.col2 = (MyTextView) view.findViewById(R.id.col2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // For a position beyond the list, the recycled row keeps whatever text it showed before.
        if(objects.size()>position) {
            HashMap<String, String> obj = objects.get(position);
            holder.col2.setText(obj.get("city"));
            // Highlighting needs a non-empty searchText that occurs in the name. The name is
            // lower-cased before the search, while searchText is compared unchanged.
            if(CustomerFragment.searchText!=null && !CustomerFragment.searchText.equals("") && obj.get("name").toLowerCase().contains(CustomerFragment.searchText)){
                int indexOf = obj.get("name").toLowerCase().indexOf(CustomerFragment.searchText);
                // Exclusive end of the highlighted span. Example: name "Blue Store" with
                // searchText "sto" gives indexOf 5 and end 8, colouring "Sto".
                int indexFirst = CustomerFragment.searchText.length()+indexOf;

                // Highlight the matched part of the name
                Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(obj.get("name"));
                WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), indexOf, indexFirst, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.col1.setText(WordtoSpan,TextView.BufferType.SPANNABLE);
            }else {
                holder.col1.setText(obj.get("name"));
            }
        }


        // up_from_bottom is used when this position is greater than the last bound one, and
        // down_from_top otherwise. The animation is loaded with the static MainActivity.context
        // rather than the constructor's context.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        // The next getView call compares its position against this value.
        lastPosition = position;

        // Colours cycle every six rows: red, green, blue, black, red, yellow. For example,
        // position 13 gives 13 % 6 = 1, which is green.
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
    /**
     * Row holder that CustomerListAdpter also uses; getView here fills only rect, col1 and col2.
     */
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
