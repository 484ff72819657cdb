/*
 * ListView adapter that lists support tickets from TicketViewModel objects, showing date, status,
 * a shortened ticket id and subject. getView binds each row through a ViewHolder kept in the view
 * tag, colours the row by whether its position is odd or even, and plays an entry animation whose
 * direction depends on the previously bound position. Colours and animations are loaded from
 * MainActivity.context, so that static field must be set before rows are drawn. lastPosition and
 * viewTicketModel hold state across getView calls.
 */
package triad.amazon.adoreASM.adapters;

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
    private ArrayList<TicketViewModel> arrayList;
    private TicketViewModel viewTicketModel;
    private Context context;
    /**
     * Position of the most recently bound row; starting at -1 makes position 0 count as moving
     * down.
     */
    private int lastPosition = -1;

    public TicketViewAdapter(Context context, ArrayList<TicketViewModel> arrayList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_ticket_item, null);

            holder = new ViewHolder();
            holder.ticket_Id = (MyTextView) convertView.findViewById(R.id.view_ticket_textView_ticket_id);
            holder.date = (MyTextView) convertView.findViewById(R.id.view_ticket_textView_date);
            holder.subject = (MyTextView) convertView.findViewById(R.id.view_ticket_textView_subject);
            holder.status = (MyTextView) convertView.findViewById(R.id.view_ticket_textView_status);
            holder.product = (MyTextView) convertView.findViewById(R.id.view_ticket_textView_product);
            convertView.setTag(holder);
        } else {
            holder = (TicketViewAdapter.ViewHolder) convertView.getTag();
        }
        String s1;
        if (arrayList.size() > position) {
            // The model is kept in a field that each bind overwrites.
            viewTicketModel = arrayList.get(position);
            // Converts dd from yyyy-MM-dd to dd MMM, yyyy, e.g. 2021-03-05 becomes "05 Mar, 2021".
            s1 = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewTicketModel.getDt());
            holder.date.setText(s1);
            holder.status.setText(viewTicketModel.getStatus());
            // Shows the first four characters, "..", then everything from index 13 on, e.g. a
            // 16-character id shows 4 characters, "..", and the last 3; the id must be at least 13
            // characters long or substring throws.
            holder.ticket_Id.setText(viewTicketModel.getTicket_id().substring(0, 4) + ".." + viewTicketModel.getTicket_id().substring(13));
            holder.subject.setText(viewTicketModel.getSubject());
        }

        // Even rows are glass and odd rows transparent; both branches set a colour, so recycled
        // rows are recoloured.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        }

        // A position above lastPosition, as when scrolling down, plays up_from_bottom, otherwise
        // down_from_top; e.g. binding 5 after 4 slides up, binding 3 after 5 slides down.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        // Updated after the animation is chosen so the next call compares against this row.
        lastPosition = position;

        return convertView;
    }

    /**
     * Text views found once per inflated row and reused through the view tag.
     */
    class ViewHolder {
        MyTextView ticket_Id, date, subject, status, product;
    }
}
