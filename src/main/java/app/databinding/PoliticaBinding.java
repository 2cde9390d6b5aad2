/*
 * Maps the policy layout's child views onto typed fields: a progress bar, a retry button, a retry
 * layout and a web view. inflate inflates without attaching, adds the view to the parent itself
 * when asked, and calls bind. bind casts the root, looks up four required IDs in order and throws
 * a NullPointerException naming the first one missing. The root is stored as both rootView and
 * contentLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlenia.yosoyubb.R;

import viewbinding.ViewLookup;

public final class PoliticaBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; no ID lookup is involved.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Bound from R.id.loading.
     */
    public final ProgressBar progressBar;

    /**
     * Bound from R.id.no_internet_bt.
     */
    public final Button retryButton;

    /**
     * Bound from R.id.retry_view.
     */
    public final LinearLayout retryLayout;

    /**
     * Bound from R.id.web.
     */
    public final WebView webView;

    private PoliticaBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, ProgressBar progressBar, Button retryButton, LinearLayout retryLayout, WebView webView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.retryLayout = retryLayout;
        this.webView = webView;
    }

    public static PoliticaBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true, the view is added to viewGroup, which must then be non-null.
     */
    public static PoliticaBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.activity_politica, viewGroup, false);
        if (attachToParent)
            viewGroup.addView(view);
        // bind runs after addView, so when it throws, the view stays attached to viewGroup.
        return bind(view);
    }

    public static PoliticaBinding bind(View view) {
        // The cast comes before the lookups, so a root of another type throws ClassCastException
        // before any ID is checked.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // id follows the current lookup, so the thrown message names the first missing ID in this
        // fixed order.
        int id = R.id.loading;
        ProgressBar progressBar = (ProgressBar) ViewLookup.findChildView(view, R.id.loading);
        if (progressBar != null) {
            id = R.id.no_internet_bt;
            Button button = (Button) ViewLookup.findChildView(view, R.id.no_internet_bt);
            if (button != null) {
                id = R.id.retry_view;
                LinearLayout linearLayout = (LinearLayout) ViewLookup.findChildView(view, R.id.retry_view);
                if (linearLayout != null) {
                    id = R.id.web;
                    WebView webView = (WebView) ViewLookup.findChildView(view, R.id.web);
                    if (webView != null)
                        return new PoliticaBinding(constraintLayout,
                                constraintLayout, progressBar, button, linearLayout, webView);
                }
            }
        }
        // If loading and no_internet_bt are found but retry_view is not, id is still
        // R.id.retry_view and the message ends in <package>:id/retry_view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    /** La raíz del layout (como en las clases generadas de ViewBinding). */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
