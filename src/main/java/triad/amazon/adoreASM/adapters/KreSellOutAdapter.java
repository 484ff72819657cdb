/*
 * Shows one row per KreSellOutModel, with its model number and FTD, MTD and QTD values, in a
 * ListView-style widget. getView inflates kre_sell_out_item once per recycled view, caches its
 * four TextViews in a ViewHolder on the tag, and binds the entry at the given position. It then
 * animates and stripes the row like the other BaseAdapters here, with the direction taken from
 * lastPosition and the colour from position parity.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.KreSellOutModel;

public class KreSellOutAdapter extends BaseAdapter {
    private Context context;
    private List<KreSellOutModel> arrayList;
    /**
     * Holds the last bound model between calls; only getView assigns and reads it.
     */
    private KreSellOutModel kreSellOutModel;
    /**
     * -1 makes the first bind, position 0, count as downward and use up_from_bottom.
     */
    private int lastPosition = -1;

    public KreSellOutAdapter(Context context, List<KreSellOutModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every index; getView reads arrayList itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            view = LayoutInflater.from(context).inflate(R.layout.kre_sell_out_item, null);
            holder = new ViewHolder();
            holder.model = view.findViewById(R.id.kre_model_number);
            holder.ftd = view.findViewById(R.id.kre_ftd);
            holder.mtd = view.findViewById(R.id.kre_mtd);
            holder.qtd = view.findViewById(R.id.kre_qtd);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        // Out-of-range positions leave the reused row with its earlier text.
        if (arrayList.size() > position) {
            kreSellOutModel = arrayList.get(position);
            holder.model.setText(kreSellOutModel.getModel_number());
            holder.ftd.setText(kreSellOutModel.getK_FTD());
            holder.mtd.setText(kreSellOutModel.getK_MTD());
            holder.qtd.setText(kreSellOutModel.getK_QTD());
        }
        // Moving to a higher position slides the row up from the bottom, a lower or equal one
        // slides it down from the top, e.g. 3 after 2 uses up_from_bottom.
        view.startAnimation(AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom
                : R.anim.down_from_top));
        lastPosition = position;
        // Both branches set a colour, so a recycled row never keeps its old stripe.
        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        return view;
    }

    class ViewHolder {
        TextView model;
        TextView ftd;
        TextView mtd;
        TextView qtd;
    }
}
