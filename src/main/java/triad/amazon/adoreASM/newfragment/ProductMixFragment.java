/*
 * Shows a store table with Store Id, Store Name and Qty columns in a ListView. A MasterAdapter
 * over mList backs the list, and an empty view appears when there are no rows. The layout is
 * inflated once per instance. settingtable then hides unused headers and names the columns before
 * settingList attaches the adapter.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;

public class ProductMixFragment extends Fragment {

    View view;
    private ListView listView;
    /**
     * The adapter belongs to this fragment instance. Its data list is this instance's mList, and
     * it is built with the MainActivity.context current when this instance creates it.
     */
    private MasterAdapter adapter;
    private ArrayList<HashMap<String, String>> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated and set up only the first time; later calls return the same view with its
        // adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.master_layout, container, false);
            listView = view.findViewById(R.id.listview);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Returns early when no rows are laid out, so getChildAt(0) is never called on
                    // an empty list.
                    if (view == null || view.getChildCount() == 0)
                        return;
                    int firstVisibleItemY = view.getChildAt(0).getTop();
                }
            });
            settingtable();
            settingList();
        }
        return view;
    }

    void settingtable() {
        // Hides headers 3, 4 and 5 and blanks the table title before naming the columns h1 to h3.
        view.findViewById(R.id.header4).setVisibility(View.GONE);
        view.findViewById(R.id.header5).setVisibility(View.GONE);
        view.findViewById(R.id.header3).setVisibility(View.GONE);
        ((MyTextView) view.findViewById(R.id.table_header)).setText("");
        ((MyTextView) view.findViewById(R.id.h1)).setText("Store Id");
        ((MyTextView) view.findViewById(R.id.h2)).setText("Store Name");
        ((MyTextView) view.findViewById(R.id.h3)).setText("Qty");
    }


    /*
       Setting List View of Data
    */
    private void settingList() {
        // The ListView shows this view in place of rows whenever the adapter reports no items.
        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        // A MasterAdapter is built once for this instance and reused if the list is set up again.
        if (adapter == null) {
            adapter = new MasterAdapter(MainActivity.context, mList, 0, null, 4);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(adapter);
        }
        // Refreshes in both branches, so rows already in mList appear after a reuse too.
        adapter.notifyDataSetChanged();
    }
}
