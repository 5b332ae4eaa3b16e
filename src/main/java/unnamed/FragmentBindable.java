/*
 * Lets an adapter receive the fragment that shows it, through setFragment.
 */
package unnamed;

import com.dalritec.core.base.BaseFragment;

/**
 * An adapter that is handed the fragment showing it, for its rows to open screens and requests.
 */
public interface FragmentBindable {
    void setFragment(BaseFragment fragment);
}
