package triad.amazon.adoreASM.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.LeadAdapter;

/**
 * Lists pending end-customer leads. The adapter is public and is not created here: MainFragment
 * assigns it, over its endCustomerPending rows, before the view is built.
 */
public class EndCustomerPendingListFragment extends Fragment {
    private View view;
    private ListView listview;
    public LeadAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wallet, container, false);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Hands on the tapped row's entry as JSON, from the same rows the adapter shows.
                ViewCustomerFragment customerFragment = new ViewCustomerFragment();
                Bundle bd = new Bundle();
                bd.putString("fragment", "leadendCustomer");
                bd.putInt("position", position);
                bd.putString("LeadData", MainFragment.context.endCustomerPending.get(position).get("LeadData"));
                customerFragment.setArguments(bd);
                ((MainActivity) MainActivity.context).replaceFragment(customerFragment, true, "ViewCustomerFragment", "ViewCustomerFragment");
            }
        });
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }
}
