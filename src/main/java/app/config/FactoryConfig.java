/*
 * Holds the arrays of deserializers, key deserializers, bean deserializer modifiers, item
 * factories and value instantiators used when building deserializers. The constructor replaces
 * each null array with a shared constant, so no field is ever null and each has* check only needs
 * to test the array length. Each getter wraps its array in an ArrayIterator for iteration. The
 * public no-argument constructor yields an instance where every list is empty except key
 * deserializers, which hold one StdKeyDeserializers.
 */
package app.config;

import app.json.ItemFactory;

import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.deser.KeyDeserializers;
import com.fasterxml.jackson.databind.deser.ValueInstantiators;

import com.fasterxml.jackson.databind.deser.std.StdKeyDeserializers;

import java.io.Serializable;

import com.fasterxml.jackson.databind.util.ArrayIterator;

public class FactoryConfig
    implements Serializable
{
    /**
     * Shared zero-length arrays stand in for null arguments; since they hold nothing, every
     * instance can share them.
     */
    protected final static Deserializers[] NO_DESERIALIZERS = new Deserializers[0];
    protected final static BeanDeserializerModifier[] NO_MODIFIERS = new BeanDeserializerModifier[0];
    protected final static ItemFactory[] NO_ITEM_FACTORIES = new ItemFactory[0];
    protected final static ValueInstantiators[] NO_VALUE_INSTANTIATORS = new ValueInstantiators[0];

    /**
     * Key deserializers used when none are given.
     */
    protected final static KeyDeserializers[] DEFAULT_KEY_DESERIALIZERS = new KeyDeserializers[] {
        new StdKeyDeserializers()
    };
    
    /*
    /**********************************************************************
    /* Config settings
    /**********************************************************************
     */

    protected final Deserializers[] additionalDeserializers;

    protected final BeanDeserializerModifier[] modifiers;

    protected final KeyDeserializers[] keyDeserializers;

    protected final ItemFactory[] itemFactories;

    protected final ValueInstantiators[] valueInstantiators;

    public FactoryConfig()
    {
        // All nulls, so each array falls back to its shared constant: four empty arrays and the
        // one-element key deserializer default.
        this(null, null, null, null, null);
    }

    /**
     * The parameter order differs from the field order: deserializers, key deserializers,
     * modifiers. The arrays are stored by reference.
     */
    protected FactoryConfig(Deserializers[] allAdditionalDeserializers,
            KeyDeserializers[] allKeyDeserializers,
            BeanDeserializerModifier[] allModifiers,
            ItemFactory[] factories,
            ValueInstantiators[] instantiators)
    {
        additionalDeserializers = (allAdditionalDeserializers == null) ?
                NO_DESERIALIZERS : allAdditionalDeserializers;

        // Null gives one StdKeyDeserializers rather than an empty array, so hasKeyDeserializers is
        // true for the default config.
        keyDeserializers = (allKeyDeserializers == null) ?
                DEFAULT_KEY_DESERIALIZERS : allKeyDeserializers;

        modifiers = (allModifiers == null) ?
                NO_MODIFIERS : allModifiers;

        itemFactories = (factories == null) ?
                NO_ITEM_FACTORIES : factories;

        valueInstantiators = (instantiators == null) ?
                NO_VALUE_INSTANTIATORS : instantiators;
    }

    /*
    /**********************************************************************
    /* Public API: accessor methods
    /**********************************************************************
     */

    public Iterable<ItemFactory> getItemFactories() {
        // A new ArrayIterator is built on each call, so every caller's iteration starts at the
        // first element.
        return new ArrayIterator<>(itemFactories);
    }

    public Iterable<BeanDeserializerModifier> getDeserializerModifiers() {
        return new ArrayIterator<>(modifiers);
    }

    public Iterable<Deserializers> getDeserializers() {
        return new ArrayIterator<>(additionalDeserializers);
    }

    /**
     * False for an instance made with the no-argument constructor, because itemFactories is then
     * the shared empty array.
     */
    public boolean hasItemFactories() { return itemFactories.length > 0; }

    public boolean hasDeserializerModifiers() { return modifiers.length > 0; }

    public boolean hasKeyDeserializers() { return keyDeserializers.length > 0; }

    public boolean hasValueInstantiators() { return valueInstantiators.length > 0; }

    public Iterable<KeyDeserializers> getKeyDeserializers() {
        return new ArrayIterator<>(keyDeserializers);
    }

    public Iterable<ValueInstantiators> getValueInstantiators() {
        return new ArrayIterator<>(valueInstantiators);
    }
}
