/*
 * Maps the login layout's child views onto typed final fields. inflate always inflates without
 * attaching, adds the result to the parent itself when asked, and then calls bind. bind looks up
 * each required ID in a fixed order and casts each hit. It builds the binding only when all
 * thirteen lookups succeed; otherwise it throws a NullPointerException naming the first missing
 * ID. The root ConstraintLayout is stored twice, as rootView and rootLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.renlenia.yosoyubb.R;

import viewbinding.ViewLookup;

public final class LoginBinding {
    /**
     * The inflated view itself cast to ConstraintLayout, not a looked-up child; both getRootView
     * and getRoot return it.
     */
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.btn_login.
     */
    public final Button loginButton;

    public final Guideline dividerCenterH1Guide;

    public final Guideline dividerCenterH2Guide;

    public final Guideline dividerCenterV1Guide;

    public final Guideline dividerCenterV2Guide;

    /**
     * Bound from R.id.et_contrasena, while rutField below comes from R.id.et_rut.
     */
    public final EditText passwordField;

    public final EditText rutField;

    /**
     * Bound from R.id.imageView2.
     */
    public final ImageView logoImage;

    /**
     * Not looked up by ID: bind passes the root view here, so it is the same object as rootView.
     */
    public final ConstraintLayout rootLayout;

    public final Guideline squareBottomGuide;

    public final Guideline squareEndGuide;

    /**
     * Bound from R.id.squareStartBGuide, an ID that differs from this field's name, unlike the
     * other three square guidelines.
     */
    public final Guideline squareStartGuide;

    public final Guideline squareTopGuide;

    /**
     * Bound from R.id.tv_politica.
     */
    public final TextView policyText;

    /**
     * Private, so bind is the only way to get an instance, and bind passes the root for both
     * rootView and rootLayout.
     */
    private LoginBinding(ConstraintLayout rootView, Button loginButton, Guideline dividerCenterH1Guide, Guideline dividerCenterH2Guide, Guideline dividerCenterV1Guide, Guideline dividerCenterV2Guide, EditText passwordField, EditText rutField, ImageView logoImage, ConstraintLayout rootLayout, Guideline squareBottomGuide, Guideline squareEndGuide, Guideline squareStartGuide, Guideline squareTopGuide, TextView policyText) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.dividerCenterH1Guide = dividerCenterH1Guide;
        this.dividerCenterH2Guide = dividerCenterH2Guide;
        this.dividerCenterV1Guide = dividerCenterV1Guide;
        this.dividerCenterV2Guide = dividerCenterV2Guide;
        this.passwordField = passwordField;
        this.rutField = rutField;
        this.logoImage = logoImage;
        this.rootLayout = rootLayout;
        this.squareBottomGuide = squareBottomGuide;
        this.squareEndGuide = squareEndGuide;
        this.squareStartGuide = squareStartGuide;
        this.squareTopGuide = squareTopGuide;
        this.policyText = policyText;
    }

    public static LoginBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent, so the view is inflated without parent layout params and is never
        // attached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and then adds the view itself when attachToParent is true.
     * When attachToParent is true, viewGroup must not be null.
     */
    public static LoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup as root with attachToRoot false still lets the inflater build layout
        // params suited to that parent.
        View view = layoutInflater.inflate(R.layout.activity_login, viewGroup, false);
        if (attachToParent)
            viewGroup.addView(view);
        // bind runs after addView, so if a required view is missing the exception is thrown with
        // the view already attached.
        return bind(view);
    }

    public static LoginBinding bind(View view) {
        // id always holds the ID currently being looked up, so the exception below names the first
        // missing view. Lookups run in this fixed order.
        int id = R.id.btn_login;
        // Each cast throws ClassCastException if the view found under that ID is of another type.
        Button button = (Button) ViewLookup.findChildView(view, R.id.btn_login);
        if (button != null) {
            id = R.id.dividerCenterH1Guide;
            Guideline guideline = (Guideline) ViewLookup.findChildView(view, R.id.dividerCenterH1Guide);
            if (guideline != null) {
                id = R.id.dividerCenterH2Guide;
                Guideline guideline1 = (Guideline) ViewLookup.findChildView(view, R.id.dividerCenterH2Guide);
                if (guideline1 != null) {
                    id = R.id.dividerCenterV1Guide;
                    Guideline guideline2 = (Guideline) ViewLookup.findChildView(view, R.id.dividerCenterV1Guide);
                    if (guideline2 != null) {
                        id = R.id.dividerCenterV2Guide;
                        Guideline guideline3 = (Guideline) ViewLookup.findChildView(view, R.id.dividerCenterV2Guide);
                        if (guideline3 != null) {
                            id = R.id.et_contrasena;
                            EditText editText = (EditText) ViewLookup.findChildView(view, R.id.et_contrasena);
                            if (editText != null) {
                                id = R.id.et_rut;
                                EditText editText1 = (EditText) ViewLookup.findChildView(view, R.id.et_rut);
                                if (editText1 != null) {
                                    id = R.id.imageView2;
                                    ImageView imageView = (ImageView) ViewLookup.findChildView(view, R.id.imageView2);
                                    if (imageView != null) {
                                        // The root cast happens only here, after the first eight
                                        // lookups. A root that is not a ConstraintLayout therefore
                                        // fails with ClassCastException only once those eight
                                        // views have been found.
                                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                        id = R.id.squareBottomGuide;
                                        Guideline guideline4 = (Guideline) ViewLookup.findChildView(view, R.id.squareBottomGuide);
                                        if (guideline4 != null) {
                                            id = R.id.squareEndGuide;
                                            Guideline guideline5 = (Guideline) ViewLookup.findChildView(view, R.id.squareEndGuide);
                                            if (guideline5 != null) {
                                                id = R.id.squareStartBGuide;
                                                Guideline guideline6 = (Guideline) ViewLookup.findChildView(view, R.id.squareStartBGuide);
                                                if (guideline6 != null) {
                                                    id = R.id.squareTopGuide;
                                                    Guideline guideline7 = (Guideline) ViewLookup.findChildView(view, R.id.squareTopGuide);
                                                    if (guideline7 != null) {
                                                        id = R.id.tv_politica;
                                                        TextView textView = (TextView) ViewLookup.findChildView(view, R.id.tv_politica);
                                                        // The root goes in twice, as rootView and
                                                        // rootLayout. A null text view falls through to the
                                                        // throw below with id still set to R.id.tv_politica.
                                                        if (textView != null)
                                                            return new LoginBinding(
                                                                    constraintLayout, button, guideline, guideline1, guideline2, guideline3, editText, editText1, imageView, constraintLayout, guideline4, guideline5, guideline6, guideline7, textView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the resource name of id.
        String missingId = view.getResources().getResourceName(id);
        // getResourceName returns the package:type/entry form, so a missing tv_politica gives
        // "Missing required view with ID: <package>:id/tv_politica".
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }

    /**
     * Returns the same object as getRoot.
     */
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    /** La raíz del layout (como en las clases generadas de ViewBinding). */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
