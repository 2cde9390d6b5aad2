// Stand-in: CameraX's Quirks (androidx.camera.core.impl); androidx.camera is not on the class path.
// Only the members app.provider.ProviderHolder calls.
package registry;

import java.util.ArrayList;
import java.util.List;

public class ProviderSet {
    private final List<Provider> providers;

    public ProviderSet(List<Provider> providers) {
        this.providers = new ArrayList<>(providers);
    }

    /** The first provider of the given class, or null. */
    public <T extends Provider> T get(Class<T> type) {
        for (Provider p : providers) {
            if (p.getClass() == type) {
                return type.cast(p);
            }
        }
        return null;
    }
}
