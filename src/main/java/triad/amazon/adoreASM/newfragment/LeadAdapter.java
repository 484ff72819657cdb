/*
 * Binds each lead row, a map read through its "time", "name" and "stage" keys, into an inflated
 * lead_tile view. Recycled views keep their child views in a ViewHolder stored as the view's tag.
 * Each row's date is reformatted for display, and a colored bar is chosen by the row's position.
 */
package triad.amazon.adoreASM.newfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class LeadAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so the owner changes this list in place and then calls
     * notifyDataSetChanged for the rows to refresh.
     */
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int lastPosition = -1;


    public LeadAdapter(Context context, ArrayList<HashMap<String, String>> objects) {
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers read the row map from their own list by
        // position rather than through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        HashMap<String, String> map = objects.get(position);
        // Inflation and the findViewById lookups happen only when there is no recycled view; later
        // calls reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lead_tile, parent, false);
            holder = new ViewHolder();
            holder.title = (MyTextView) convertView.findViewById(R.id.title);
            holder.date = (MyTextView) convertView.findViewById(R.id.date);
            holder.describe = (MyTextView) convertView.findViewById(R.id.describe);

            holder.rect = convertView.findViewById(R.id.rect);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Turns the "time" value from year-month-day form into day, short month name, year.
        String s = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", map.get("time"));

        holder.date.setText(s);
        holder.title.setText(map.get("name"));
        holder.describe.setText(map.get("stage"));

        // Picks the bar color from the position modulo 6, e.g. position 7 gives 7 % 6 = 1 and a
        // green bar; cases 1 and 4 both use green_rect.
        int i = position % 6;


        switch (i) {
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
                holder.rect.setBackgroundResource(R.drawable.green_rect);
                break;
            case 5:
                holder.rect.setBackgroundResource(R.drawable.yellow_rect);
                break;
        }


        return convertView;
    }

    public static class ViewHolder {
        public MyTextView date;
        public MyTextView title;
        public MyTextView describe;
        public View rect;
    }


}
