/*
 * Lists soft stock entries from maps, showing each entry's "key1" text as the name and "key2" as
 * the quantity. The "check" value decides whether a ticked checkbox is shown or the box is hidden.
 * Rows are recycled through a ViewHolder tag, animated by scroll direction, and given alternating
 * backgrounds.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;

public class SoftStockAdapter extends BaseAdapter{

    public ArrayList<HashMap<String, String>> arrayList;
    private Context context;
    private int lastPosition = -1;
    public SoftStockAdapter(Context ctx, ArrayList<HashMap<String, String>> arrayList){
        this.arrayList = arrayList;
        this.context = ctx;
    }
    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list can be shown before any data
        // arrives.
        if (arrayList == null || arrayList.size() <= 0) return 0;
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if(convertView == null) {
            // The layout is inflated with no parent, and the views it uses are cached in the
            // holder so that recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.soft_stock_in_hand_item, null);
            viewHolder = new ViewHolder();
            viewHolder.internal_name = (TextView) convertView.findViewById(R.id.sth_internal_name);
            viewHolder.family = (TextView) convertView.findViewById(R.id.sth_family);
            viewHolder.qty = (TextView) convertView.findViewById(R.id.sth_qty);
            viewHolder.mrp = (TextView) convertView.findViewById(R.id.sth_mrp);
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);

            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The size check skips binding if the list has shrunk below this position, while the
        // animation and background still apply.
        if (arrayList.size() > i) {
            HashMap<String, String> myHashMapObject = (HashMap<String, String>) getItem(i);
            viewHolder.internal_name.setText(myHashMapObject.get("key1"));
            // Only the exact string "yes" shows the box as ticked; any other value unticks it and
            // hides it with GONE, so it takes no space. A missing "check" key is not handled here.
            if (myHashMapObject.get("check").equals("yes")) {
                viewHolder.check.setChecked(true);
                viewHolder.check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.check.setChecked(false);
                viewHolder.check.setVisibility(View.GONE);
            }
            viewHolder.qty.setText(myHashMapObject.get("key2"));
        }

        // Scrolling to a higher position than the last one drawn slides the row up from the
        // bottom; otherwise it slides down from the top.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (i > lastPosition)? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = i;
        // Even rows use the glass colour and odd rows are transparent.
        if (i % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));


        return convertView;
    }
    class ViewHolder
    {
        TextView internal_name,family,qty,mrp;
        CheckBox check;

    }
}
