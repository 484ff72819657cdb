/*
 * Shows a searchable list of resellers in a RecyclerView and reports the one the user taps through
 * a ResellersCallback. Each row shows the reseller's name and unique code. The Filter from
 * getFilter matches the search text against both fields and swaps in a new displayed list.
 * Binding, item count and clicks all read that displayed list. Searches always run against the
 * separately held original list, so clearing the text brings every reseller back.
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
import triad.amazon.adoreASM.interfaces.ResellersCallback;
import triad.amazon.adoreASM.models.resellermode.Datum_Reseller;

public class ResellerSelectAdapter extends RecyclerView.Adapter<ResellerSelectAdapter.MyViewHolder> implements Filterable {
  Context context;
  /**
   * mDisplayedValues is what the rows and the item count read, and each published filter result
   * replaces it; mOriginalValues is the list every search is run against.
   */
  ArrayList<Datum_Reseller> mDisplayedValues;
  ArrayList<Datum_Reseller> mOriginalValues ;
  ResellersCallback resellersCallback;

  public ResellerSelectAdapter(Context context, ArrayList<Datum_Reseller> datum_resellers, ResellersCallback resellersCallback) {
    this.context = context;
    this.mDisplayedValues = datum_resellers;
    this.mOriginalValues = datum_resellers;
    this.resellersCallback = resellersCallback;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
                              .inflate(R.layout.intem_reseller_list, parent, false);
    return new MyViewHolder(view);
  }


  @Override
  public void onBindViewHolder(MyViewHolder holder, final int position) {


    // The row is looked up in the displayed list, so after filtering a position counts within the
    // filtered results, not within the full list.
    final Datum_Reseller datum_reseller = mDisplayedValues.get(position);
    holder.name_tv.setText(datum_reseller.getName());
    holder.code_tv.setText(datum_reseller.getUniquecode());
    // The listener captures this row's reseller, so a tap reports that object rather than
    // re-reading a position that may have changed after a later filter.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        resellersCallback.ResellersCallback(datum_reseller);
      }
    });


  }

  @Override
  public int getItemCount() {
    return mDisplayedValues.size();
  }
  @Override
  public Filter getFilter() {
    // A new Filter object is built on every call; it keeps no state of its own and works only
    // through the adapter's two lists.
    return new Filter() {

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {

        // This replaces the list that binding and getItemCount read, and notifyDataSetChanged then
        // redraws every row against it.
        mDisplayedValues = (ArrayList<Datum_Reseller>) results.values; // has the filtered values
        notifyDataSetChanged();  // notifies the data with new filtered values
      }

      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
        ArrayList<Datum_Reseller> FilteredArrList = new ArrayList<Datum_Reseller>();

        // If no original list is held, the list shown right now is copied and becomes the source
        // for later searches.
        if (mOriginalValues == null) {
          mOriginalValues = new ArrayList<Datum_Reseller>(mDisplayedValues); // saves the original data in mOriginalValues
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
          results.values = mOriginalValues;
        } else {
          // Lowercasing the text once here, and each name and code below, makes the match ignore
          // case.
          constraint = constraint.toString().toLowerCase();
          for (int i = 0; i < mOriginalValues.size(); i++) {
            String name = mOriginalValues.get(i).getName();
            String id = mOriginalValues.get(i).getUniquecode();
            // A row is kept if either field contains the text; for example, "ab" keeps a reseller
            // named "Abc Traders" and also one whose code contains "AB".
            if (name.toLowerCase().contains(constraint.toString())|| id.toLowerCase().contains(constraint.toString())) {
              FilteredArrList.add(mOriginalValues.get(i));
            }
          }
          // set the Filtered result to return
          results.count = FilteredArrList.size();
          results.values = FilteredArrList;
        }
        return results;
      }
    };
  }



  public static class MyViewHolder extends RecyclerView.ViewHolder {
    AppCompatTextView code_tv, name_tv;

    public MyViewHolder(View view) {
      super(view);
      code_tv = (AppCompatTextView) view.findViewById(R.id.code_tv);
      name_tv = (AppCompatTextView) view.findViewById(R.id.name_tv);

    }
  }
}
