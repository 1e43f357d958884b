/*
 * Drives the app from launch to dashboard in one Robolectric run: Device.install is called for
 * three packages, then the app's own launcher activity is resolved and started. Once that activity
 * is finishing, the activity it started is built from its recorded intent. Each screen goes
 * through show, which prints its visible text by the recursive print and then renders its decor
 * view to a PNG.
 */
package com.application.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: mvn test -Dtest=StartApp. Puts three packages
 * on the device, starts the launcher activity, follows it to the dashboard, and prints and saves
 * (target/*.png) what each screen shows. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Device.install("org.example.notes", "Notes", 0, 3000, 1000L, 2000L);
        Device.install("org.example.camera", "Camera", 0, 5000, 3000L, 4000L);
        Device.install("android.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, 4000, 500L, 500L);

        // Limiting the query to this app's package makes get(0) pick its own launcher activity; an
        // empty result throws IndexOutOfBoundsException.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The activity class is loaded from the resolved name, and setup() takes it through
        // create, start, resume and visible before it is shown.
        Activity splash = Robolectric.buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        show("splash", splash);

        Device.waitFor(() -> splash.isFinishing());
        // Robolectric records the splash's startActivity instead of running it;
        // getNextStartedActivity takes that intent and gives null if none was started, which would
        // then fail at getComponent().
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity dashboard = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        Device.waitFor(() -> dashboard.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        show("dashboard", dashboard);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(root);
        // createBitmap throws IllegalArgumentException when the decor view has zero width or
        // height. PNG is lossless, so quality 100 changes nothing, and target/ must already exist
        // or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree, so hidden text
        // never prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts extend TextView, so their text prints too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
