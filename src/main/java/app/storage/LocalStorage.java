/*
 * Empties the app's cache directory, recursing into subfolders, while keeping the cache directory
 * itself.
 */
package app.storage;

import android.content.Context;

import java.io.File;

/**
 * Archivos que la aplicación guarda en el teléfono (caché). Se borran al cerrar sesión; las
 * preferencias se limpian aparte.
 */
public class LocalStorage {

    public static void clear(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        // A missing directory, or one that cannot be listed, gives null and ends the call quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first, because a directory is only deleted once it is empty.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
