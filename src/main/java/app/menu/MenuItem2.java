package app.menu;

import android.graphics.drawable.Drawable;

public class MenuItem2 {
    final Drawable icon;
    final String title;

    public MenuItem2(Drawable icon, String title) {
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
