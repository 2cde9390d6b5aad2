/*
 * Holds optional per-type settings: format, inclusion, value inclusion, ignorals, setter info, and
 * the mergeable and ignorable flags. Each is null when the type sets nothing. The constructor is
 * protected and only getters are public, so values can only be set by subclasses. empty() hands
 * out the single Empty instance, whose fields all stay null.
 */
package app.config;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonAutoDetect;

public abstract class ConfigOverride
{
    protected JsonFormat.Value format;

    /**
     * MapperConfig.mergeInclusion reads inclusion from the base type's override and valueInclusion
     * from the property type's override.
     */
    protected JsonInclude.Value inclusion, valueInclusion;

    protected JsonIgnoreProperties.Value ignorals;

    protected JsonSetter.Value setterInfo;

    protected Boolean mergeable;

    protected Boolean ignorable;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    protected ConfigOverride() { }

    public static ConfigOverride empty() {
        return ConfigOverride.Empty.EMPTY;
    }

    /*
    /**********************************************************************
    /* Overrides
    /**********************************************************************
     */

    public JsonFormat.Value getFormat() { return format; }

    public JsonInclude.Value getInclusion() { return inclusion; }

    public JsonSetter.Value getSetterInfo() { return setterInfo; }

    public JsonIgnoreProperties.Value getIgnorals() { return ignorals; }

    public JsonInclude.Value getValueInclusion() { return valueInclusion; }

    public Boolean getMergeable() { return mergeable; }

    public Boolean getIgnorable() { return ignorable; }

    /**
     * Returns null for every instance; there is no field behind it.
     */
    public JsonAutoDetect.Value getVisibility() { return null; }

    // Override instance with no settings
    static final class Empty extends ConfigOverride {
        static final Empty EMPTY = new Empty();

        private Empty() { super(); }
    }
}
