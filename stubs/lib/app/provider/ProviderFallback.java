// Stand-in: one of CameraX's device quirks (androidx.camera), read by app.provider.DefaultProviders;
// androidx.camera is not on the class path. No camera device quirk applies on this host.
package app.provider;

import registry.Provider;

public class ProviderFallback implements Provider {
    static boolean isAvailable() {
        return false;
    }
}
