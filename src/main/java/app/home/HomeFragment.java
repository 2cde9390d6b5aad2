/*
 * Wires a three-page ViewPager2 to a tab strip through TabLayoutMediator, and two buttons to
 * MainActivity's agenda and grades screens. Page content comes from HomePagerAdapter's child
 * fragments, which live in this fragment's child manager and lifecycle.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import app.fragments.MainActivityFragment;
import app.util.MessageHelper;

/**
 * Home screen (MainActivity option 10): today's classes, today's events and the links, one pager
 * page each with its tab; shortcuts to the agenda and the grades; the top-right button opens the
 * career configuration.
 */
public class HomeFragment extends MainActivityFragment {

    /**
     * Tab titles by page index. They must keep the same order and length as HomePagerAdapter's
     * pages, or the mediator indexes past the array.
     */
    private static final int[] TABS = {R.string.inicio_tab_horario, R.string.inicio_tab_eventos, R.string.inicio_tab_enlaces};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inicio_fragment_inicio, container, false);
        ViewPager2 pager = view.findViewById(R.id.vp_inicio);
        // Passing getLifecycle ties the pages to this fragment rather than to the activity.
        pager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), getLifecycle()));
        new TabLayoutMediator(view.findViewById(R.id.tl_inicio), pager,
                (TabLayout.Tab tab, int position) -> tab.setText(TABS[position])).attach();
        MainActivity main = (MainActivity) requireActivity();
        view.findViewById(R.id.btn_inicio_agenda).setOnClickListener(v -> main.openAgenda());
        view.findViewById(R.id.btn_inicio_notas).setOnClickListener(v -> main.openGrades());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageHelper.setTitle(getActivity(), R.string.nav_inicio);
        ((MainActivity) requireActivity()).setCurrentAction(30);
    }
}
