/*
 * Declares a runtime annotation for types and other annotations that names a Jackson
 * PropertyNamingStrategy class; when omitted, it defaults to the base PropertyNamingStrategy
 * class.
 */
package app.builder;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProcessedBy {
    Class<? extends PropertyNamingStrategy> value() default PropertyNamingStrategy.class;
}
