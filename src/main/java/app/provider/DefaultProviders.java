/*
 * Builds the list that ProviderHolder's store is made from, adding the fallback and refresh
 * providers only when their static checks pass.
 */
package app.provider;

import java.util.ArrayList;
import java.util.List;

import registry.Provider;

public class DefaultProviders {
    static List<Provider> createProviders() {
        List<Provider> list = new ArrayList<>();
        if( ProviderFallback.isAvailable() ) {
            list.add(new ProviderFallback());
        }
        if( ProviderRefresh.shouldRefresh() ) {
            list.add(new ProviderRefresh());

        }
        // The list is empty when neither check passes.
        return list;
    }
}
