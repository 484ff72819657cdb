/*
 * Spinner adapter over a list of string maps that shows each map's key1 value. It uses spinner_lay
 * for the closed spinner and spinner_tile for the open drop-down. Both view methods reuse rows
 * through a Holder stored in the view tag, and the drop-down shades even rows.
 */
package triad.amazon.adoreASM.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;

public class ModelListSpinnerAdapter extends ArrayAdapter<HashMap<String, String>> {

    private Context context;
    /**
     * Kept alongside the list passed to ArrayAdapter; getCount and both view methods read this
     * field.
     */
    private ArrayList<HashMap<String, String>> val = null;


    public ModelListSpinnerAdapter(Context context, int resourceId, ArrayList<HashMap<String, String>> val) {

        super(context, resourceId, val);
        this.context = context;
        this.val = val;
    }

    @Override
    public int getCount() {
        
        // A null or empty list counts as zero items, so the spinner shows nothing instead of
        // failing.
        if (val != null && val.size() > 0) return (this.val.size());
        else return 0;
    }

	
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder row = null;

        if (convertView == null) {

            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            convertView = inflater.inflate(R.layout.spinner_lay, parent, false);

            row = new Holder();

            row.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);

            convertView.setTag(row);

        } else {

            row = (Holder) convertView.getTag();

        }

        row.txtTitle.setText(val.get(position).get("key1"));
        return convertView;
    }
	
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Holder row = null;

        // A new Holder is made on every call but is kept only when a view is inflated; a reused
        // view brings back its own tagged Holder.
        row = new Holder();

        if (convertView == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            convertView = inflater.inflate(R.layout.spinner_tile, parent, false);

            row.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);
            convertView.setTag(row);

        } else {

            row = (Holder) convertView.getTag();

        }

        row.txtTitle.setText(val.get(position).get("key1"));

        // Even positions (0, 2, 4 and so on) get the transparent2 background; odd positions are
        // not set here.
        if (position % 2 == 0) {
            row.txtTitle.setBackgroundColor(context.getResources().getColor(R.color.transparent2));
        }


        return convertView;
    }

    /**
     * The position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    static class Holder {
        TextView txtTitle;
    }
}
