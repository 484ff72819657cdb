/*
 * Lists stock-in-hand items from StockInModel objects, showing each item's description and rate
 * together, and its quantity. Rows are inflated once and recycled through a ViewHolder stored in
 * the tag. Each row is animated by scroll direction and given an alternating background.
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

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.StockInModel;

public class StockAdapter extends BaseAdapter{

    public ArrayList<StockInModel> arrayList;
    private Context context;
    private int lastPosition = -1;

    public StockAdapter(Context ctx, ArrayList<StockInModel> stockInModelArrayList){
        this.arrayList = stockInModelArrayList;
        this.context = ctx;
    }
    @Override
    public int getCount() {
        // With a null or empty list the count is 0, so getView is never called on it.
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
            // Inflating with a null parent means layout parameters from the row's root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_in_hand_item, null);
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
        if (arrayList.size() > i) {
            StockInModel stockInModel = (StockInModel) getItem(i);
            // Description and rate share one text view, with the rate on a new line; for example,
            // "Soap" with an MRP of 40 shows "Soap," and then " (Rate: 40)".
            viewHolder.internal_name.setText(stockInModel.getItem_description()+",\n (Rate: "+stockInModel.getMrp()+")");

            viewHolder.qty.setText(stockInModel.getQty());
        }

        // The animation is picked by comparing this position with the last one drawn, and then
        // lastPosition moves to it; even rows get glass and odd rows transparent.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (i > lastPosition)? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = i;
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
