package app.json;

/**
 * Default hooks return null. Subclasses override only the ones they build.
 */
public abstract class ItemFactory {
    public Item createItem(ItemContext context, Item item) {
        return null;
    }
    public Item createSection(ItemContext context, Section section) {
        return null;
    }
}
