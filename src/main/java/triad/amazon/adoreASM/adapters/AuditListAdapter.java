/*
 * Lists audits in a RecyclerView using audit_list_tile, numbering rows from 1 and showing title,
 * date_time, are, message and score. Tapping a row whose message is exactly "Pending" opens
 * AuditPhaseFragment with the row's title, question number, array, answer and response in a
 * Bundle. Taps on any other row do nothing. Navigation goes through MainActivity.context cast to
 * MainActivity.
 */
package triad.amazon.adoreASM.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.newfragment.AuditPhaseFragment;

public class AuditListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<HashMap<String, String>> mDataset;
    private int TYPE_HEADER = 0;
    AuditListAdapter auditListAdapter;

    public AuditListAdapter(ArrayList<HashMap<String, String>> dataSet) {
        mDataset = dataSet;
        auditListAdapter = this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audit_list_tile, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder1;
            HashMap<String, String> data = mDataset.get(position);
            // position + 1 is computed as an int before concatenation, so position 0 shows "1".
            holder.counter.setText(position + 1 + "");
            holder.txtHeader.setText(data.get("title"));
            holder.txtFooter.setText(data.get("date_time"));
            // The map's "are" value goes into the view held as kre.
            holder.kre.setText(data.get("are"));
            holder.tv_set_date.setText(data.get("message"));
            // A missing score shows as "Score : null".
            holder.score.setText("Score : " + data.get("score"));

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

            // Attached once per holder, so the row is found by getAdapterPosition at click time
            // rather than by a captured bind position.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION (-1) means the holder has no current adapter position; returning
                    // here avoids get(-1), which would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    HashMap<String, String> data = mDataset.get(getAdapterPosition());
                    // equals is called on the message value, so every row map needs a "message" or
                    // a tap throws NullPointerException; the match is case-sensitive.
                    if (data.get("message").equals("Pending")) {
                        AuditPhaseFragment fragment = new AuditPhaseFragment();

                        Bundle bundle = new Bundle();
                        // The Bundle keys differ from the map's: question_no is stored as question
                        // and areAnswer as kreAnswer.
                        bundle.putSerializable("audit", (Serializable) data.get("title"));
                        bundle.putSerializable("question", (Serializable) data.get("question_no"));
                        bundle.putString("array", data.get("array"));
                        bundle.putString("kreAnswer", data.get("areAnswer"));
                        bundle.putSerializable("Response", (Serializable) data.get("Response"));

                        fragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Audit Phase", "Audit Phase");

                    }
                }
            });


            // Views are looked up after the listener is attached; both happen once per holder.
            counter = (TextView) view.findViewById(R.id.number);
            kre = (TextView) view.findViewById(R.id.kre);
            txtHeader = (MyTextView) view.findViewById(R.id.firstLine);
            score = (TextView) view.findViewById(R.id.score);
            txtFooter = (TextView) view.findViewById(R.id.mom);
            tv_set_date = (TextView) view.findViewById(R.id.tv_set_date);

        }


    }

}
