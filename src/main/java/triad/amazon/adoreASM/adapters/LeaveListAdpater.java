/*
 * Fills a ListView from a Leave_array array, showing each entry's date and status next to a
 * checkbox whose state is kept in the entry itself. getView reuses rows through CustomHolder,
 * restores the checkbox from isChecked and writes clicks back with setChecked. The checkbox
 * appears only when WorkforeKreLeaveStatus.role is "are" and the status is outside four excluded
 * values. isEnabled separately makes Not Approved and Cancelled rows unselectable. Rows animate in
 * by scroll direction and alternate their background colors.
 */
package triad.amazon.adoreASM.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.WorkforeKreleaveModel.Leave_array;
import triad.amazon.adoreASM.newfragment.WorkforeKreLeaveStatus;

public class LeaveListAdpater extends ArrayAdapter<Leave_array> {
    private Context context;
    private int resID;
    /**
     * The same array is passed to ArrayAdapter. getView and isEnabled read it directly by
     * position, and checkbox clicks change its entries.
     */
    public Leave_array[] data = null;
    /**
     * The last position bound, compared with the next one to choose the entry animation.
     */
    private int lastPosition = -1;

    public LeaveListAdpater(Context context, int resourceId, Leave_array[] data) {

        super(context, resourceId, data);
        this.context = context;
        this.resID = resourceId;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomHolder holder;
        if (convertView == null) {

            // The context must be an Activity, because it is cast to obtain the inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.leave_list, null);
            holder = new CustomHolder();
            holder.cb = convertView.findViewById(R.id.check);
            holder.tw = (TextView) convertView.findViewById(R.id.headng);
            holder.tw2 = (TextView) convertView.findViewById(R.id.headng2);
            convertView.setTag(holder);

        } else {
            holder = (CustomHolder) convertView.getTag();

        }
        final Leave_array view = data[position];

        holder.tw.setText(view.getDate());
        holder.tw2.setText(data[position].getStatus());
        // The checked state comes from the model rather than the view, so a recycled row does not
        // keep the previous entry's tick.
        if (data[position].isChecked()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        final CustomHolder finalHolder = holder;
        // The listener reads the box after the click has toggled it and stores that value in
        // data[position]. The position is captured on each bind.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                if (finalHolder.cb.isChecked()) {
                    data[position].setChecked(true);
                } else {
                    data[position].setChecked(false);
                }
            }
        });
        // Reset to visible first, because the view may be recycled from a row where the box was
        // hidden.
        holder.cb.setVisibility(View.VISIBLE);
        // role must be non-null. Only role "are" can show the box, and then only for statuses
        // other than Not Approved, Cancelled, Reject and Pending.
        if (WorkforeKreLeaveStatus.role.equals("are")) {
            if (view.getStatus().equals("Not Approved") || view.getStatus().equals("Cancelled")
                    || view.getStatus().equals("Reject") || view.getStatus().equals("Pending")) {
                holder.cb.setVisibility(View.GONE);
            }
        } else {
            holder.cb.setVisibility(View.GONE);
        }
        // Moving down the list (position above lastPosition) slides the row in from the bottom;
        // moving back up slides it from the top. For example, after row 5, row 6 uses
        // up_from_bottom and row 2 uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context,
                (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        // Even rows get glass and odd rows transparent. Both branches set a color, so recycled
        // rows never keep the wrong one.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        return convertView;
    }

    /**
     * Rows whose status is exactly Not Approved or Cancelled cannot be clicked or selected. The
     * status must not be null.
     */
    @Override
    public boolean isEnabled(int position) {
        Leave_array view = data[position];
        if (view.getStatus().equals("Not Approved") || view.getStatus().equals("Cancelled")) {
            return false;
        }
        return true;
    }

    public class CustomHolder {
        int id;
        CheckBox cb;
        TextView tw, tw2;
        boolean checked;
    }
}
