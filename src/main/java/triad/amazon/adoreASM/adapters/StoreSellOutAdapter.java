/*
 * Shows StoreSellOutModel rows as a model number with FTD, MTD and QTD figures in
 * store_sell_out_item views. getView inflates each row once and keeps its four TextViews in a
 * ViewHolder stored as the view tag. It then fills them, stripes the background and animates the
 * row. lastPosition persists between calls to pick the animation direction.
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
import triad.amazon.adoreASM.models.StoreSellOutModel;

public class StoreSellOutAdapter extends BaseAdapter {
    private int lastPosition = -1;
    private Context context;
    private ArrayList<StoreSellOutModel> arrayList;
   /**
    * Scratch reference that each bind overwrites, so it holds the row bound last.
    */
   private StoreSellOutModel storeSellOutModel;
    public StoreSellOutAdapter(Context context, ArrayList<StoreSellOutModel> arrayList){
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
            view = LayoutInflater.from(context).inflate(R.layout.store_sell_out_item, null);
            holder = new ViewHolder();
            holder.model = (TextView) view.findViewById(R.id.store_model_number);
            holder.ftd = (TextView) view.findViewById(R.id.store_ftd);
            holder.mtd = (TextView) view.findViewById(R.id.store_mtd);
            holder.qtd=(TextView)view.findViewById(R.id.store_qtd);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rows outside the list keep their stale values.
        if (arrayList.size() > position) {
            storeSellOutModel = arrayList.get(position);
            holder.model.setText(storeSellOutModel.getS_Model_Number());
            holder.ftd.setText(storeSellOutModel.getS_FTD());
            holder.mtd.setText(storeSellOutModel.getS_MTD());
            holder.qtd.setText(storeSellOutModel.getS_QTD());
        }

        // The color is set on every bind, for even and odd rows alike, because a recycled row
        // keeps the color of the position it showed before. Even rows are glass and odd rows are
        // transparent.
        if ((position % 2 == 0))
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));


        // Because lastPosition starts at -1, the first row bound slides up from the bottom. Later
        // binds slide up when the position grows and down from the top otherwise.
        final Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        lastPosition = position;
        return view;
    }

    class ViewHolder {
        TextView model;
        TextView ftd, mtd, qtd;

    }
}
