/*
 * Lists activities in a RecyclerView from string maps, each row showing a 1-based counter, a
 * title, a message, a status icon and a line with the status and dates. Tapping a row whose status
 * is not "Expired" opens the activity dashboard fragment through the main activity. That fragment
 * receives the row's code, status and dates as arguments. Every row uses one layout,
 * activity_list_tile, and one holder class.
 */
package triad.amazon.adoreASM.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.newfragment.ActivityDashboardFragment;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each map needs a non-null "status", since both binding and the click handler call equals on
     * it.
     */
    private ArrayList<HashMap<String, String>> mDataset;
    ActivityAdapter auditListAdapter;
    private int TYPE_HEADER = 0;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ActivityAdapter(ArrayList<HashMap<String, String>> myDataset) {
        this.mDataset = myDataset;
        this.auditListAdapter = this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_tile, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // onCreateViewHolder only creates this adapter's ViewHolder, so the check passes for every
        // holder it made.
        if (vh instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) vh;
            final HashMap<String, String> activity = mDataset.get(position);
            // The counter is 1-based: position 0 shows "1".
            viewHolder.counter.setText("" + (position + 1));
            viewHolder.txtHeader.setText(activity.get("title"));
            viewHolder.txtFooter.setText(activity.get("message"));
            // Any status other than exactly "Expired" gets the right icon; the comparison is
            // case-sensitive.
            if (!activity.get("status").equals("Expired")) {
                viewHolder.icon.setBackground(ContextCompat.getDrawable(MainActivity.context, R.drawable.right));
            } else {
                viewHolder.icon.setBackground(ContextCompat.getDrawable(MainActivity.context, R.drawable.wrong));
            }
            // Example: status "Open", start_date "S" and end_date "E" show as "Open S to E".
            viewHolder.tv_set_date.setText(activity.get("status") + " "+activity.get("start_date") + " to " + activity.get("end_date"));
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView counter;
        public MyTextView txtHeader;
        public TextView txtFooter;
        public ImageView icon;
        public TextView score;
        public TextView tv_set_date;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            // The listener is attached once per holder and reads the row at click time, so it
            // follows whatever row the holder is bound to then.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) while the layout is updating,
                    // so such clicks are ignored.
                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The row is read from the live dataset using the current adapter position,
                    // not the position at binding time.
                    final HashMap caseStudy = mDataset.get(position);

                    // Expired rows ignore taps; other rows open a dashboard fragment with their
                    // four values as string arguments.
                    if (!caseStudy.get("status").equals("Expired")) {
                        final ActivityDashboardFragment fragment = new ActivityDashboardFragment();
                        Bundle args = new Bundle();
                        args.putString("activity_code", (String) caseStudy.get("activity_code"));
                        args.putString("status", (String) caseStudy.get("status"));
                        args.putString("start_date", (String) caseStudy.get("start_date"));
                        args.putString("end_date", (String) caseStudy.get("end_date"));

                        fragment.setArguments(args);
                        ((MainActivity) (MainActivity.context)).replaceFragment(fragment, true, "Activity Dashboard", "Activity Dashboard");
                    }
                }
            });
            counter = v.findViewById(R.id.number);
            txtHeader = v.findViewById(R.id.firstLine);
            txtFooter = v.findViewById(R.id.mom);
            tv_set_date = v.findViewById(R.id.tv_set_date);
            icon = v.findViewById(R.id.icon);
        }
    }
}
