/*
 * Binds rows of string maps to the four-column activity_walkin_tile layout and lets a tap on the
 * third column report that row back to the host. Each map supplies key1 to key4 for the four
 * columns. A click on col3 builds a new map with "id" (the row's key3) and "value" (col2's current
 * text) and passes it to AdapterCommand.callback_1. As in the other adapters, getView animates
 * each row by scroll direction and alternates its background.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.KeyEvent;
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
import triad.amazon.adoreASM.interfaces.AdapterCommand;

public class ActivityWalkinAdapter extends BaseAdapter {
    /**
     * Receives callback_1 whenever col3 of any row is clicked.
     */
    AdapterCommand adapterCommand;
    /**
     * Must not be null, since getCount calls size() on it directly.
     */
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int lastPosition = -1;


    public ActivityWalkinAdapter(Context context, ArrayList<HashMap<String, String>> objects, AdapterCommand adapterCommand) {
        this.adapterCommand = adapterCommand;
        this.objects = objects;
        // The inflater comes from the constructor's context, while animations and colors use
        // MainActivity.context.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads row data straight from objects instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the holder branch, so position must lie in 0..size-1 or get throws.
        final HashMap item = objects.get(position);

        final ViewHolder viewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.activity_walkin_tile, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.col1 = (TextView) convertView.findViewById(R.id.col1);
            viewHolder.col2 = (TextView) convertView.findViewById(R.id.col2);
            viewHolder.col3 = (TextView) convertView.findViewById(R.id.col3);
            viewHolder.col4 = (TextView) convertView.findViewById(R.id.col4);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Returning false leaves every key event to col2's default handling; the listener is
        // replaced on each bind.
        viewHolder.col2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // A new listener is set on each bind so the click captures this row's item and holder, not
        // those of whatever row the recycled view showed before.
        viewHolder.col3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap hashMap = new HashMap();
                hashMap.put("id", item.get("key3"));
                // Read at click time, so value reflects what col2 shows at that moment rather than
                // the text bound below.
                hashMap.put("value", viewHolder.col2.getText().toString());
                adapterCommand.callback_1(hashMap);

            }
        });

        // Each value must be a String or the cast throws; a missing key sets null text.
        viewHolder.col1.setText((String) item.get("key1"));
        viewHolder.col2.setText((String) item.get("key2"));
        viewHolder.col3.setText((String) item.get("key3"));
        viewHolder.col4.setText((String) item.get("key4"));

        //Animation
        Animation animation = AnimationUtils.
                loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        // Example: after row 2 was drawn, row 3 slides up from the bottom and row 1 slides down
        // from the top.
        convertView.startAnimation(animation);
        lastPosition = position;

        //changing view background color according to its position
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        return convertView;
    }


    public static class ViewHolder {
        public TextView col1, col2, col3, col4;

    }


}
