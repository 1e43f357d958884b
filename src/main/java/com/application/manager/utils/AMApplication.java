/*
 * Application subclass that, on process start, creates the shared AppPreferences held in a static
 * field and initialises OneSignal notifications.
 */
package com.application.manager.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.multidex.MultiDex;

import com.onesignal.OneSignal;

import java.util.Objects;

public final class AMApplication extends Application {
    /**
     * Null until onCreate runs; requireAppPreferences returns it unchanged, with no null check.
     */
    public static AppPreferences appPreferences;

    public static final AppPreferences getAppPreferences() {
        return appPreferences;
    }

    public static final AppPreferences requireAppPreferences() {
        return getAppPreferences();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        appPreferences = new AppPreferences(this);

        String packageName = getPackageName();
        // True for every package name except the pro one shown.
        boolean debugMode = !Objects.equals(packageName, "com.application.manager.pro");

        /* Initialise the OneSignal notifications */
        OneSignal.Builder builder = OneSignal.startInit(this);
        // Notifications that arrive while the app is in focus are shown as notifications, and the
        // device unsubscribes when notifications are disabled.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        Context applicationContext = getApplicationContext();
        Resources resources = applicationContext.getResources();
        int nightMode = resources.getConfiguration().uiMode;
    }
}
