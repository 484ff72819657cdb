/*
 * Shows the dashboard for one activity, with three entry points: Stock, Walk In and Leads. On the
 * first onCreateView it reads the activity code, status and date range from its arguments. It then
 * wires each entry so that a tap builds the matching next screen, passes it the activity code and
 * status, and hands it to MainActivity.replaceFragment with a title and tag. The view is built
 * once and kept in rootView, so later calls return the same view without rereading the arguments.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class ActivityDashboardFragment extends Fragment {

    /**
     * Holds the inflated view; it is non-null after the first onCreateView, so the setup block
     * runs only once per instance.
     */
    private View rootView;
    private String activity_code,status;
    /**
     * These are static, so each dashboard created with arguments overwrites the dates for the
     * whole class; they stay null until such an instance is created.
     */
    public static String start_date,end_date;
    TextView Stock,Walkin,Lead;

    public ActivityDashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView==null){
            rootView=inflater.inflate(R.layout.fragment_activity_dashboard, container, false);
            Bundle bundle=getArguments();
            // Without arguments the code and status fields stay null, and every later tap forwards
            // those nulls to the next screen.
            if (bundle!=null){
                activity_code=bundle.getString("activity_code");
                status=bundle.getString("status");
                start_date=bundle.getString("start_date");
                end_date=bundle.getString("end_date");

            }
            Stock= rootView.findViewById(R.id.Stock);
            Walkin=rootView.findViewById(R.id.Walkin);
            Lead= rootView.findViewById(R.id.Lead);
            Stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product screen also gets fragmentName set to activity, which the walk-in
                    // and lead screens do not receive.
                    ProductSelectionFragment productSelection =new ProductSelectionFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("activity_code",activity_code);
                    bundle.putString("status",status);
                    bundle.putString("fragmentName","activity");
                    productSelection.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(productSelection,true,"Products","Products");
                }
            });

            Walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityWalkinFragment walkin =new ActivityWalkinFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("activity_code",activity_code);
                    bundle.putString("status",status);

                    walkin.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(walkin,true,"Walk In","Walk In");
                }
            });

            Lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLeadFragment leadFragment =new ActivityLeadFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("activity_code",activity_code);
                    bundle.putString("status",status);
                    leadFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(leadFragment,true,"Leads","Leads");
                }
            });
        }
        return rootView;
    }

}
