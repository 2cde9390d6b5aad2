// Stand-in: ML Kit common's RemoteModelManager and its RemoteModelManagerRegistration (com.google.mlkit.common.model), as di.factories builds it; ML Kit is not on the class path (the app
// decodes QR codes with ZXing). They keep what they are given.
package ea;

import com.google.firebase.inject.Provider;

import java.util.Set;

public class c_2 {
    /**
     * ML Kit's manager maps model classes to their providers; this one only keeps the set.
     */
    final Set<a_2> registrations;

    public c_2(Set<a_2> registrations) {
        this.registrations = registrations;
    }

    public static class a_2 {
        final Class<?> modelClass;
        final Provider<?> managerProvider;

        public a_2(Class<?> modelClass, Provider<?> managerProvider) {
            this.modelClass = modelClass;
            this.managerProvider = managerProvider;
        }
    }
}
