package app.config;

import app.json.AnnotationIntrospector;
import app.json.BeanDescription;
import app.json.JavaType;
import app.json.MapperFeature;
import app.json.TypeFactory;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

import m5.Annotated;
import m5.ClassIntrospector;
import m5.NoAnnotationIntrospector;
import m5.ObjectIdInfo;
import m5.ObjectIdResolver;

import o5.BaseTypeBlockingValidator;
import o5.PolymorphicTypeValidator;
import o5.TypeIdResolver;
import o5.TypeResolverBuilder;

import p5.DefaultTypeValidator;

import u5.PropertyName;

import v4.JsonClass;
import v4.JsonFormat;
import v4.JsonSetter;

import v5.ClassUtil;

import w4.AccessorNaming;
import w4.NameHandler;

import z4.SimpleNameHandler;

/**
 * Base for mapper configs. T is the concrete subclass type. The BaseConfig can be shared between
 * instances, while the feature bitmap belongs to each instance.
 */
public abstract class MapperConfig<T extends MapperConfig<T>>
    implements ClassIntrospector.MixInResolver, Serializable
{
    /*
    /**********************************************************************
    /* Constant settings
    /**********************************************************************
     */

    protected final static JsonClass.Inclusion DEFAULT_INCLUSION = JsonClass.Inclusion.defaultValue();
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
     * The copy shares the source's BaseConfig and replaces only the feature flags.
     */
    protected MapperConfig(MapperConfig<T> src, int featureFlags) {
        _baseSettings = src._baseSettings;
        _featureFlags = featureFlags;
    }

    /**
     * ORs the masks of the constants that are enabled by default. For example, masks 1 and 4
     * enabled and 2 disabled give 5. An enum with no constants gives 0.
     */
    public static <F extends Enum<F> & ConfigFeature>  int
    collectFeatureDefaults(Class<F> enumClass)
    {
        int flags = 0;
        for (F value : enumClass.getEnumConstants()) {
            if (value.isEnabled()) {
                flags |= value.getMask();
            }
        }
        return flags;
    }

    public BeanDescription introspectClass(Class<?> cls) {
        return introspectBeanDescription(constructType(cls));
    }

    public abstract ConfigOverride findConfigOverride(Class<?> forType);

    public TypeIdResolver createTypeIdResolver(
        Annotated ann, Class<? extends TypeIdResolver> resolverType)
    {
        getActiveView();
        // Access modifiers are overridden only when CAN_OVERRIDE_ACCESS_MODIFIERS is enabled.
        return ClassUtil.createInstance(resolverType, canOverrideAccessModifiers());
    }

    public TypeResolverBuilder<?> createTypeResolverBuilder(
            Annotated ann, Class<? extends TypeResolverBuilder<?>> resolverType)
    {
        getActiveView();
        return ClassUtil.createInstance(resolverType, canOverrideAccessModifiers());
    }

    public PolymorphicTypeValidator getPolymorphicTypeValidator() {
        // Identity comparison: only the exact shared default validator is swapped, and a new
        // blocking validator is created on every call.
        PolymorphicTypeValidator ptv = _baseSettings.getPolymorphicTypeValidator();
        // The shared default validator is replaced when unsafe base types are blocked
        return (ptv == DefaultTypeValidator.INSTANCE
                && isEnabled(MapperFeature.BLOCK_UNSAFE_POLYMORPHIC_BASE_TYPES))
                ? new BaseTypeBlockingValidator() : ptv;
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
        // Checked against this instance's bitmap, not against anything in BaseConfig.
        return f.enabledIn(_featureFlags);
    }

    public final boolean isSortingPropertiesAlphabetically() {
        return isEnabled(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY);
    }
    
    public NameHandler createSimpleName(String simpleName) {
        return new SimpleNameHandler(simpleName);
    }

    /*
    /**********************************************************************
    /* Simple accessors
    /**********************************************************************
     */

    public AnnotationIntrospector getAnnotationIntrospector() {
        // With annotations disabled, a no-op introspector is returned, so annotations are ignored
        // wherever this accessor is used.
        if (isEnabled(MapperFeature.USE_ANNOTATIONS)) {
            return _baseSettings.getAnnotationIntrospector();
        }
        return NoAnnotationIntrospector.INSTANCE;
    }

    public AccessorNaming getHandlers() {
        return _baseSettings.getAccessorNaming();
    }

    public ClassIntrospector getClassIntrospector() {
        return _baseSettings.getIntrospector();
    }

    public final JavaType constructType(Class<?> cls) {
        return getRootName().constructType(cls);
    }

    public final DateFormat getDateFormat() {
        return _baseSettings.getDateFormat();
    }

    public abstract JsonClass.Inclusion getDefaultInclusion(Class<?> baseType,
            Class<?> propertyType);

    public JsonClass.Inclusion mergeInclusion(Class<?> baseType, Class<?> propertyType,
            JsonClass.Inclusion defValue)
    {
        // findConfigOverride must not return null for either type here; return
        // ConfigOverride.empty() instead. Merge order is the default, then the base type's
        // inclusion, then the property type's value inclusion.
        return JsonClass.Inclusion.merge(defValue, findConfigOverride(baseType).getInclusion(),
                findConfigOverride(propertyType).getValueInclusion());
    }

    public abstract Boolean getDefaultMergeable();
    public abstract  JsonFormat.Value findDefaultFormat(Class<?> baseType);
    public abstract JsonClass.Inclusion getDefaultPropertyInclusion(Class<?> baseType);

    public JsonClass.Inclusion findInclusion(Class<?> type, JsonClass.Inclusion defValue)
    {
        // The same non-null rule applies. An unset inclusion falls back to defValue.
        JsonClass.Inclusion incl = findConfigOverride(type).getInclusion();
        return (incl == null) ? defValue : incl;
    }

    public final TypeFactory getTypeFactory() {
        return _baseSettings.getTypeFactory();
    }

    public final TimeZone getTimeZone() {
        return _baseSettings.getTimeZone();
    }

    public final Locale getLocale() {
        return _baseSettings.getLocale();
    }

    public final PropertyName getRootName() {
        return _baseSettings.getRootName();
    }

    /**
     * Always returns null. The BaseConfig call's result is discarded.
     */
    public final ActiveView getActiveView() {
        _baseSettings.getActiveView();
        return null;
    }

    public abstract JsonSetter.Value getDefaultSetterInfo();
    public final TypeResolverBuilder<?>
    getDefaultTypeResolverBuilder(JavaType baseType) {
        // baseType is ignored: every type gets the same builder.
        return _baseSettings.getTypeResolverBuilder();
    }

    public abstract ObjectIdResolver<?>
    getObjectIdResolver(Class<?> type, ObjectIdInfo objectIdInfo);

    /*
    /**********************************************************************
    /* Introspection methods
    /**********************************************************************
     */

    public BeanDescription introspectBeanDescription(JavaType type) {
        // this is passed twice, once as the config and once as the mix-in resolver that this class
        // implements.
        return getClassIntrospector().introspect(this, type, this);
    }
}
