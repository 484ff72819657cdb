/*
 * Binds a list of TicketViewModel objects to view_ticket_item rows, reusing inflated rows through
 * a ViewHolder stored in each row's tag. Rows get alternating backgrounds by position. Each row is
 * animated in from below or above, depending on whether its position is past the last one drawn,
 * which lastPosition tracks across calls.
 */
package triad.amazon.adoreASM.newfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.models.TicketViewModel;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class TicketViewAdapter extends BaseAdapter {
    private ArrayList < TicketViewModel> arrayList;
    private Context context;
    private TicketViewModel viewTicketModel;
    /**
     * Starts at -1 so the first row drawn, position 0, counts as moving forward and slides up from
     * the bottom.
     */
    private int lastPosition = -1;

    public TicketViewAdapter(Context context, ArrayList < TicketViewModel> arrayList) {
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
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = view;
        final ViewHolder viewHolder;

        // A null view means no row to recycle, so one is inflated and its views looked up once;
        // recycled rows reuse the holder from their tag.
        if (vi == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            vi = layoutInflater.inflate(R.layout.view_ticket_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ticket_Id = vi.findViewById(R.id.view_ticket_textView_ticket_id);
            viewHolder.date = vi.findViewById(R.id.view_ticket_textView_date);
            viewHolder.subject = vi.findViewById(R.id.view_ticket_textView_subject);
            viewHolder.status = vi.findViewById(R.id.view_ticket_textView_status);
            viewHolder.product = vi.findViewById(R.id.view_ticket_textView_product);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }


        // Only binds data for positions inside the list; a row outside it keeps whatever a
        // recycled view last showed.
        if (arrayList.size() > i) {
            viewTicketModel = arrayList.get(i);
            // Converts the model's date from yyyy-MM-dd to "dd MMM, yyyy"; the ticket_Id view is
            // the one that shows it.
            String delivery_date = UtilityMethods.formateDateFromstring("yyyy-MM-dd",
                    "dd MMM, yyyy", viewTicketModel.getDt());
            viewHolder.ticket_Id.setText(delivery_date);
            viewHolder.status.setText(viewTicketModel.getStatus());
            // The date view shows a shortened ticket id: for a 20-character id, the first 4
            // characters, "..", then the last 7; substring(13) throws for ids shorter than 13
            // characters.
            viewHolder.date.setText(viewTicketModel.getTicket_id().substring(0,4) + ".." + viewTicketModel.getTicket_id().substring(13) );
            viewHolder.subject.setText(viewTicketModel.getSubject());
        }

        // Even positions get the glass color and odd ones transparent, giving striped rows.
        if (i % 2 == 0) {
            vi.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            vi.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }

        // A position greater than the previous one, as when scrolling down, uses up_from_bottom;
        // otherwise down_from_top is used.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context,
                (i > lastPosition) ? R.anim.up_from_bottom
                        : R.anim.down_from_top);
        vi.startAnimation(animation);
        lastPosition = i;
        return vi;
    }

    class ViewHolder {
        MyTextView product;
        MyTextView date;
        MyTextView subject;
        MyTextView status;
        MyTextView ticket_Id;
    }
}
