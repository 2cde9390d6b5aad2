package app.config;

/**
 * Interface that defines an on/off configuration setting
 * backed by a bit mask.
 */
public interface ConfigFeature
{
    /**
     * Returns bit mask for this feature instance.
     */
    public abstract int getMask();

    /**
     * Accessor for checking whether this feature is enabled by default.
     */
    public abstract boolean isEnabled();
}
