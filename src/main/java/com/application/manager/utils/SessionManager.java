package com.application.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "AMApplication" preferences that hold the ad counter, the ad target and the dark theme
 * flag.
 */
public final class SessionManager {

    /**
     * The getters and setters use literal keys equal to these fields, so change both together.
     */
    private final String prefsName;
    private final String countKey;
    private final String darkModeKey;
    private final String randomNumberKey;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * The counter for showing the Full screen ads
     */
    public final int getCount() {
        // The default of 3 equals the random_number default, so with nothing stored the first
        // click takes the ad branch.
        return preferences.getInt("count", 3);
    }

    /**
     * Stores the counter used for showing the Full screen ads.
     */
    public final void setCount(final int count) {
        editor.putInt("count", count);
        // commit() writes to disk before it returns.
        editor.commit();
    }

    /**
     * Load the random number for the Full screen ads
     */
    public final int getRandomNumber() {
        return preferences.getInt("random_number", 3);
    }

    public final void setRandomNumber(final int random_number) {
        editor.putInt("random_number", random_number);
        editor.commit();
    }

    /**
     * Check if the user has set the preferred theme to Dark theme
     */
    public final boolean isDarkMode() {
        return preferences.getBoolean("dark_mode", false);
    }

    /**
     * Opens the app's SharedPreferences and their editor.
     */
    public SessionManager(Context context) {
        /* SharedPreferences name */
        prefsName = "AMApplication";
        /* Field counter name */
        countKey = "count";
        /* Field darkMode name */
        darkModeKey = "dark_mode";
        /* Field random_number name */
        randomNumberKey = "random_number";
        preferences = context.getSharedPreferences("AMApplication", Context.MODE_PRIVATE);
        // Every setter reuses this one editor.
        editor = preferences.edit();
    }
}
