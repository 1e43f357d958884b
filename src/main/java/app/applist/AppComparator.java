/*
 * Orders PackageInfo objects for the app list by one of three fixed modes, chosen through the
 * shared SIZE, FIRST_INSTALL and LAST_UPDATE instances.
 */
package app.applist;

import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Comparator;

public final class AppComparator<T> implements Comparator
{
    public static final AppComparator SIZE = new AppComparator<>(0);
    public static final AppComparator FIRST_INSTALL = new AppComparator<>(1);
    public static final AppComparator LAST_UPDATE = new AppComparator<>(2);

    public final int mode;

    public AppComparator(int mode)
    {
        this.mode = mode;
    }

    // Size puts the larger APK first; the time modes compare the second item's time
    // with the first's as decimal strings.
    @Override
    public final int compare(Object first, Object second)
    {
        int mode = this.mode;
        int result = 0;
        if (mode != 0) {
            if (mode != 1) {
                // Any mode other than 0, 1 or 2 throws a NullPointerException on the first
                // compare.
                if (mode != 2)
                    throw null;
                PackageInfo packageInfo = (PackageInfo) first;
                PackageInfo packageInfo2 = (PackageInfo) second;
                // Strings compare character by character. For times with equal digit counts the
                // later time sorts first, but first 9 and second 10 give "10".compareTo("9") < 0,
                // which puts 9 first.
                return Long.toString(packageInfo2.lastUpdateTime).compareTo(Long.toString(packageInfo.lastUpdateTime));
            }
            PackageInfo packageInfo = (PackageInfo) first;
            PackageInfo packageInfo2 = (PackageInfo) second;
            return Long.toString(packageInfo2.firstInstallTime).compareTo(Long.toString(packageInfo.firstInstallTime));
        }
        PackageInfo packageInfo = (PackageInfo) first;
        PackageInfo packageInfo2 = (PackageInfo) second;
        // Size is the byte length of the APK file at sourceDir. For example, first 100 and second
        // 200 give 1, so the 200-byte app sorts first.
        long size = new File(packageInfo.applicationInfo.sourceDir).length();
        long size2 = new File(packageInfo2.applicationInfo.sourceDir).length();
        if (size2 < size)
            result = -1;
        else if (size2 == size)
            result = 0;
        else
            result = 1;
       return result;
    }
}
