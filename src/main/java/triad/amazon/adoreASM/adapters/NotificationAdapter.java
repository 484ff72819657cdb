/*
 * Binds notification records, held as string maps with title, message, date and time, into
 * RecyclerView rows. Each row also shows a 1-based counter, a colored circle and a stripe.
 * onCreateViewHolder inflates notification_item into the inner ViewHolder for every view type, and
 * that holder caches the child views once. onBindViewHolder fills them from the map at the same
 * position. The unread count given to the constructor is stored in unread.
 */
package triad.amazon.adoreASM.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as passed in; getItemCount returns its size.
     */
    private ArrayList<HashMap<String, String>> mDataset;
    int unread;

    public NotificationAdapter(ArrayList<HashMap<String, String>> myDataset, int unCount) {
        mDataset = myDataset;
        unread = unCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout and the same holder type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Holders come only from onCreateViewHolder above, so this check passes for every row.
        if (holder instanceof ViewHolder) {
            final ViewHolder h = (ViewHolder) holder;

            // Positions past the list end leave the row as it was.
            if (mDataset.size() > position) {
                HashMap<String, String> task = mDataset.get(position);
                // The counter is shown 1-based: position 0 displays 1.
                h.counter.setText((position + 1) + "");

                h.txtHeader.setText(task.get("title"));
                h.txtHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


                h.txtFooter.setText(task.get("message"));


                // Reset to fully opaque on every bind.
                h.mView.setAlpha(1.0f);


                // The date is converted from yyyy-MM-dd to dd MMM yyyy, without the comma used in
                // the other lists. The same text goes to both date views.
                String dateString = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", task.get("date"));
                h.tv_set_date.setText(dateString);
                h.date_tv.setText(dateString);

                h.digitalWatchView.setText(task.get("time"));

                // A five-step cycle pairs a circle drawable with a stripe color, and red stripes
                // repeat at 0 and 4. For example, position 7 gives 7 % 5 = 2, which is circle_off
                // with a blue stripe.
                switch (position % 5) {
                    case 0:
                        h.one.setBackgroundResource(R.drawable.circle_primary);
                        h.rect.setBackgroundResource(R.drawable.red_rect);
                        break;

                    case 1:
                        h.one.setBackgroundResource(R.drawable.circle_line);
                        h.rect.setBackgroundResource(R.drawable.green_rect);
                        break;
                    case 2:
                        h.one.setBackgroundResource(R.drawable.circle_off);
                        h.rect.setBackgroundResource(R.drawable.blue_rect);
                        break;
                    case 3:

                        h.one.setBackgroundResource(R.drawable.circle_background_corner);
                        h.rect.setBackgroundResource(R.drawable.black_rect);
                        break;

                    case 4:
                        h.one.setBackgroundResource(R.drawable.circle_on);
                        h.rect.setBackgroundResource(R.drawable.red_rect);
                        break;
                }

            }
        }
    }

    @Override
    public int getItemCount() {

        return mDataset.size();
    }

    /**
     * Finds only the header text view, so txtFooter stays null.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFooter;
        public final View mView;
        public MyTextView txtHeader;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            txtHeader = (MyTextView) view.findViewById(R.id.firstLine);
        }


    }

    /**
     * Caches each child of notification_item once per inflation, so rebinding a recycled row needs
     * no further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader;
        public TextView txtFooter;
        TextView digitalWatchView;
        public final View mView;
        public TextView counter, time_tv;
        public TextView tv_set_date, date_tv;
        RelativeLayout one, two;

        View rect;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            rect = mView.findViewById(R.id.rect);
            digitalWatchView = mView.findViewById(R.id.digitalWatchView);
            counter = (TextView) view.findViewById(R.id.number);
            txtHeader = view.findViewById(R.id.firstLine);
            txtFooter = view.findViewById(R.id.secondLine);
            tv_set_date = view.findViewById(R.id.tv_set_date);
            date_tv = view.findViewById(R.id.date_tv);

            time_tv = view.findViewById(R.id.time_tv);
            one = view.findViewById(R.id.one);
            two = view.findViewById(R.id.two);


        }


    }
}
