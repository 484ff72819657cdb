/*
 * Lists customers by "name" and "uniquecode" in a RecyclerView and hands the tapped row's map to a
 * CustomerCallback. Filtering works over two lists: mOriginalValues is the full set, and
 * mDisplayedValues is what binding and getItemCount read. The Filter's performFiltering builds a
 * fresh list of matches from the full set on a worker thread. publishResults then swaps that list
 * into mDisplayedValues and refreshes. Both fields start as the same list object passed in, and an
 * empty query hands that full list back.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.CustomerCallback;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.MyViewHolder>
        implements Filterable  {
    ArrayList<HashMap<String, String>> mDisplayedValues, mOriginalValues;
    Context context;
   CustomerCallback customerCallback;


    public CustomerListAdapter(Context context, ArrayList<HashMap<String, String>> mDisplayedValues, CustomerCallback customerCallback) {
        this.context = context;
        this.mDisplayedValues = mDisplayedValues;
        // Filtering only ever builds new result lists and never changes this list, so it stays the
        // complete set.
        this.mOriginalValues = mDisplayedValues;
        this.customerCallback=customerCallback;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView code_tv, name_tv;


        public MyViewHolder(View view) {
            super(view);
            code_tv= (AppCompatTextView) view.findViewById(R.id.code_tv);
            name_tv= (AppCompatTextView) view.findViewById(R.id.name_tv);
           }
    }


    @Override
    public CustomerListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.intem_reseller_list, parent, false);

        return new CustomerListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CustomerListAdapter.MyViewHolder holder, final int position) {
        // The map is captured for the click listener. That listener is replaced on every bind, so
        // a recycled row reports the item it currently shows.
        final HashMap<String, String> commentList = mDisplayedValues.get(position);
        holder.name_tv.setText(commentList.get("name"));
        holder.code_tv.setText(commentList.get("uniquecode"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customerCallback.CustomerCallback(commentList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDisplayedValues.size();
    }




    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the main thread; replacing the reference and calling
                // notifyDataSetChanged redraws every row against the new list.
                mDisplayedValues = (ArrayList<HashMap<String, String>>) results.values;
                notifyDataSetChanged();


            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<HashMap<String, String>> FilteredArrList = new ArrayList<HashMap<String, String>>();

                // Reached only when mOriginalValues is null. A copy of the currently displayed
                // list then becomes the full set.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<HashMap<String, String>>(mDisplayedValues);
                }


                // A null or empty query returns the whole original list, undoing any earlier
                // filter.
                if (constraint == null || constraint.length() == 0) {


                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // Matching is a case-insensitive substring test on either name or uniquecode.
                    // For example, the query "AB" becomes "ab" and matches an entry whose code is
                    // "XAB12".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String data = mOriginalValues.get(i).get("name");
                        String code = mOriginalValues.get(i).get("uniquecode");

                        if (data.toLowerCase().contains(constraint.toString()) || code.toLowerCase().contains(constraint.toString())) {
                            FilteredArrList.add(mOriginalValues.get(i));
                        }
                    }

                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;

                }

                return results;
            }
        };
    }
}
