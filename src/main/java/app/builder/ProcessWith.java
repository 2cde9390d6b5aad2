/*
 * Declares a runtime annotation for types and other annotations whose single required element
 * names a Jackson ValueInstantiator subclass.
 */
package app.builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProcessWith {
    Class<? extends ValueInstantiator> value();
}
