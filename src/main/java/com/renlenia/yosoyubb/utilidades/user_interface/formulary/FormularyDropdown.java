/*
 * Form field wrapping a Spinner, with an optional detail label, an optional icon and a placeholder
 * text that replaces the spinner while the list is empty. Data comes as strings through setData or
 * as a ready adapter through setAdapter; emptiness is worked out at once, but attaching the
 * adapter and switching visibility is posted to the main looper. setSelection is posted the same
 * way, so a selection requested right after new data runs once that adapter is in place.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.formulary;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlenia.yosoyubb.R;

import app.styleables.StyleableAttrs;

import java.util.ArrayList;

public class FormularyDropdown extends ConstraintLayout {

    // Views
    private TextView detailLabel, emptyLabel;
    private Spinner spinner;
    private View helperView;
    private ImageView iconView;

    // Datos
    private int backgroundRes;
    private boolean showDetail;
    /**
     * Until an adapter is applied, updateViews keeps the placeholder hidden whatever this flag
     * says.
     */
    private boolean isEmpty = true;
    private String emptyText, detailText;
    private ArrayAdapter<String> adapter;

    public FormularyDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.formulary_dropdown, this);

        detailLabel = findViewById(R.id.tv_detail);
        spinner = findViewById(R.id.sp_dropdown);
        iconView = findViewById(R.id.iv_icon);
        emptyLabel = findViewById(R.id.tv_empty);
        helperView = findViewById(R.id.helper);

        // Ejecutar y actualizar las vistas
        updateViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.formularyIcon, 0, 0);
            // -1 means no icon; updateViews sets a background only for a real resource.
            this.backgroundRes = typedArray.getResourceId(0, -1);
            typedArray.recycle();

            typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.formularyDetail, 0, 0);
            this.detailText = typedArray.getString(0);
            this.showDetail = this.detailText != null;
            typedArray.recycle();

            // atributos que se mostrarán si está vacío el adaptador
            typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.formularyEmpty, 0, 0);
            this.emptyText = typedArray.getString(0);
            typedArray.recycle();
            if (this.emptyText == null) this.emptyText = "--";
        } else {
            this.backgroundRes = -1;
            this.showDetail = true;
            this.detailText = "Detalle";

            this.emptyText = "--";
        }
    }

    private void updateViews() {
        this.detailLabel.setVisibility(showDetail ? VISIBLE : GONE);

        // Indicar el texto del detalle
        if (showDetail) {
            this.detailLabel.setText(detailText);
            this.detailLabel.setTextColor(getResources().getColor(R.color.gray_text_darker));
        } else {
            // Poner el margen superior en 0
            if (this.helperView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) this.helperView.getLayoutParams()).setMargins(0, 0, 0, 0);
                this.helperView.requestLayout();
            }
        }

        // Indicar el icono
        if (backgroundRes != -1) iconView.setBackgroundResource(backgroundRes);

        // Agregar vista vacía
        this.emptyLabel.setVisibility(View.GONE);
        this.emptyLabel.setText(emptyText);
    }

    private void applyAdapter(ArrayAdapter<String> adapter) {
        this.spinner.setAdapter(adapter);
        this.emptyLabel.setVisibility(this.isEmpty ? View.VISIBLE : View.GONE);
        this.spinner.setVisibility(this.isEmpty ? View.GONE : View.VISIBLE);
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        // Measured here only, so items added to the adapter later do not bring back the spinner
        // until setAdapter runs again; for example an empty list gives 0 <= 0, true.
        this.isEmpty = this.adapter.getCount() <= 0;

        // The spinner is changed on the main thread, after any tasks already queued there.
        new Handler(Looper.getMainLooper())
                .post(() -> applyAdapter(adapter));
    }

    public void setData(ArrayList<String> data) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, data);

        setAdapter(adapter);
    }

    public void setTextEmpty(String text){
        this.emptyText = text;
        // The label text changes at once, but whether it shows still depends on the last applied
        // adapter.
        this.emptyLabel.setText(text);
    }

    public void clearData() {
        // An empty list sets isEmpty, so the placeholder replaces the spinner once the posted task
        // runs.
        setData(new ArrayList<>());
    }

    private void applySelection(int position) {
        // Passing false selects without animation.
        this.spinner.setSelection(position, false);
        this.adapter.notifyDataSetChanged();
    }

    public void setSelection(int position) {
        // Posted behind setAdapter's task when called after it, so the position refers to the new
        // adapter.
        new Handler(Looper.getMainLooper()).post(() -> applySelection(position));
    }

    public int getSelectedItemPosition() {
        // Read directly rather than posted, so right after setSelection it may still give the old
        // position.
        return this.spinner.getSelectedItemPosition();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.spinner.setOnItemSelectedListener(listener);
    }
}
