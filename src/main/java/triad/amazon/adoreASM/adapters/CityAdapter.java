/*
 * Shows a list of city names in a RecyclerView and reports a tapped name through the CitySelect
 * callback. The adapter is also Filterable. Its filter matches a case-insensitive substring
 * against the full list in mOriginalValues and swaps the result into mDisplayedValues, which
 * binding and the item count read. Both fields start as the same list object passed to the
 * constructor, and filtering replaces only the displayed one.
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

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.CitySelect;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder> implements Filterable {
Context context;
ArrayList<String> mDisplayedValues;
ArrayList<String> mOriginalValues;
CitySelect citySelect;

/**
 * Both fields point at the same list, so the filter works from the caller's list itself, and later
 * changes to it show up in the next filtering.
 */
public CityAdapter(Context context, ArrayList<String> city_list, CitySelect citySelect) {
        this.context = context;
        this.mDisplayedValues = city_list;
        this.mOriginalValues = city_list;
        this.citySelect = citySelect;

        }

@Override
public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.intem_city_list, parent, false);
        return new CityAdapter.MyViewHolder(mView);
        }

@Override
public void onBindViewHolder(final MyViewHolder holder, int position) {

// position indexes the currently displayed list, which may be a filtered subset.
final String city_list = mDisplayedValues.get(position);

holder.city_name.setText(city_list);

        // Each bind sets a fresh listener holding this row's name, replacing the one left from a
        // recycled holder's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        citySelect.CitySelect(city_list);
        }
        });

        }

@Override
public int getItemCount() {
        // The count follows the displayed list, so it shrinks and grows with filtering.
        return mDisplayedValues.size();
        }

public static class MyViewHolder extends RecyclerView.ViewHolder {
    AppCompatTextView city_name;


    public MyViewHolder(View view) {
        super(view);
        city_name = (AppCompatTextView) view.findViewById(R.id.city_name);

    }
}


@Override
public android.widget.Filter getFilter() {
        // A new Filter is created on every call.
        return new android.widget.Filter() {

@Override
protected void publishResults(CharSequence constraint, android.widget.Filter.FilterResults results) {
        // Filter calls this on the UI thread after performFiltering. Replacing the list and
        // notifying rebinds every visible row.
        mDisplayedValues = (ArrayList<String>) results.values; // has the filtered values
        notifyDataSetChanged();  // notifies the data with new filtered values
        }

@Override
protected android.widget.Filter.FilterResults performFiltering(CharSequence constraint) {
        android.widget.Filter.FilterResults results = new android.widget.Filter.FilterResults();        // Holds the results of a filtering operation in values
        ArrayList<String> FilteredArrList = new ArrayList<String>();

        if (mOriginalValues == null) {
        mOriginalValues = new ArrayList<String>(mDisplayedValues); // saves the original data in mOriginalValues
        }

            /********
             *
             *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
             *  else does the Filtering and returns FilteredArrList(Filtered)
             *
             ********/
        if (constraint == null || constraint.length() == 0) {

            // set the Original result to return
            results.count = mOriginalValues.size();
            // An empty constraint returns the original list object itself, not a copy, so both
            // fields point at the same list again.
            results.values = mOriginalValues;
        } else {
            // Both the constraint and each name are lowercased, so "AG" matches "Nagpur". Matches
            // keep their original casing and order in the result.
            constraint = constraint.toString().toLowerCase();
            for (int i = 0; i < mOriginalValues.size(); i++) {
                String data = mOriginalValues.get(i);
                if (data.toLowerCase().contains(constraint.toString())) {
                    FilteredArrList.add(mOriginalValues.get(i));
                }
            }
            // set the Filtered result to return
            results.count = FilteredArrList.size();
            // The filtered list is new on each call, so later edits to the original list do not
            // reach it.
            results.values = FilteredArrList;
        }
        return results;
        }
        };
        }
}
