/*
 * One-method callback with no arguments, so implementers must read the new career or period
 * themselves.
 */
package listeners;

/**
 * Recibe el aviso de que cambió la carrera o el periodo configurado ("PARAMS_CHANGE_TAG").
 */
public interface ParamsChangeListener {
    void onParamsChanged();
}
