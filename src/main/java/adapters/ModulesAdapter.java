/*
 * Fills a calificaciones_cell_modulo row with each Module's name. RowAdapter provides the rest,
 * and rows are inflated against the list so they take its layout params.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import app.model2.Module;

import java.util.List;

/**
 * Modules of a modular subject; each row shows the module's name.
 */
public class ModulesAdapter extends RowAdapter<Module> {

    public ModulesAdapter(Context context, List<Module> items) {
        super(context, items, R.layout.calificaciones_cell_modulo);
    }

    @Override
    protected void bind(View v, Module module) {
        ((TextView) v.findViewById(R.id.tv_nombre_modulo)).setText(module.getModNombre());
    }
}
