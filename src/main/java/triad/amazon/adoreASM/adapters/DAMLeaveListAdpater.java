/*
 * Shows an array of leave entries in a list, each row with a date, a status and a checkbox that
 * mirrors the entry's checked flag. Tapping the checkbox writes straight back into the data array,
 * so callers read the selection from that array. Entries whose status is "Not Approved" or
 * "Cancelled" hide their checkbox and report isEnabled false, so the list treats them as not
 * selectable.
 */
package triad.amazon.adoreASM.adapters;

import android.app.Activity;
import android.content.Context;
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
import triad.amazon.adoreASM.models.WorkforeDAMleaveModel.Leave_array;

/**
 * Same array handed to the superclass. getView and isEnabled index it directly, and the checkbox
 * listener changes its elements.
 */
public class DAMLeaveListAdpater extends ArrayAdapter<Leave_array> {public Leave_array[] data = null;
    private Context context;
    private int resID;
    private int lastPosition = -1;

    public DAMLeaveListAdpater(Context context, int resource, Leave_array[] objects) {
        super(context, resource, objects);
        this.context = context;
        this.resID = resource;
        this.data = objects;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = view;
        CustomHolder holder = null;

        if (view == null) {
            // The cast requires the adapter to be built with an Activity context. The row layout
            // is always R.layout.leave_list, inflated with no parent.
            row = ((Activity) context).getLayoutInflater().inflate(R.layout.leave_list, null);

            holder = new CustomHolder();
            holder.cb = (CheckBox) row.findViewById(R.id.check);
            holder.tw = (TextView) row.findViewById(R.id.headng);
            holder.tw2 = (TextView) row.findViewById(R.id.headng2);

            row.setTag(holder);

        } else {
            holder = (CustomHolder) row.getTag();
        }

        Leave_array item = data[position];

        holder.tw.setText(item.getDate());
        holder.tw2.setText(data[position].getStatus());
        // The checkbox is set from the model on every bind because a recycled row still shows the
        // previous entry's state.
        if(data[position].isChecked()){
            holder.cb.setChecked(true);
        }
        else{
            holder.cb.setChecked(false);
        }

        final CustomHolder finalHolder = holder;
        // A new listener per bind captures this position, so a recycled checkbox writes to the
        // entry it currently shows.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalHolder.cb.isChecked())
                    data[position].setChecked(true);
                else
                    data[position].setChecked(false);
            }
        });
        // Visibility is reset first because a recycled row may have been hidden for a disabled
        // entry.
        holder.cb.setVisibility(View.VISIBLE);
        if(item.getStatus().equals("Not Approved") || item.getStatus().equals("Cancelled")){
            holder.cb.setVisibility(View.GONE);
        }
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        row.startAnimation(animation);
        lastPosition = position;
        // Even rows get the glass colour and odd rows stay transparent; for example, row 3 is
        // transparent.
        if((position % 2)==0)
            row.setBackgroundColor(ContextCompat.getColor(MainActivity.context,R.color.glass));
        else
            row.setBackgroundColor(ContextCompat.getColor(MainActivity.context,R.color.transparent));

        return row;
    }
    /**
     * The same two statuses that hide the checkbox disable the row here, so both checks must
     * change together.
     */
    @Override
    public boolean isEnabled(int position)
    {
        Leave_array item = data[position];

        String status= item.getStatus();
        if(status.equals("Not Approved") || status.equals("Cancelled"))
            return false;
        else
            return true;
    }
    public class CustomHolder {
        TextView tw ;
        TextView tw2 ;
        CheckBox cb ;
        int id ;
        boolean checked;
    }
}
