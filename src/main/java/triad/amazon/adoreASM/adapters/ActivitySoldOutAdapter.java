/*
 * Shows a list of StockInModel items as rows of the activity_stck_list layout in an AdapterView.
 * getView reuses each row view through a ViewHolder kept in the view's tag and fills the
 * description and quantity from the model at that position. It then plays a slide animation whose
 * direction depends on lastPosition and paints alternating row backgrounds. lastPosition is shared
 * across all getView calls, so it tracks the last row drawn, not any particular item.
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
import triad.amazon.adoreASM.models.StockInModel;

public class ActivitySoldOutAdapter extends BaseAdapter {

    /**
     * Read on every getCount and getView call; a null list counts as zero rows.
     */
    public ArrayList<StockInModel> arrayList;
    private Context context;
    /**
     * Position of the most recently bound row; it starts at -1, so the first row drawn always
     * counts as moving down.
     */
    private int lastPosition = -1;

    public ActivitySoldOutAdapter(Context context, ArrayList<StockInModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Both null and empty give 0, so the list shows no rows instead of throwing.
        if (arrayList != null && arrayList.size() > 0)
            return arrayList.size();
        else return 0;
    }

    @Override
    public Object getItem(int index) {
        // No bounds check: an index outside 0..size-1 throws IndexOutOfBoundsException.
        return arrayList.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder mHolder = null;
        // Only a fresh inflate looks up the TextViews; a recycled view gets its holder back from
        // the tag, so the tag must be set before the view is returned.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_stck_list, null);
            mHolder = new ViewHolder();
            mHolder.internal_name = (TextView) view.findViewById(R.id.sth_internal_name);
            mHolder.family = (TextView) view.findViewById(R.id.sth_family);
            mHolder.qty = (TextView) view.findViewById(R.id.sth_qty);
            mHolder.mrp = (TextView) view.findViewById(R.id.sth_mrp);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // Guards against a list that shrank after getCount was read; when false, a recycled view
        // keeps the texts of its previous row.
        if (arrayList.size() > position) {
            StockInModel stockInModel = (StockInModel) getItem(position);
            mHolder.internal_name.setText(stockInModel.getItem_description());
            mHolder.qty.setText(stockInModel.getQty());
        }
        //Animation
        Animation animation = AnimationUtils.
                loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        // Example: after row 4 was drawn, binding row 5 slides up from the bottom, while binding
        // row 3 slides down from the top.
        view.startAnimation(animation);
        lastPosition = position;

        //changing view background color according to its position
        if (position % 2 == 0)
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));


        return view;
    }

    class ViewHolder {
        TextView internal_name, family, qty, mrp;

    }

}
