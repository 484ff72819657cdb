/*
 * ListView adapter that shows promotion entries, each a string map, as a title line and a start
 * and end date. getView reuses recycled rows through a ViewHolder in the view tag, builds the
 * title from "promo_title" with "master_txn" in brackets, and reformats "start_date" and
 * "end_date" through UtilityMethods. Construction only selects the layout, holds the list and
 * inflater and may hold the context as the listener.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AdapterCommand;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Extended the BaseAdapter class for form and fill row binding for listview
 * adapter
 */
public class TPRNewAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> objects;
    private int resources;
    private LayoutInflater inflater;

    private AdapterCommand listener;
    private String tag = "";

    public TPRNewAdapter(Context context, ArrayList<HashMap<String, String>> object, int resource, AdapterCommand command) {
        if (command != null) {
            // Whenever command is non-null the listener is the context cast to AdapterCommand, so
            // that context must implement the interface or the cast throws ClassCastException.
            listener = (AdapterCommand) context;
        }

        // A resource id of 0 selects item_tpr_list.
        if (resource != 0)
            this.resources = resource;
        else
            this.resources = R.layout.item_tpr_list;

        this.objects = (object);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public TPRNewAdapter(Context context, ArrayList<HashMap<String, String>> object, int resource, AdapterCommand command, String tag) {
        if (command != null) {
            listener = (AdapterCommand) context;
        }
        this.tag = tag;
        if (resource != 0)
            this.resources = resource;
        else
            this.resources = R.layout.item_tpr_list;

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
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder;

        if (convertView == null) {
            v = inflater.inflate(resources, parent, false);
            holder = new ViewHolder();


            // The three views are cast to MyTextView, so the layout must declare them with that
            // type.
            holder.tv_promo_title = (MyTextView) v.findViewById(R.id.promo_title);
            holder.tv_start_date = (MyTextView) v.findViewById(R.id.start_date);
            holder.tv_end_date = (MyTextView) v.findViewById(R.id.end_date);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        listeners(position);
        // A position past the end of the list skips binding, leaving the recycled row's old text.
        if (objects.size() > position) {

            HashMap<String, String> item = (HashMap<String, String>) getItem(position);

            // The title reads as "<promo_title> (<master_txn>)".
            holder.tv_promo_title.setText(item.get("promo_title") + " ("+item.get("master_txn")+")");
            // Both dates are passed with input pattern yyyy-MM-dd and output pattern dd MMM yy;
            // the start date ends with a comma so it reads as one phrase with the end date.
            holder.tv_start_date.setText("Start Date : " +UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM yy", item.get("start_date"))+",");
            holder.tv_end_date.setText("End Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM yy", item.get("end_date")));


        }
        return v;
    }

    private void listeners(final int position) {

    }

    /**
     * Text views found once per inflated row and reused through the view tag.
     */
    public static class ViewHolder {
        public MyTextView tv_promo_title,tv_start_date,tv_end_date;

    }
}
