/*
 * A FragmentAdapter with no titles, so every page title is null.
 */
package brivario.project.rentalhouse.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/** ViewPager pages without titles. */
public class LeaseExpireFragmentAdapter extends FragmentAdapter {
    public LeaseExpireFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
