/*
 * Base type-lookup hooks for Jackson deserialization: both methods return null here, and
 * subclasses override whichever lookup they need in order to supply a JavaType.
 */
package app.json;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;

public abstract class ItemFactory {
    public JavaType createItem(DeserializationConfig context, JavaType item) {
        return null;
    }
    public JavaType createSection(DeserializationConfig context, BeanDescription section) {
        return null;
    }
}
