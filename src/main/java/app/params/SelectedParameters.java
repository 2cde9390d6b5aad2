/*
 * A single shared list of module indicators, created on first use and reached only through
 * getInstance.
 */
package app.params;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registro de uso de los módulos: cada pantalla agrega el indicador de su módulo al abrirse y
 * MainActivity envía la lista (y la vacía) al pausarse. La lista está sincronizada porque se
 * vacía desde el hilo de la respuesta del servidor.
 */
public class SelectedParameters {

    private static SelectedParameters instance;

    /**
     * Each add and the list's toString lock the list, but code that iterates it must hold the
     * list's own lock.
     */
    private final List<String> selected = Collections.synchronizedList(new ArrayList<>());

    public static synchronized SelectedParameters getInstance() {
        if (instance == null) {
            instance = new SelectedParameters();
        }
        return instance;
    }

    /** La lista de indicadores registrados; su toString() es lo que se envía ("[1, 3]"). */
    public List<String> getSelected() {
        // Returns the live list, not a copy, so clearing it empties the registry itself.
        return selected;
    }

    public void add(String parameter) {
        selected.add(parameter);
    }
}
