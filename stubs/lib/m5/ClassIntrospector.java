// Stand-in: the class introspector of the app.config copy of Jackson's MapperConfig (Jackson's own
// ClassIntrospector, com.fasterxml.jackson.databind.introspect, only takes Jackson's MapperConfig).
// Only what app.config calls: introspect(config, type, mix-in resolver) and the MixInResolver type.
package m5;

import app.config.MapperConfig;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;

public abstract class ClassIntrospector {

    /**
     * Declares no methods, whereas Jackson's MixInResolver declares findMixInClassFor and copy.
     */
    public interface MixInResolver {
    }

    public abstract BeanDescription introspect(MapperConfig<?> config, JavaType type,
            MixInResolver mixInResolver);
}
