/*
 * Wraps FragmentStateAdapter and keeps its FragmentManager so that refresh can find the created
 * pages by tag.
 */
package base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Adaptador de páginas BaseFragment para ViewPager2; refresh() recarga las páginas creadas.
 */
public abstract class BasePagerAdapter extends FragmentStateAdapter {

    private final FragmentManager fragmentManager;

    public BasePagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
        // The same manager that FragmentStateAdapter adds pages to, so tag lookups see those
        // pages.
        this.fragmentManager = fm;
    }

    /** Llama refresh() en cada página ya creada. */
    public void refresh() {
        for (int i = 0; i < getItemCount(); i++) {
            // FragmentStateAdapter adds each page with the tag "f" + its item id.
            Fragment page = fragmentManager.findFragmentByTag("f" + getItemId(i));
            // Pages not yet created or already removed give null and are skipped; e.g. item id 2
            // is looked up as "f2".
            if (page instanceof BaseFragment) {
                ((BaseFragment) page).refresh();
            }
        }
    }
}
