package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlays {

    // Atributos a leer desde los atributos de estilo / atributos del tema
    private static final int[] themeAttrs = { android.R.attr.theme, R.attr.theme };
    private static final int[] styleAttrs = { R.attr.materialThemeOverlay };

    //region Manejo de estilos
    private static int resolveThemeStyle(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs); // Leer atributos
        int themeId = a.getResourceId(0, 0); // Atributo android:theme
        int appThemeId = a.getResourceId(1, 0); // Atributo de tema alternativo
        a.recycle(); // Liberar recursos

        // android:theme wins. The second attribute is used only when android:theme is unset, which
        // reads as 0.
        return themeId == 0 ? appThemeId : themeId;
    }

    private static int resolveStyleResource(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes); // Leer atributos
        int styleId = a.getResourceId(0, 0); // Recurso de estilo
        a.recycle(); // Liberar recursos

        return styleId;
    }

    public static Context wrapWithStyle(
            Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes
    ){
        // Obtener recurso del estilo
        final int styleRes = resolveStyleResource(context, attrs, defStyleAttr, defStyleRes);

        // Verificar si ya se ha envuelto
        final boolean alreadyWrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == styleRes;

        // Wrap only when a style resolved and the context is not already wrapped with that same
        // resource. This keeps repeated calls from stacking identical overlays.
        if(styleRes != 0 && !alreadyWrapped) {
            // Crear contexto con overlay
            Context wrappedContext = new ContextThemeWrapper(context, styleRes);
            // Obtener recurso del tema
            final int themeRes = resolveThemeStyle(context, attrs);

            // Aplicar el tema al contexto envuelto
            if(themeRes != 0) wrappedContext.getTheme().applyStyle(themeRes, true);

            // Retornar contexto con overlay
            return wrappedContext;
        }
        return context;
    }
    //endregion
}
