/*
 * Base for mapper configuration typed by its own subclass T, pairing a shared BaseConfig with an
 * int of feature flags. Feature checks test bits of _featureFlags through MapperFeature.enabledIn,
 * and most accessors forward to _baseSettings. getAnnotationIntrospector and
 * getPolymorphicTypeValidator change their answer according to those flags. Per-type lookups such
 * as findInclusion and mergeInclusion go through the abstract findConfigOverride and use its
 * result directly. Bean introspection chains constructType, the type factory and the class
 * introspector, passing this config as both the configuration and the mix-in resolver.
 */
package app.config;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.PropertyName;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

import com.fasterxml.jackson.databind.introspect.Annotated;
import m5.ClassIntrospector;
import com.fasterxml.jackson.databind.introspect.NopAnnotationIntrospector;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;

import com.fasterxml.jackson.databind.jsontype.DefaultBaseTypeLimitingValidator;
import com.fasterxml.jackson.databind.jsontype.PolymorphicTypeValidator;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.TypeResolverBuilder;

import com.fasterxml.jackson.databind.jsontype.impl.LaissezFaireSubTypeValidator;

import com.fasterxml.jackson.databind.type.TypeFactory;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonSetter;

import com.fasterxml.jackson.databind.util.ClassUtil;

import com.fasterxml.jackson.core.Base64Variant;
import com.fasterxml.jackson.core.SerializableString;

import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.databind.cfg.HandlerInstantiator;

