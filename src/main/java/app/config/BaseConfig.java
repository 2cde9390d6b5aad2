/*
 * Holds the shared, immutable base settings that MapperConfig reads through its accessors:
 * introspectors, type factory, root name, polymorphic typing builder and validator, date format,
 * locale, time zone and Base64 variant. Every field is final and set once in the constructor. The
 * only way to change a setting is withIntrospector, which returns a copy that differs only in the
 * class introspector. getTimeZone substitutes UTC when no zone was given, while every other getter
 * returns the stored value as passed in.
 */
package app.config;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.PropertyName;
import m5.ClassIntrospector;
import com.fasterxml.jackson.databind.jsontype.PolymorphicTypeValidator;
import com.fasterxml.jackson.databind.jsontype.TypeResolverBuilder;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.core.Base64Variant;
import com.fasterxml.jackson.databind.cfg.HandlerInstantiator;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class BaseConfig
    implements Serializable
{
    /*
    /**********************************************************************
    /* Constants
    /**********************************************************************
     */

    /**
     * Time zone returned when no time zone has been set.
     */
    private final static TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("UTC");

    /*
    /**********************************************************************
    /* Configuration settings
    /**********************************************************************
     */

    protected final TypeFactory _typeFactory;

    /**
     * The only setting that withIntrospector can replace; MapperConfig.introspectBeanDescription
     * delegates bean introspection to it.
     */
    protected final ClassIntrospector _classIntrospector;

    /**
     * MapperConfig.getAnnotationIntrospector returns this only while USE_ANNOTATIONS is enabled,
     * and a no-op introspector otherwise.
     */
    protected final AnnotationIntrospector _annotationIntrospector;

    protected final Base64Variant _base64Variant;

    protected final PropertyName _rootName;

    /**
     * MapperConfig.getDefaultTypeResolverBuilder returns this single builder for every base type.
     */
    protected final TypeResolverBuilder<?> _typeResolverBuilder;

    /**
     * MapperConfig.getPolymorphicTypeValidator swaps this for a DefaultBaseTypeLimitingValidator
     * when it is the shared LaissezFaireSubTypeValidator instance and
     * BLOCK_UNSAFE_POLYMORPHIC_BASE_TYPES is enabled.
     */
    protected final PolymorphicTypeValidator _typeValidator;

    /**
     * getDateFormat returns this exact object, so every caller of the getter shares one DateFormat
     * instance.
     */
    protected final DateFormat _dateFormat;

    /**
     * TimeZone to use; when null, UTC is used.
     */
    protected final TimeZone _timeZone;

    /**
     * Returned as given, with no fallback, unlike _timeZone.
     */
    protected final Locale _locale;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    public BaseConfig(ClassIntrospector intr,
            AnnotationIntrospector annotationIntrospector,
            TypeFactory tf, PropertyName rootName,
            TypeResolverBuilder<?> typeResolverBuilder, DateFormat dateFormat,
            HandlerInstantiator handlerInstantiator, Locale locale, TimeZone tz,
            Base64Variant base64, PolymorphicTypeValidator ptv)
    {
        // handlerInstantiator is accepted but not stored, and getHandlerInstantiator always returns
        // null.
        _classIntrospector = intr;
        _annotationIntrospector = annotationIntrospector;
        _typeFactory = tf;
        _rootName = rootName;
        _typeResolverBuilder = typeResolverBuilder;
        _dateFormat = dateFormat;
        _locale = locale;
        _timeZone = tz;
        _base64Variant = base64;
        _typeValidator = ptv;
    }

    /*
    /**********************************************************************
    /* Accessors
    /**********************************************************************
     */

    public TimeZone getTimeZone() {
        TimeZone tz = _timeZone;
        // Example: built with tz null, every call returns the shared UTC instance; built with a
        // zone, that zone is returned.
        return (tz == null) ? DEFAULT_TIMEZONE : tz;
    }

    public BaseConfig withIntrospector(ClassIntrospector introspector) {
        // Uses an identity check, so the same introspector instance returns this without a copy.
        // Passing null for handlerInstantiator loses nothing, since the constructor does not keep
        // it.
        return (_classIntrospector == introspector) ? this :
            new BaseConfig(introspector, _annotationIntrospector,
                    _typeFactory, _rootName, _typeResolverBuilder, _dateFormat, null, _locale, _timeZone,
                    _base64Variant, _typeValidator);
    }

    public AnnotationIntrospector getAnnotationIntrospector() {
        return _annotationIntrospector;
    }

    public Base64Variant getBase64Variant() {
        return _base64Variant;
    }

    public ClassIntrospector getIntrospector() {
        return _classIntrospector;
    }

    public DateFormat getDateFormat() {
        return _dateFormat;
    }

    public HandlerInstantiator getHandlerInstantiator() {
        return null;
    }

    public Locale getLocale() {
        return _locale;
    }

    public PolymorphicTypeValidator getPolymorphicTypeValidator() { return _typeValidator; }
    
    public TypeFactory getTypeFactory() { return _typeFactory; }
    public PropertyName getRootName() { return _rootName; }
    public TypeResolverBuilder<?> getTypeResolverBuilder() { return _typeResolverBuilder; }
}
