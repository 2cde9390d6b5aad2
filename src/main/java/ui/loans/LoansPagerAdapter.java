/*
 * Supplies the two pages of the loans pager: current loans at position 0 and the loan history at
 * position 1.
 */
package ui.loans;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import base.BasePagerAdapter;

public class LoansPagerAdapter extends BasePagerAdapter {

    public LoansPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public Fragment createFragment(final int position) {
        switch (position) {
            case 0:
                return new LoanListFragment();
            case 1:
                return new LoanHistoryFragment();
        }
        // Any position other than 0 or 1 yields null; getItemCount keeps the pager to those two.
        return null;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
