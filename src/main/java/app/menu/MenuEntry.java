/*
 * Pairs an icon with a title for one row of MenuAdapter. Both are fixed at construction and can be
 * read directly within app.menu.
 */
package app.menu;

import android.graphics.drawable.Drawable;

public class MenuEntry {
    final Drawable icon;
    final String title;

    public MenuEntry(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
