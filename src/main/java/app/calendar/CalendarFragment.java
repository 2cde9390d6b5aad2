/*
 * Loads the academic calendar page into a WebView when the view is created, and sets the screen
 * title on each start. On create it records the calendar entry from UserPrefs in
 * SelectedParameters. Back handling for the view is handed to MainActivity.backButtonToHome, which
 * takes the root view.
 */
package app.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import api.ApiClient;
import app.fragments.MainActivityFragment;
import app.params.SelectedParameters;
import app.util.MessageHelper;
import app.util2.UserPrefs;

/**
 * The academic calendar, shown as the page the server publishes at ApiClient.calendarUrl.
 */
public class CalendarFragment extends MainActivityFragment {

    public CalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, before any view exists, so recreating only the view
        // does not add the entry again.
        SelectedParameters.getInstance().add(UserPrefs.getCalendario(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calendario_fragment, container, false);

        WebView webView = rootView.findViewById(R.id.wv_calendario);
        // Links inside the calendar open in the same view.
        webView.setWebViewClient(new WebViewClient());
        // The page is fetched again each time the view is created, since nothing keeps the
        // WebView's state.
        webView.loadUrl(ApiClient.calendarUrl);
        // The WebView would take the focus on a touch, and Back with it: the root keeps it.
        ((ViewGroup) rootView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ((MainActivity) requireActivity()).backButtonToHome(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageHelper.setTitle(getContext(), R.string.calendario_academico_title);
    }
}
