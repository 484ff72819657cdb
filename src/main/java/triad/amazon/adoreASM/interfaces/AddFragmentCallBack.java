package triad.amazon.adoreASM.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the host activity: shows a fragment in its screen container.
 */
public interface AddFragmentCallBack {
    void replaceFragment(Fragment fragment, boolean addToBackStack, String title, String tag);
}
