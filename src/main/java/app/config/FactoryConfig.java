package app.config;

import app.json.ItemFactory;

import h5.Deserializers;
import h5.Serializers;
import h5.TypeModifier;
import h5.ValueInstantiators;

import j5.DefaultTypeModifier;

import java.io.Serializable;

import v5.ArrayIterable;

/**
 * Holds the extension arrays. Null arguments become shared arrays, so no field is ever null and
 * the has methods need no null test.
 */
public class FactoryConfig
    implements Serializable
{
    protected final static Serializers[] NO_SERIALIZERS = new Serializers[0];
    protected final static Deserializers[] NO_DESERIALIZERS = new Deserializers[0];
    protected final static ItemFactory[] NO_ANNOTATION_INTROSPECTORS = new ItemFactory[0];
    protected final static ValueInstantiators[] NO_VALUE_INSTANTIATORS = new ValueInstantiators[0];

    /**
     * Type modifiers used when none are given.
     */
    protected final static TypeModifier[] DEFAULT_TYPE_MODIFIERS = new TypeModifier[] {
        new DefaultTypeModifier()
    };
    
    /*
    /**********************************************************************
    /* Config settings
    /**********************************************************************
     */

    protected final Serializers[] serializers;

    protected final Deserializers[] deserializers;

    protected final TypeModifier[] typeModifiers;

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
    protected FactoryConfig(Serializers[] allAdditionalSerializers,
            TypeModifier[] modifiers,
            Deserializers[] allAdditionalDeserializers,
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
        return new ArrayIterable<>(annotationIntrospectors);
    }

    public Iterable<Deserializers> getDeserializers() {
        return new ArrayIterable<>(deserializers);
    }

    public Iterable<Serializers> getSerializers() {
        return new ArrayIterable<>(serializers);
    }

    public boolean hasAnnotationIntrospectors() { return annotationIntrospectors.length > 0; }

    public boolean hasDeserializers() { return deserializers.length > 0; }

    public boolean hasTypeModifiers() { return typeModifiers.length > 0; }

    public boolean hasValueInstantiators() { return valueInstantiators.length > 0; }

    public Iterable<TypeModifier> getTypeModifiers() {
        return new ArrayIterable<>(typeModifiers);
    }

    public Iterable<ValueInstantiators> getValueInstantiators() {
        return new ArrayIterable<>(valueInstantiators);
    }
}
