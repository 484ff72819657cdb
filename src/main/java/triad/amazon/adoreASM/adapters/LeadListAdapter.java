/*
 * Lists LeadData entries in a RecyclerView, each row showing the name, the current funnel stage
 * and a reformatted date. A tap on a row passes that row's LeadData to the LeadCallBack given at
 * construction. Each bind also colours a small rect view from a six-step colour cycle keyed on
 * position. LeadList is public and held by reference, so outside code that changes it changes what
 * getItemCount and binding see.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.LeadCallBack;
import triad.amazon.adoreASM.models.leadmodel.LeadData;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class LeadListAdapter extends RecyclerView.Adapter<LeadListAdapter.ViewHolder> {
    Context context;
    public ArrayList<LeadData> LeadList;
    LeadCallBack leadCallBack;

    public LeadListAdapter(Context context, ArrayList<LeadData> list, LeadCallBack leadCallBack) {
        this.context = context;
        this.LeadList = list;
        this.leadCallBack = leadCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lead_tile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position indexes LeadList directly, so it must be below getItemCount, which is the same
        // list's size.
        final LeadData leadData = LeadList.get(position);
        // Converts the stored date from the pattern yyyy-MM-dd into dd MMM yyyy, i.e. day, short
        // month name, year, for display.
        String dateString = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", leadData.getDate());
        holder.title.setText(leadData.getName());
        holder.describe.setText(leadData.getCurrentFunnelStage());
        holder.date.setText(dateString);
        // The listener captures this bind's leadData, so a recycled row reports the entry it shows
        // now, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leadCallBack.LeadCallBack(leadData);
            }
        });
        // Positions 0 to 5 give red, green, blue, black, green and yellow, then the cycle repeats;
        // position 7 gives 7 % 6 = 1, green. Every case sets a drawable, so recycled rows never
        // keep an old colour.
        switch (position % 6) {
            case 0:
               holder.rect.setBackgroundResource(R.drawable.red_rect);
                break;
            case 1:
                holder.rect.setBackgroundResource(R.drawable.green_rect);
                break;
            case 2:
               holder.rect.setBackgroundResource(R.drawable.blue_rect);
                break;
            case 3:
               holder.rect.setBackgroundResource(R.drawable.black_rect);
                break;
            case 4:
               holder.rect.setBackgroundResource(R.drawable.green_rect);
                break;
            case 5:
               holder.rect.setBackgroundResource(R.drawable.yellow_rect);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes if rows are inserted or removed above it.
        return position;
    }

    @Override
    public int getItemCount() {
        return LeadList.size();
    }

    /**
     * Looks up the colour strip and the three text views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View rect;
        TextView date, title, describe;

        public ViewHolder(View itemView) {
            super(itemView);
            rect = itemView.findViewById(R.id.rect);
            date = itemView.findViewById(R.id.date);
            title = itemView.findViewById(R.id.title);
            describe = itemView.findViewById(R.id.describe);
        }
    }
}
