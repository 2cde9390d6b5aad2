/*
 * Fragment with a ViewPager2 kept in step with a two-option FormularyFilter: picking an option
 * changes the page, and swiping selects the matching option. On creation it adds the stored
 * configuration from UserPrefs to the shared SelectedParameters instance. onRetry shows a
 * no-internet view, and that view's button refreshes the pager adapter and hides the view again.
 */
package settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.utilidades.user_interface.formulary.FormularyFilter;
import com.renlenia.yosoyubb.vistas.MainActivity;

import app.fragments.RetryFragment;

import app.util.MessageHelper;

import app.params.SelectedParameters;

import app.util2.UserPrefs;

import settings2.ConfigurationPagerAdapter;

public class SettingsFragment extends RetryFragment {
    private View noInternetView;

    @Override
    public void onStart() {
        super.onStart();
        MessageHelper.setTitle(getActivity(), R.string.configuracion_titulo);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The visibility change is posted with runOnUiThread, so it runs on the UI thread whatever
        // thread calls onRetry. noInternetView must already be set by onCreateView.
        requireActivity().runOnUiThread(this::showNoInternet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectedParameters.getInstance().add(UserPrefs.getConfiguracion(requireContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.configuracion_fragment_configuracion, container, false);
        FormularyFilter filter = view.findViewById(R.id.ff_filtro);
        noInternetView = view.findViewById(R.id.no_internet);
        ViewPager2 viewPager = view.findViewById(R.id.vp_container);
        ConfigurationPagerAdapter adapter = new ConfigurationPagerAdapter(getChildFragmentManager(), getLifecycle());
        view.findViewById(R.id.no_internet_bt).setOnClickListener(v -> this.onRetryClicked(adapter, v));
        viewPager.setAdapter(adapter);
        // Keeps pages up to two positions on either side of the current one created.
        viewPager.setOffscreenPageLimit(2);
        filter.setCallback(new FormularyFilter.FilterListener() {
            @Override
            public void onFirstSelected() {
                viewPager.setCurrentItem(0);
            }
            @Override
            public void onSecondSelected() {
                viewPager.setCurrentItem(1);
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only positions 0 and 1 map to a filter option; any other position leaves the
                // filter as it is.
                if (position == 0) {
                    filter.selectFirst();
                } else if (position == 1) {
                    filter.selectSecond();
                }
            }
        });
        ((MainActivity) requireActivity()).backButtonToHome(view);
        return view;
    }

    /**
     * Refreshes the adapter first, then posts the hide to the UI thread.
     */
    private void onRetryClicked(ConfigurationPagerAdapter adapter, View view) {
        adapter.refresh();
        requireActivity().runOnUiThread(this::hideNoInternet);
    }
    private void hideNoInternet() {
        noInternetView.setVisibility(View.GONE);
    }
    private void showNoInternet() {
        noInternetView.setVisibility(View.VISIBLE);
    }

}
