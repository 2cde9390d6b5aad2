/*
 * Sets up the two loan pages in a ViewPager2 with titled tabs and links the no-connection view to
 * RetryFragment's onRetry. onRetry only shows the view; the button hides it and asks the pager
 * adapter to refresh its pages.
 */
package app.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import app.fragments.RetryFragment;
import app.params.SelectedParameters;
import app.util.MessageHelper;
import app.util2.UserPrefs;
import ui.loans.LoansPagerAdapter;

/**
 * Biblioteca: the current loans and the loan history as two tabs. A page that fails to load sends
 * the retry broadcast, which shows the no-connection view here; its button reloads both pages.
 */
public class LibraryFragment extends RetryFragment {

    /**
     * Kept for the retry button, which reloads through it; a new one is created with each view.
     */
    private LoansPagerAdapter adapter;
    private View noInternetView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, before the view, and adds the library entry from
        // UserPrefs.
        SelectedParameters.getInstance().add(UserPrefs.getBiblioteca(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biblioteca_fragment_biblioteca, container, false);
        ViewPager2 viewPager = view.findViewById(R.id.vp_biblioteca);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        adapter = new LoansPagerAdapter(getChildFragmentManager(), getLifecycle());
        viewPager.setAdapter(adapter);
        // Position 0 gets the current-loans title, and any other position gets the history title.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(position == 0
                ? R.string.biblioteca_slide_vigentes_title : R.string.biblioteca_slide_historicos_title)).attach();
        noInternetView = view.findViewById(R.id.no_internet);
        view.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClicked);
        ((MainActivity) requireActivity()).backButtonToHome(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageHelper.setTitle(getActivity(), R.string.biblioteca_titulo);
    }

    @Override
    public void onRetry() {
        // onRetry can arrive when no view exists yet, so the null check skips it. noInternetView
        // keeps the view from the last onCreateView.
        if (noInternetView != null) {
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    private void onRetryClicked(View v) {
        // Hides the view before refreshing, so a page that fails again shows it through onRetry.
        noInternetView.setVisibility(View.GONE);
        adapter.refresh();
    }
}
