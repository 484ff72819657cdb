/*
 * Backs a spinner with a fixed array of strings. Each entry is drawn as a spinner_tile row with
 * the text and a colored strip chosen by position modulo six, both in the closed spinner and in
 * its drop-down. The array is handed to the ArrayAdapter base as a one-element list, while
 * getCount reports the array's length and both view methods index the array directly. The context
 * is cast to Activity to get its inflater, so it must be an Activity.
 */
package triad.amazon.adoreASM.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Collections;

import triad.amazon.adoreASM.R;

public class BeatSpinnerAdapter extends ArrayAdapter<String[]> {
    private Context context;
    private String[] val = null;
    /**
     * super receives Collections.singletonList(val), a list whose only element is the whole array.
     * The array is also kept in val for counting and binding.
     */
    public BeatSpinnerAdapter(Context context, int resourceId, String[] val) {
        super(context, resourceId, Collections.singletonList(val));
        this.context=context;
        this.val = val;
    }

    @Override
    public int getCount() {
        // A null or empty array gives a count of 0, so no views are requested and val is never
        // indexed.
        if(val != null && val.length>0) {
            return val.length;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // The cast throws ClassCastException if the adapter was built with a non-Activity
            // context.
            LayoutInflater li = ((Activity) context).getLayoutInflater();
            convertView = li.inflate(R.layout.spinner_tile, parent, false);

            holder = new Holder();
            holder.txtTitle = (TextView)convertView.findViewById(R.id.myTxt);
            holder.rect = convertView.findViewById(R.id.rect);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }

        // position stays below val.length because getCount limits the spinner to that range.
        holder.txtTitle.setText(val[position]);

        // Same six-step cycle as the drop-down below: position 9 gives 9 % 6 = 3, so the strip is
        // black.
        switch (position%6) {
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

        return convertView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is created up front, but it is replaced by the tagged one when a view is
        // recycled.
        Holder holder = new Holder();
        if (convertView == null) {
            LayoutInflater li = ((Activity)context).getLayoutInflater();
            convertView = li.inflate(R.layout.spinner_tile, parent, false);
            holder.txtTitle = (TextView)convertView.findViewById(R.id.myTxt);
            holder.rect = convertView.findViewById(R.id.rect);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }

        holder.txtTitle.setText(val[position]);

        // Even positions give the title a transparent2 background for alternate shading. Odd
        // positions leave the title's background as it is.
        if (position %2 ==0){
            holder.txtTitle.setBackgroundColor(context.getResources().getColor(R.color.transparent2));
        }

        switch (position%6) {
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

        return convertView;
    }

    /**
     * Caches the title and strip views of one spinner_tile row in its tag.
     */
    static class Holder {
        TextView txtTitle;
        View rect;
    }


}
