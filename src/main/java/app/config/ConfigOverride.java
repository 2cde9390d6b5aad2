package app.config;

import v4.JsonClass;
import v4.JsonFormat;
import v4.JsonMerge;
import v4.JsonSetter;
import v4.JsonVisibility;

/**
 * Per-type settings. Any field may be null, meaning "not set here", and callers then fall back to
 * defaults.
 */
public abstract class ConfigOverride
{
    protected JsonFormat.Value format;

    protected JsonClass.Inclusion inclusion, valueInclusion;

    protected JsonMerge.Info mergeInfo;

    protected JsonSetter.Value setterInfo;

    protected Boolean mergeable;

    protected Boolean ignorable;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    protected ConfigOverride() { }

    /**
     * Returns a single shared instance with every field null. Because it is shared, it must not be
     * modified.
     */
    public static ConfigOverride empty() {
        return ConfigOverride.Empty.EMPTY;
    }

    /*
    /**********************************************************************
    /* Overrides
    /**********************************************************************
     */

    public JsonFormat.Value getFormat() { return format; }

    public JsonClass.Inclusion getInclusion() { return inclusion; }

    public JsonSetter.Value getSetterInfo() { return setterInfo; }

    public JsonMerge.Info getMergeInfo() { return mergeInfo; }

    public JsonClass.Inclusion getValueInclusion() { return valueInclusion; }

    public Boolean getMergeable() { return mergeable; }

    public Boolean getIgnorable() { return ignorable; }

    /**
     * Always null in this class.
     */
    public JsonVisibility.Value getVisibility() { return null; }

    // Override instance with no settings
    static final class Empty extends ConfigOverride {
        static final Empty EMPTY = new Empty();

        private Empty() { super(); }
    }
}
