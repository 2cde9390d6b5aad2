package app.config;

import app.json.ItemFactory;

import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.deser.KeyDeserializers;
import com.fasterxml.jackson.databind.deser.ValueInstantiators;

import com.fasterxml.jackson.databind.deser.std.StdKeyDeserializers;

import java.io.Serializable;

import com.fasterxml.jackson.databind.util.ArrayIterator;

/**
 * Holds the extension arrays. Null arguments become shared arrays, so no field is ever null and
 * the has methods need no null test.
 */
public class FactoryConfig
    implements Serializable
{
    protected final static Deserializers[] NO_SERIALIZERS = new Deserializers[0];
    protected final static BeanDeserializerModifier[] NO_DESERIALIZERS = new BeanDeserializerModifier[0];
    protected final static ItemFactory[] NO_ANNOTATION_INTROSPECTORS = new ItemFactory[0];
    protected final static ValueInstantiators[] NO_VALUE_INSTANTIATORS = new ValueInstantiators[0];

    /**
     * Type modifiers used when none are given.
     */
    protected final static KeyDeserializers[] DEFAULT_TYPE_MODIFIERS = new KeyDeserializers[] {
        new StdKeyDeserializers()
    };
    
    /*
    /**********************************************************************
    /* Config settings
    /**********************************************************************
     */

    protected final Deserializers[] serializers;

    protected final BeanDeserializerModifier[] deserializers;

    protected final KeyDeserializers[] typeModifiers;

    protected final ItemFactory[] annotationIntrospectors;

    protected final ValueInstantiators[] valueInstantiators;

    public FactoryConfig()
    {
        this(null, null, null, null, null);
    }

    /**
     * The parameter order differs from the field order: serializers, modifiers, deserializers. The
     * arrays are stored by reference.
     */
    protected FactoryConfig(Deserializers[] allAdditionalSerializers,
            KeyDeserializers[] modifiers,
            BeanDeserializerModifier[] allAdditionalDeserializers,
            ItemFactory[] introspectors,
            ValueInstantiators[] instantiators)
    {
        serializers = (allAdditionalSerializers == null) ?
                NO_SERIALIZERS : allAdditionalSerializers;

        // Null gives one DefaultTypeModifier rather than an empty array, so hasTypeModifiers is
        // true for the default config.
        typeModifiers = (modifiers == null) ?
                DEFAULT_TYPE_MODIFIERS : modifiers;

        deserializers = (allAdditionalDeserializers == null) ?
                NO_DESERIALIZERS : allAdditionalDeserializers;

        annotationIntrospectors = (introspectors == null) ?
                NO_ANNOTATION_INTROSPECTORS : introspectors;

        valueInstantiators = (instantiators == null) ?
                NO_VALUE_INSTANTIATORS : instantiators;
    }

    /*
    /**********************************************************************
    /* Public API: accessor methods
    /**********************************************************************
     */

    public Iterable<ItemFactory> getAnnotationIntrospectors() {
        // Each call returns a new iterable over the stored array.
        return new ArrayIterator<>(annotationIntrospectors);
    }

    public Iterable<BeanDeserializerModifier> getDeserializers() {
        return new ArrayIterator<>(deserializers);
    }

    public Iterable<Deserializers> getSerializers() {
        return new ArrayIterator<>(serializers);
    }

    public boolean hasAnnotationIntrospectors() { return annotationIntrospectors.length > 0; }

    public boolean hasDeserializers() { return deserializers.length > 0; }

    public boolean hasTypeModifiers() { return typeModifiers.length > 0; }

    public boolean hasValueInstantiators() { return valueInstantiators.length > 0; }

    public Iterable<KeyDeserializers> getTypeModifiers() {
        return new ArrayIterator<>(typeModifiers);
    }

    public Iterable<ValueInstantiators> getValueInstantiators() {
        return new ArrayIterator<>(valueInstantiators);
    }
}
