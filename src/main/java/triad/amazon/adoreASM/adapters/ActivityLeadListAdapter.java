/*
 * Shows lead records in a ListView, one row per model with the customer name, email, status and a
 * reformatted date. Rows are recycled through a ViewHolder kept as the view tag. Each getView also
 * animates the row according to scroll direction, using lastPosition kept across calls, and gives
 * even and odd rows different colours.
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

public class ActivityLeadListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ViewLeadModel> arrayList;
    /**
     * Holds the model last bound by getView and is overwritten on each call.
     */
    private ViewLeadModel viewLeadModel;

    public ActivityLeadListAdapter(Context mContext, ArrayList<ViewLeadModel> list) {
        this.arrayList = list;
        this.context = mContext;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads rows straight from arrayList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with no parent, so the layout's root layout parameters are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_view_lead_item, null);
            holder = new ViewHolder();
            holder.customer_name = convertView.findViewById(R.id.view_lead_textView_customer_name);
            holder.date = convertView.findViewById(R.id.view_lead_textView_date);
            holder.status = convertView.findViewById(R.id.view_lead_textView_status);
            holder.role = convertView.findViewById(R.id.role);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions past the list end keep whatever text the recycled row held and only get the
        // animation and background.
        if (arrayList.size() > position) {
            viewLeadModel = arrayList.get(position);

            holder.customer_name.setText(viewLeadModel.getCustomer_name());
            // Rewrites the stored year-month-day date as a two-digit day, a short month name, a
            // comma and the year.
            String date=UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yyyy",viewLeadModel.getDate());
            // The role column shows the customer's email.
            holder.role.setText(viewLeadModel.getCustomer_email());
            holder.date.setText(date);
            holder.status.setText(viewLeadModel.getStatus());

        }
        // A higher position than the last one plays up_from_bottom, and a lower one plays
        // down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context,
                (position > lastPosition)
                        ? R.anim.up_from_bottom
                        : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        // Both branches set a colour because a recycled row keeps the previous background.
        if (position % 2 == 0) {
            int colorTo = ContextCompat.getColor(MainActivity.context, R.color.glass);
            convertView.setBackgroundColor(colorTo);

        } else {
            int colorTo = ContextCompat.getColor(MainActivity.context, R.color.transparent);
            convertView.setBackgroundColor(colorTo);
        }
        return convertView;
    }

    private int lastPosition = -1;

    class ViewHolder {
        TextView customer_name;
        TextView status;
        TextView date;
        TextView role;

    }
}
