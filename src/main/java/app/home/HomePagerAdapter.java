/*
 * Creates the three home pages on demand for BasePagerAdapter.
 */
package app.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.ui.pager.EventsDayFragment;
import app.ui.pager.LinksFragment;
import app.ui.pager.ScheduleDayFragment;
import base.BasePagerAdapter;

/** The home pages: 0 today's classes, 1 today's events, 2 links. */
public class HomePagerAdapter extends BasePagerAdapter {

    public HomePagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Every position other than 0 and 1 gives LinksFragment, and each call creates a new
        // fragment. With getItemCount at 3, only position 2 reaches it.
        return position == 0 ? new ScheduleDayFragment() : position == 1 ? new EventsDayFragment() : new LinksFragment();
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
