/*
 * Binds a list of Stock_In_HandModel rows into stock_in_hand_item views for a list widget. getView
 * inflates a row once, keeps its TextViews in a ViewHolder stored as the view tag, and reuses them
 * when a view is recycled. It then writes the row text, starts a slide-in animation chosen by
 * scroll direction, and sets an alternating background color. lastPosition is the only state
 * carried from one call to the next, and it drives that direction choice.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.Stock_In_HandModel;

public class StockInHandAdapter extends BaseAdapter {
    /**
     * Position of the most recently bound row. It starts at -1 so that the first bind, at position
     * 0, counts as moving down the list.
     */
    private int lastPosition = -1;
    private Context context;
    /**
     * Scratch field that every bind overwrites, so it holds whichever row was bound last.
     */
    private Stock_In_HandModel stock_in_handModel;
 private ArrayList<Stock_In_HandModel> arrayList;
    public StockInHandAdapter(Context context, ArrayList<Stock_In_HandModel> arrayList){
       this.arrayList=arrayList;
       this.context=context;
       notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.stock_in_hand_item, null);
            holder = new ViewHolder();
            holder.internal_name = (TextView) view.findViewById(R.id.sth_internal_name);
            holder.family = (TextView) view.findViewById(R.id.sth_family);
            holder.qty = (TextView) view.findViewById(R.id.sth_qty);
            holder.mrp=(TextView)view.findViewById(R.id.sth_mrp);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (arrayList.size() > position) {
            stock_in_handModel = arrayList.get(position);
            // Family, name and rate are packed into one TextView: family "A", name "B" and mrp
            // "10" give "A,\nB \n(Rate: 10)".
            holder.internal_name.setText(stock_in_handModel.getFamily()+",\n"+stock_in_handModel.getInternal_name()+" \n(Rate: "+stock_in_handModel.getMrp()+")");
            holder.qty.setText(stock_in_handModel.getQty());
        }
        final Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        lastPosition = position;

        if ((position % 2 == 0))
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        return view;
    }

    class ViewHolder {
        TextView internal_name;
        TextView qty,family,mrp;

    }
}
