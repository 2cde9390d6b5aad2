/*
 * Maps the main layout's child views onto typed fields. inflate inflates without attaching, adds
 * the view to the parent itself when asked, and calls bind. bind casts the root first, then looks
 * up three required IDs in order and throws a NullPointerException naming the first one missing.
 * The root is stored as both rootView and contentLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlenia.yosoyubb.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import viewbinding.ViewLookup;

public final class MainBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind passes the root view here rather than looking up an ID.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Bound from R.id.imageView3; listFragmentContainer comes from R.id.listFragment and navView
     * from R.id.navigation.
     */
    public final ImageView imageView;

    public final FrameLayout listFragmentContainer;

    public final BottomNavigationView navView;

    private MainBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, ImageView imageView, FrameLayout listFragmentContainer, BottomNavigationView navigationView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.listFragmentContainer = listFragmentContainer;
        this.navView = navigationView;
    }

    public static MainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true, the view is added to viewGroup, which must then be non-null.
     */
    public static MainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent)
            viewGroup.addView(view);
        // Called after addView, so a failed bind leaves the view already attached to viewGroup.
        return bind(view);
    }

    public static MainBinding bind(View view) {
        // The cast comes before every lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before any ID is checked.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // id follows the current lookup, so the exception names the first missing view.
        int id = R.id.imageView3;
        ImageView imageView = (ImageView) ViewLookup.findChildView(view, R.id.imageView3);
        if (imageView != null) {
            id = R.id.listFragment;
            FrameLayout frameLayout = (FrameLayout) ViewLookup.findChildView(view, R.id.listFragment);
            if (frameLayout != null) {
                id = R.id.navigation;
                BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewLookup.findChildView(view, R.id.navigation);
                if (bottomNavigationView != null)
                    return new MainBinding(constraintLayout,
                            constraintLayout, imageView, frameLayout, bottomNavigationView);
            }
        }
        // When only the navigation view is missing, id is still R.id.navigation and the message
        // ends in <package>:id/navigation.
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