public abstract class MapperConfig<T extends MapperConfig<T>>
    implements ClassIntrospector.MixInResolver, Serializable
{
    /*
    /**********************************************************************
    /* Constant settings
    /**********************************************************************
     */

    protected final static JsonInclude.Value DEFAULT_INCLUSION = JsonInclude.Value.empty();
    protected final static JsonFormat.Value DEFAULT_FORMAT = JsonFormat.Value.empty();


    /*
    /**********************************************************************
    /* Configuration settings, simple
    /**********************************************************************
     */

    /**
     * Basic configuration settings.
     */
    protected final BaseConfig _baseSettings;

    /**
     * Bitmap for on/off configuration settings
     */
    protected final int _featureFlags;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    protected MapperConfig(BaseConfig base, int featureFlags) {
        _baseSettings = base;
        _featureFlags = featureFlags;
    }

    /**
     * Reuses the same BaseConfig object from src and takes only the new flags, so configs that
     * differ in features share their base settings.
     */
    protected MapperConfig(MapperConfig<T> src, int featureFlags) {
        _baseSettings = src._baseSettings;
        _featureFlags = featureFlags;
    }

    public static <F extends Enum<F> & ConfigFeature>  int
    collectFeatureDefaults(Class<F> enumClass)
    {
        int flags = 0;
        // ORs together the masks of all constants whose isEnabled is true. Example: masks 1, 2 and
        // 4 with only the first and third enabled give 1 | 4 = 5.
        for (F value : enumClass.getEnumConstants()) {
            if (value.isEnabled()) {
                flags |= value.getMask();
            }
        }
        return flags;
    }

    public BeanDescription introspectClass(Class<?> cls) {
        // Resolves the class to a JavaType through the type factory, then runs full introspection
        // on that type.
        return introspectBeanDescription(constructType(cls));
    }

    public abstract ConfigOverride findConfigOverride(Class<?> forType);

    public TypeIdResolver createTypeIdResolver(
        Annotated ann, Class<? extends TypeIdResolver> resolverType)
    {
        getHandlerInstantiator();
        // Builds a new instance of resolverType reflectively on each call. A non-public
        // constructor may be made accessible only when CAN_OVERRIDE_ACCESS_MODIFIERS is enabled.
        return ClassUtil.createInstance(resolverType, canOverrideAccessModifiers());
    }

    public TypeResolverBuilder<?> createTypeResolverBuilder(
            Annotated ann, Class<? extends TypeResolverBuilder<?>> resolverType)
    {
        getHandlerInstantiator();
        return ClassUtil.createInstance(resolverType, canOverrideAccessModifiers());
    }

    public PolymorphicTypeValidator getPolymorphicTypeValidator() {
        // The check is by identity, so only the shared LaissezFaireSubTypeValidator.instance is
        // replaced, and any other validator is returned as set. A new
        // DefaultBaseTypeLimitingValidator is created on each call that takes the replacement
        // branch.
        PolymorphicTypeValidator ptv = _baseSettings.getPolymorphicTypeValidator();
        // The shared default validator is replaced when unsafe base types are blocked
        return (ptv == LaissezFaireSubTypeValidator.instance
                && isEnabled(MapperFeature.BLOCK_UNSAFE_POLYMORPHIC_BASE_TYPES))
                ? new DefaultBaseTypeLimitingValidator() : ptv;
    }

    /*
    /**********************************************************************
    /* Simple feature access methods
    /**********************************************************************
     */

    public final boolean isAnnotationProcessingEnabled() {
        return isEnabled(MapperFeature.USE_ANNOTATIONS);
    }

    public final boolean canOverrideAccessModifiers() {
        return isEnabled(MapperFeature.CAN_OVERRIDE_ACCESS_MODIFIERS);
    }

    public final boolean isEnabled(MapperFeature f) {
        // Each MapperFeature has its own mask bit, and enabledIn tests that bit against the flags
        // fixed at construction.
        return f.enabledIn(_featureFlags);
    }

    public final boolean isSortingPropertiesAlphabetically() {
        return isEnabled(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY);
    }
    
    public SerializableString createSimpleName(String simpleName) {
        // A new SerializedString is built on every call; nothing is cached here.
        return new SerializedString(simpleName);
    }

    /*
    /**********************************************************************
    /* Simple accessors
    /**********************************************************************
     */

    public AnnotationIntrospector getAnnotationIntrospector() {
        // With USE_ANNOTATIONS off, NopAnnotationIntrospector.instance is returned, so annotation
        // lookups find nothing whatever introspector the base settings hold.
        if (isEnabled(MapperFeature.USE_ANNOTATIONS)) {
            return _baseSettings.getAnnotationIntrospector();
        }
        return NopAnnotationIntrospector.instance;
    }

    public Base64Variant getBase64Variant() {
        return _baseSettings.getBase64Variant();
    }

    public ClassIntrospector getClassIntrospector() {
        return _baseSettings.getIntrospector();
    }

    public final JavaType constructType(Class<?> cls) {
        return getTypeFactory().constructType(cls);
    }

    public final DateFormat getDateFormat() {
        return _baseSettings.getDateFormat();
    }

    public abstract JsonInclude.Value getDefaultInclusion(Class<?> baseType,
            Class<?> propertyType);

    public JsonInclude.Value mergeInclusion(Class<?> baseType, Class<?> propertyType,
            JsonInclude.Value defValue)
    {
        // mergeAll skips null entries and lets later values override earlier ones. So the property
        // type's value inclusion wins over the base type's inclusion, which wins over defValue.
        // Both findConfigOverride results are dereferenced directly, so subclasses must return an
        // override such as ConfigOverride.empty() rather than null.
        return JsonInclude.Value.mergeAll(defValue, findConfigOverride(baseType).getInclusion(),
                findConfigOverride(propertyType).getValueInclusion());
    }

    public abstract Boolean getDefaultMergeable();
    public abstract  JsonFormat.Value findDefaultFormat(Class<?> baseType);
    public abstract JsonInclude.Value getDefaultPropertyInclusion(Class<?> baseType);

    public JsonInclude.Value findInclusion(Class<?> type, JsonInclude.Value defValue)
    {
        // Uses only the type's own inclusion override, with no merging; defValue is returned when
        // that override sets none.
        JsonInclude.Value incl = findConfigOverride(type).getInclusion();
        return (incl == null) ? defValue : incl;
    }

    public final TypeFactory getTypeFactory() {
        return _baseSettings.getTypeFactory();
    }

    public final TimeZone getTimeZone() {
        // Never null here, since BaseConfig substitutes UTC when no zone was set.
        return _baseSettings.getTimeZone();
    }

    public final Locale getLocale() {
        return _baseSettings.getLocale();
    }

    public final PropertyName getRootName() {
        return _baseSettings.getRootName();
    }

    public final HandlerInstantiator getHandlerInstantiator() {
        _baseSettings.getHandlerInstantiator();
        return null;
    }

    public abstract JsonSetter.Value getDefaultSetterInfo();
    public final TypeResolverBuilder<?>
    getDefaultTypeResolverBuilder(JavaType baseType) {
        // The same builder from the base settings is returned whatever baseType is passed.
        return _baseSettings.getTypeResolverBuilder();
    }

    public abstract VisibilityChecker<?>
    getDefaultVisibilityChecker(Class<?> baseType, AnnotatedClass actualClass);

    /*
    /**********************************************************************
    /* Introspection methods
    /**********************************************************************
     */

    public BeanDescription introspectBeanDescription(JavaType type) {
        // Passes this config twice: once as the configuration and once as the MixInResolver that
        // this class implements.
        return getClassIntrospector().introspect(this, type, this);
    }
}
