/*
 * Shows a leaderboard in a ListView-style widget, one row per LeaderBoardModel with the name from
 * getAre_name and the store sell-out figure. getView recycles rows through a tagged ViewHolder,
 * reads the entry through getItem, then animates and stripes the row like the other BaseAdapters
 * here. The animation direction depends on lastPosition and the colour on position parity.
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

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.LeaderBoardModel;

public class LeaderboardAdpter extends BaseAdapter {
    private Context context;
    ArrayList<LeaderBoardModel> list;
    /**
     * -1 so that the first row, position 0, counts as a downward move.
     */
    private int lastPosition = -1;

    public LeaderboardAdpter(Context context, ArrayList<LeaderBoardModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the list element itself; an index outside the list makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the XML root's layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.leaderboard_list_item, null);
            holder = new ViewHolder();
            holder.kre_name = view.findViewById(R.id.kre_name);
            holder.store_sell_out = view.findViewById(R.id.sellout_qty_tv);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        // This check keeps getItem from throwing; a position past the end leaves the reused row's
        // old text in place.
        if (list.size() > position) {
            LeaderBoardModel leadListModel = (LeaderBoardModel) getItem(position);
            holder.kre_name.setText(leadListModel.getAre_name());
            holder.store_sell_out.setText(leadListModel.getStore_sell_out());
        }
        // A higher position than the last bound one rises from the bottom, otherwise the row drops
        // from the top.
        view.startAnimation(AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom
                : R.anim.down_from_top));
        lastPosition = position;
        // Even rows get glass and odd rows transparent, both through MainActivity.context.
        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        return view;
    }

    class ViewHolder {
        TextView kre_name, store_sell_out;
    }
}
