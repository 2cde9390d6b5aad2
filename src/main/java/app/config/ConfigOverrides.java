package app.config;

import java.io.Serializable;
import java.util.Map;

import com.fasterxml.jackson.databind.introspect.VisibilityChecker;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Container for per-type configuration overrides and the defaults
 * used when no override applies.
 */
public class ConfigOverrides
    implements Serializable
{
    /*
    /**********************************************************************
    /* Set of overrides (per-type)
    /**********************************************************************
     */

    /**
     * Overrides per-type, keyed by class.
     */
    protected Map<Class<?>, Object> overrides;

    /*
    /**********************************************************************
    /* Shared configuration values
    /**********************************************************************
     */

    protected  JsonInclude.Value inclusion;

    protected  JsonSetter.Value setterInfo;

    protected  VisibilityChecker<?> visibilityChecker;

    protected Boolean defaultMergeable;

    protected Boolean defaultLeniency;

    /**
     * The default has no per-type map, so every lookup falls through to the defaults. The
     * mergeable and ignorable defaults are left unset.
     */
    public ConfigOverrides() {
        this(null,
            JsonInclude.Value.empty(),
            JsonSetter.Value.empty(),
            VisibilityChecker.Std.defaultInstance(),
            null, null);
    }

    /**
     * Lookup order: a per-type format that sets no leniency gets defaultLeniency as its fallback,
     * and one that sets it is returned as is. With no override or no format, the result is built
     * from defaultLeniency alone.
     */
    public JsonFormat.Value findFormatOverride(Class<?> baseType)
    {
        if (overrides != null) {
            // The map holds Object, so this cast assumes every value is a ConfigOverride. Any
            // other value throws ClassCastException.
            ConfigOverride v = (ConfigOverride) overrides.get(baseType);
            if (v != null) {
                JsonFormat.Value format = v.getFormat();
                if (format != null) {
                    if (!format.hasLenient()) {
                        return format.withLenient(defaultLeniency);
                    }
                    // A per-type format that sets its own leniency keeps it.
                    return format;
                }
            }
        }
        // Without a default flag, the result is an empty format rather than null.
        if (defaultLeniency == null) {
            return JsonFormat.Value.empty();
        }
        return JsonFormat.Value.forLeniency(defaultLeniency);
    }

    public ConfigOverride findOverride(Class<?> type)
    {
        // Returns null, not ConfigOverride.empty(), when there is no map or no entry.
        return (overrides == null) ? null : (ConfigOverride) overrides.get(type);
    }

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    protected ConfigOverrides(Map<Class<?>, Object> overrides,
            JsonInclude.Value inclusion,
            JsonSetter.Value setterInfo,
            VisibilityChecker<?> visibilityChecker,
            Boolean defaultMergeable,
            Boolean defaultLeniency)
    {
        // The map reference is stored as given, so later changes to the caller's map show up here.
        this.overrides = overrides;
        this.inclusion = inclusion;
        this.setterInfo = setterInfo;
        this.visibilityChecker = visibilityChecker;
        this.defaultMergeable = defaultMergeable;
        this.defaultLeniency = defaultLeniency;
    }

    /*
    /**********************************************************************
    /* Accessor methods
    /**********************************************************************
     */

    public JsonInclude.Value getDefaultInclusion() {
        return inclusion;
    }

    public Boolean getDefaultMergeable() {
        return defaultMergeable;
    }

    public JsonSetter.Value getDefaultSetterInfo() {
        return setterInfo;
    }

    public VisibilityChecker<?> getDefaultVisibility() {
        return visibilityChecker;
    }
}
