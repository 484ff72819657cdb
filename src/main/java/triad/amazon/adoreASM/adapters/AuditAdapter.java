/*
 * Shows audit summaries in a RecyclerView using audit_tile, numbering rows from 1 and filling
 * title, kre, message and score from each map. Tapping a row opens an AuditListFragment for that
 * row's title through MainActivity.replaceFragment. This depends on MainActivity.context holding a
 * MainActivity, because the click handler casts it.
 */
package triad.amazon.adoreASM.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.newfragment.AuditListFragment;

public class AuditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and not copied, so later changes to the list show only after the host
     * notifies the adapter.
     */
    private ArrayList<HashMap<String, String>> mDataset;
    private int TYPE_HEADER = 0;
    AuditAdapter auditListAdapter;

    public AuditAdapter(ArrayList<HashMap<String, String>> dataSet) {
        mDataset = dataSet;
        auditListAdapter = this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.audit_tile, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof  ViewHolder) {
            ViewHolder holder = (ViewHolder)holder1;
            HashMap<String, String> data = mDataset.get(position);
            // Evaluated left to right, so position + 1 is added as an int before the string is
            // built: position 4 shows "5", not "41".
            holder.counter.setText(position+1+"");
            holder.txtHeader.setText(data.get("title"));
            holder.kre.setText(data.get("kre"));
            holder.tv_set_date.setText(data.get("message"));
            // A row map without "score" shows "Score : null", because string concatenation turns
            // null into "null".
            holder.score.setText("Score : "+data.get("score"));

        }


    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFooter;
        public TextView kre;
        public final View mView;
        public MyTextView txtHeader;
        public TextView counter;
        public TextView tv_set_date;
        private TextView score;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            // Set once per holder in the constructor rather than per bind, so the handler must
            // look up its row at click time.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time so it follows inserts and removals; a tap
                    // while it is -1 (no position set) is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // Every row map needs a "title", since it is the only value handed on.
                    HashMap<String, String> data = mDataset.get(getAdapterPosition());
                    AuditListFragment fragment = new AuditListFragment();
                    Bundle bundle = new Bundle();
                    // Only the title goes to the fragment, under the key "audit".
                    bundle.putString("audit",data.get("title"));
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Audit", "Audit");

                }
            });


            // Views are looked up after the listener is attached; both happen once per holder.
            counter=(TextView) view.findViewById(R.id.number);
            kre=(TextView) view.findViewById(R.id.kre);
            txtHeader = (MyTextView) view.findViewById(R.id.firstLine);
            score = (TextView) view.findViewById(R.id.score);
            txtFooter = (TextView) view.findViewById(R.id.mom);
            tv_set_date =(TextView)view.findViewById(R.id.tv_set_date);

        }


    }

}
