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

    protected  VisibilityChecker<?> typeResolver;

    protected Boolean defaultMergeable;

    protected Boolean defaultIgnorable;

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
     * Lookup order: a per-type format that sets no leniency gets defaultIgnorable as its fallback,
     * and one that sets it is returned as is. With no override or no format, the result is built
     * from defaultIgnorable alone.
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
                        return format.withLenient(defaultIgnorable);
                    }
                    // A per-type format that sets its own leniency keeps it.
                    return format;
                }
            }
        }
        // Without a default flag, the result is an empty format rather than null.
        if (defaultIgnorable == null) {
            return JsonFormat.Value.empty();
        }
        return JsonFormat.Value.forLeniency(defaultIgnorable);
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
            VisibilityChecker<?> typeResolver,
            Boolean defaultMergeable,
            Boolean defaultIsIgnorable)
    {
        // The map reference is stored as given, so later changes to the caller's map show up here.
        this.overrides = overrides;
        this.inclusion = inclusion;
        this.setterInfo = setterInfo;
        this.typeResolver = typeResolver;
        this.defaultMergeable = defaultMergeable;
        this.defaultIgnorable = defaultIsIgnorable;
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

    public VisibilityChecker<?> getTypeResolver() {
        return typeResolver;
    }
}
