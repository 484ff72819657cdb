/*
 * ListView adapter that turns a list of string maps into rows showing model, ASIN, price and
 * discount. getView reuses a recycled row through the ViewHolder kept in its tag, then reads the
 * keys "model", "asin", "trp" and "discount" from the map at that position, prefixing both money
 * values with the rupee sign. The constructors only choose the layout, keep the list and inflater,
 * and may keep the context as the command listener.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.AdapterCommand;

/**
 * Extended the BaseAdapter class for form and fill row binding for listview
 * adapter
 */
public class TPRAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> objects;
    private int resources;
    private LayoutInflater inflater;

    private AdapterCommand listener;
    private String tag = "";

    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> object, int resource, AdapterCommand command) {
        if (command != null) {
            // The listener is the context itself cast to AdapterCommand, not the command argument,
            // which is only tested for null; when a command is given the context must implement
            // AdapterCommand or the cast throws ClassCastException.
            listener = (AdapterCommand) context;
        }

        // A resource id of 0 falls back to list_item_tpr.
        if (resource != 0)
            this.resources = resource;
        else
            this.resources = R.layout.list_item_tpr;

        this.objects = (object);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> object, int resource, AdapterCommand command, String tag) {
        if (command != null) {
            listener = (AdapterCommand) context;
        }
        this.tag = tag;
        if (resource != 0)
            this.resources = resource;
        else
            this.resources = R.layout.list_item_tpr;

        this.objects = (object);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return objects.size();
    }

    public Object getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        // Ids are simply the row positions.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder;

        if (convertView == null) {
            // View lookups run once per newly inflated row; later rebinds read the holder back
            // from the tag.
            v = inflater.inflate(resources, parent, false);
            holder = new ViewHolder();


            holder.model = (TextView) v.findViewById(R.id.model);
            holder.discount = (TextView) v.findViewById(R.id.discount);
            holder.asin = (TextView) v.findViewById(R.id.asin);
            holder.price = (TextView) v.findViewById(R.id.price);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        listeners(position);
        // A position past the end of the list skips binding, so the recycled row keeps its
        // previous text.
        if (objects.size() > position) {

            HashMap<String, String> item = (HashMap<String, String>) getItem(position);

            holder.model.setText(item.get("model"));
            holder.asin.setText(item.get("asin"));
            // The price shown comes from the "trp" key.
            holder.price.setText("₹ " + item.get("trp"));
            holder.discount.setText("₹ " + item.get("discount"));


        }
        return v;
    }

    private void listeners(final int position) {

    }

    /**
     * getView fills only model, discount, asin and price.
     */
    public static class ViewHolder {
        public TextView discount, price, product_name, product_type, product_cost, model, asin;
        public ImageView iv_item;
    }
}
