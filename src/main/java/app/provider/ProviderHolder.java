/*
 * Builds one provider set from DefaultProviders when the class loads and looks providers up in it
 * by class.
 */
package app.provider;

import registry.Provider;
import registry.ProviderSet;

public class ProviderHolder {
    private static final ProviderSet store = new ProviderSet(DefaultProviders.createProviders());
    public static <T extends Provider> T getProvider(Class<T> clazz) {
        return store.get(clazz);
    }
}
