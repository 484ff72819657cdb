/*
 * Shows the devices passed in the fragment arguments as a vertical RecyclerView list. The view is
 * built once and cached in mView, so later onCreateView calls return it without rereading the
 * arguments.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.AsinListAdpter;
import triad.amazon.adoreASM.models.ProductTypeListModel;

public class AsinListFragment extends Fragment {
private  View mView;
    private RecyclerView recyclerView;

    public AsinListFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the view. The arguments must hold a serializable ArrayList
        // under "list", or the cast or the toArray call throws.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_asin_list, container, false);
       recyclerView=(RecyclerView)mView.findViewById(R.id.recyclerview);
       LinearLayoutManager llm = new LinearLayoutManager(MainActivity.context);
            recyclerView.setLayoutManager(llm);
        ArrayList<ProductTypeListModel.Device> do_list=(ArrayList<ProductTypeListModel.Device>)getArguments().getSerializable("list");
        // The adapter takes an array, so the list is copied into one.
        recyclerView.setAdapter(new AsinListAdpter(do_list.toArray(new ProductTypeListModel.Device[0])));

        }
        return mView;
    }
}
