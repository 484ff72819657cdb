/*
 * Backs an autocomplete text field with store search results, showing each store as its name
 * followed by its code in brackets. A private copy of the starting list is the source for every
 * search. The filter matches the typed text against the name or the code, ignoring case. It then
 * replaces the adapter's contents with the matches, or with the full copy when nothing matches.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.models.StoreSearch;

public class SearchAutocCompleteAdapter extends ArrayAdapter<StoreSearch.Data> {
    List<StoreSearch.Data> mCustomers;
    private LayoutInflater layoutInflater;

    public SearchAutocCompleteAdapter(Context context, int resource, List<StoreSearch.Data> objects) {
        super(context, resource, objects);
        // The copy is kept apart from the list handed to the superclass, because clear() and
        // addAll() in publishResults change that list, while searches must still see every store.
        mCustomers = new ArrayList<>(objects.size());
        mCustomers.addAll(objects);
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.spinner_tile2, null);
        }
        StoreSearch.Data customFontdata = getItem(position);
        TextView names =  view.findViewById(R.id.myTxt);
        // A row is drawn as name plus code in brackets, for example "Main Store (S01)".
        names.setText(customFontdata.getName() + " (" + customFontdata.getUniquecode() + ")");
        return view;
    }

    private Filter mFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            StoreSearch.Data customFontdata = (StoreSearch.Data) (resultValue);
            return customFontdata.getName() + " " + customFontdata.getUniquecode();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null constraint leaves the results empty with a count of 0, and publishResults
            // then shows the full list.
            if (constraint != null) {
                ArrayList<StoreSearch.Data> customers = new ArrayList<>();
                for (StoreSearch.Data customer : mCustomers) {
                    if (customer.getName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        customers.add(customer);
                    if (customer.getUniquecode().toLowerCase().contains(constraint.toString().toLowerCase()))
                        customers.add(customer);
                }
                filterResults.values = customers;
                filterResults.count = customers.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            clear();
            // Both an empty result and a count of 0 put every stored item back, so the dropdown
            // never ends up blank.
            if (filterResults != null && filterResults.count > 0) {
                addAll((ArrayList<StoreSearch.Data>) filterResults.values);
            } else {
                addAll(mCustomers); // no matches: show the full list again
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return mFilter;
    }
}
