/*
 * Orders PackageInfo objects in one of three ways, chosen by a mode fixed at construction. The
 * three shared instances cover modes 0, 1 and 2, and compare casts both arguments to PackageInfo.
 */
package app.apps.list;

import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Comparator;

public final class PackageComparator<T> implements Comparator<T> {
    public static final PackageComparator SORT_BY_SIZE = new PackageComparator<>(0);
    public static final PackageComparator SORT_BY_FIRST_INSTALL = new PackageComparator<>(1);
    public static final PackageComparator SORT_BY_LAST_UPDATE = new PackageComparator<>(2);

    /**
     * 0 compares APK size, 1 first install time, 2 last update time; any other value makes compare
     * throw.
     */
    public final int mode;

    @Override
    public final int compare(T one, T two) {
        int kind = this.mode;
        if (kind == 0) {
            PackageInfo left = (PackageInfo) one;
            PackageInfo right = (PackageInfo) two;
            // File.length gives the size in bytes of the APK at sourceDir, or 0 when it cannot be
            // read.
            long leftSize = new File(left.applicationInfo.sourceDir).length();
            long rightSize = new File(right.applicationInfo.sourceDir).length();

            // Larger files sort first: sizes 10 and 20 give 1, placing the 20-byte package ahead.
            return rightSize < leftSize ? -1 : (rightSize == leftSize ? 0 : 1);
        }
        if (kind == 1) {
            PackageInfo left = (PackageInfo) one;
            PackageInfo right = (PackageInfo) two;
            String rightTime = String.valueOf(right.firstInstallTime);
            String leftTime = String.valueOf(left.firstInstallTime);
            // Compares the decimal text of the two times with right before left, so the
            // lexicographically larger string comes first.
            return rightTime.compareTo(leftTime);
        }
        if (kind == 2) {
            PackageInfo left = (PackageInfo) one;
            PackageInfo right = (PackageInfo) two;
            String rightTime = String.valueOf(right.lastUpdateTime);
            String leftTime = String.valueOf(left.lastUpdateTime);

            return rightTime.compareTo(leftTime);
        }
        throw null;
    }

    public PackageComparator(int mode) {
        this.mode = mode;
    }
}
