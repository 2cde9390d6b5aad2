/*
 * Supplies a two-page ViewPager2 with fragments: page 0 shows the subject attendance list and page
 * 1 the day schedule, and the page count stays fixed at two.
 */
package app.attendance2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.pager.ScheduleDayFragment;

public class AttendancePagerAdapter extends FragmentStateAdapter {

    public AttendancePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }


    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new AttendanceSubjectFragment();
        } else if (position == 1) {
            return new ScheduleDayFragment();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // This count must match the positions that createFragment handles.
        return 2;
    }
}
