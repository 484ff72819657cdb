/*
 * ListView adapter for leads from ViewLeadModel objects, showing customer name, a reformatted date
 * and status. getView reuses rows through a ViewHolder kept in the view tag, colours each row by
 * whether its position is odd or even, and plays an entry animation whose direction is set by
 * comparing with lastPosition. MainActivity.context supplies colours and animations, so it must be
 * set before the list is drawn.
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
import triad.amazon.adoreASM.models.ViewLeadModel;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ViewLeadAdapter extends BaseAdapter {
    private ArrayList<ViewLeadModel> arrayList;
    private ViewLeadModel viewLeadModel;
    private Context context;
    /**
     * Last bound position; starting at -1 makes position 0 animate up_from_bottom.
     */
    private int lastPosition = -1;

    public ViewLeadAdapter(Context context, ArrayList<ViewLeadModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lead_item, null);

            holder = new ViewHolder();
            holder.customer_name = (TextView) convertView.findViewById(R.id.view_lead_textView_customer_name);
            holder.date = (TextView) convertView.findViewById(R.id.view_lead_textView_date);
            holder.status = (TextView) convertView.findViewById(R.id.view_lead_textView_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewLeadAdapter.ViewHolder) convertView.getTag();
        }
        String s1;
        // A position past the list end skips binding, but the row still gets its colour and
        // animation below.
        if (arrayList.size() > position) {
            viewLeadModel = arrayList.get(position);
            holder.customer_name.setText(viewLeadModel.getCustomer_name());
            // The date is passed with input pattern yyyy-MM-dd and output pattern dd MMM, yyyy.
            s1 = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewLeadModel.getDate());
            holder.date.setText(s1);
            holder.status.setText(viewLeadModel.getStatus());
        }

        // Even rows are glass and odd rows transparent; both branches set a colour, so a recycled
        // row always gets the right one.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        }

        // Moving to a higher position plays up_from_bottom, otherwise down_from_top; e.g. 2 after
        // 1 slides up, 0 after 2 slides down.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        // Stored after the choice so the next bind compares against this row.
        lastPosition = position;

        return convertView;
    }

    class ViewHolder {
        TextView customer_name, date, status;
    }
}
