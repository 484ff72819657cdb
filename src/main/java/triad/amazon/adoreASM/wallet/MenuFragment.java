/*
 * Shows the navigation menu and hands every tap to the hosting activity. The layout is inflated
 * and wired only on the first onCreateView; after that the view is kept in mainView and returned
 * on later calls, so the lookups and listeners run once per fragment instance. Each item's
 * listener calls onClickMenu with the tapped view. onClickMenu passes only that view's id to
 * MainActivity.onMenuItemSelected through the static MainActivity.context, so that context must
 * hold a MainActivity whenever an item is tapped.
 */
package triad.amazon.adoreASM.wallet;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;

public class MenuFragment extends Fragment
{
    /**
     * Built once and kept for the fragment's life; being non-null is what tells onCreateView to
     * skip inflation and listener setup.
     */
    View mainView;
    private LinearLayout nav_profile;
    private LinearLayout nav_beat;
    private LinearLayout nav_lead;
    private LinearLayout nav_leaves;
    private LinearLayout nav_resellers;
    private LinearLayout nav_customer;
    private LinearLayout nav_displayunit;
    private LinearLayout nav_logout;
    private LinearLayout profile;
    private LinearLayout beat;
    private LinearLayout lead;
    private LinearLayout logout;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // onCreateView runs again when the fragment comes back from the back stack; reusing the
        // view keeps the same widgets, already wired, instead of inflating and wiring a new copy.
        if(mainView==null){
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mainView = inflater.inflate(R.layout.fragment_menu, container, false);
            nav_profile = mainView.findViewById(R.id.nav_profile);
            nav_beat = mainView.findViewById(R.id.nav_beat);
            nav_lead = mainView.findViewById(R.id.nav_lead);
            nav_leaves = mainView.findViewById(R.id.nav_leaves);
            nav_logout = mainView.findViewById(R.id.nav_logout);
            nav_resellers = mainView.findViewById(R.id.nav_resellers);
            nav_customer = mainView.findViewById(R.id.nav_customer);
            nav_displayunit = mainView.findViewById(R.id.nav_displayunit);

            // The listeners are attached to views looked up by id again, not through the fields
            // above; both lookups reach the same views.
            mainView.findViewById(R.id.nav_displayunit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });

            mainView.findViewById(R.id.nav_leaves).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });

            // nav_non_beat has no field; it is looked up only to attach its listener, and its id
            // reaches the activity like the rest.
            mainView.findViewById(R.id.nav_non_beat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });

        mainView.findViewById(R.id.nav_profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });

            mainView.findViewById(R.id.nav_beat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });

            mainView.findViewById(R.id.nav_lead).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });

            mainView.findViewById(R.id.nav_logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });

        mainView.findViewById(R.id.nav_customer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });

            mainView.findViewById(R.id.nav_resellers).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });



        }
        return mainView;
    }

    private void setcirclebackground(LinearLayout l,int color){
        GradientDrawable gradientDrawable = (GradientDrawable) l.getBackground().getCurrent();
        gradientDrawable.setStroke(3, color);
    }

    private void settingNavigationView(){
    }

    /**
     * The activity tells items apart by layout id alone, because the id is the only value passed;
     * the cast fails if MainActivity.context holds any other kind of context.
     */
    public void onClickMenu(View view2)
    {
        ((MainActivity)MainActivity.context).onMenuItemSelected(view2.getId());
    }

}
