/*
 * Caches two settings in fields. The constructor calls refresh once. Later reads see stored
 * changes only after another refresh, which is why AppListsTest calls it after writing sort_mode.
 * The getters only return the cached strings.
 */
package com.application.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The app's settings, kept in the default SharedPreferences: the sort order of the app lists and
 * the folder APKs are saved to. Values are read once and again on each refresh.
 */
public final class AppPreferences {
    private final SharedPreferences preferences;
    private String sortMode;
    private String saveDirectory;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        refresh();
    }

    /**
     * "1" by label (the default), "2" by APK size, "3" by first install, "4" by last update.
     */
    public String getSortMode() {
        return sortMode;
    }

    /**
     * Defaults to the app's own folder under the external storage directory.
     */
    public String getSaveDirectory() {
        return saveDirectory;
    }

    public void refresh() {
        sortMode = preferences.getString("sort_mode", "1");
        // Only the path is built here; nothing in this class creates the folder.
        saveDirectory = preferences.getString("save_directory",
                new File(Environment.getExternalStorageDirectory(), "AppManager").getPath());
    }
}
