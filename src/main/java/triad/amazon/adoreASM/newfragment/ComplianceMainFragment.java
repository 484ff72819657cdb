/*
 * Hosts a view pager with two tabs, checklist status and attendance, together with a search view
 * that the children reach through a static field. onCreateView inflates the layout once, publishes
 * the search view and then sets the pager adapter. That order matters because the checklist
 * fragment adds its text watcher to the static field when its own view is built. The pager adapter
 * creates a new child for each position and builds each tab title by drawing an icon over the
 * leading spaces.
 */
package triad.amazon.adoreASM.newfragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.utility.ExpandableSearchView;

public class ComplianceMainFragment extends Fragment {
    View v;
    private static SwipeRefreshLayout mySwipeRefreshLayout;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Static, so it refers to the search view of the most recently built instance.
     */
    public static ExpandableSearchView expandableSearchView;
    ViewPager.OnPageChangeListener mOnPageChangeListener;
    private ComplianceMainFragment context;
    /**
     * Indexed by page position: 0 is the checklist tab and 1 is the attendance tab.
     */
    private int[] tabIcons = {
            R.drawable.tab_achievement,
            R.drawable.tab_plan
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and then reused on later calls.
        if (null == v) {
            context = this;
            v = inflater.inflate(R.layout.fragment_compliance_main, container, false);
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
            expandableSearchView = (ExpandableSearchView)v.findViewById(R.id.expandableSearchView);

            mViewPager = v.findViewById(R.id.pager);
            mViewPager.setAdapter(mSectionsPagerAdapter);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the child FragmentManager, so getItem
     * runs only when no fragment exists yet for that position.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 and 1 return null, and getCount keeps the pager to those two.
            switch (position) {
                case 0:
                    return new CheckListStatusFragment();
                case 1:
                    return new AREAttendanceFragment();
                default:
                    break;
            }
            return null;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            SpannableStringBuilder sb = null;
            Drawable imageDrawable = null;
            switch (position) {
                case 0:
                    sb = new SpannableStringBuilder("   Checklist"); // space added before text for convert text to image
                    imageDrawable = MainActivity.context.getResources().getDrawable(tabIcons[0]);
                    break;
                case 1:
                    sb = new SpannableStringBuilder("   ARE/ARS Attendance"); // space added before text for convert text to image
                    imageDrawable = MainActivity.context.getResources().getDrawable(tabIcons[1]);
            }
            // Each icon is drawn at a fixed 36 by 36 pixels.
            imageDrawable.setBounds(0, 0, 36, 36);
            ImageSpan span = new ImageSpan(imageDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
            // The span covers only the first character, so the icon replaces the first space and
            // the other two spaces separate it from the text.
            sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
        @Override
        public int getCount() {
            // Must match the number of cases in getItem and getPageTitle.
            return 2;
        }
    }
}
