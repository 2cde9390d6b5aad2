/*
 * Declares an annotation, readable at runtime on types and on other annotations, that carries a
 * build method name and a method prefix. The nested BuilderSettings copies both values into public
 * final fields.
 */
package app.builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Configures the build method name and the method prefix used by a builder.
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BuilderConfig {
    String withPrefix() default "with";

    String buildMethodName() default "build";

    class BuilderSettings {

        public final String buildMethod;
        public final String prefix;

        public BuilderSettings(BuilderConfig config) {
            this(config.buildMethodName(), config.withPrefix());
        }

        /**
         * Argument order is build method first, then prefix, which is the reverse of the
         * annotation's declaration order.
         */
        public BuilderSettings(String buildMethod, String withPrefix) {
            this.buildMethod = buildMethod;
            this.prefix = withPrefix;
        }
    }
}
