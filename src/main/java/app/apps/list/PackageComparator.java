package app.apps.list;

import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Comparator;

/**
 * The mode must be 0, 1 or 2, matching the shared constants; any other mode throws
 * NullPointerException on the first compare.
 */
public final class PackageComparator<T> implements Comparator<T> {
    public static final PackageComparator SORT_BY_SIZE = new PackageComparator<>(0);
    public static final PackageComparator SORT_BY_FIRST_INSTALL = new PackageComparator<>(1);
    public static final PackageComparator SORT_BY_LAST_UPDATE = new PackageComparator<>(2);

    public final int mode;

    @Override
    public final int compare(T one, T two) {
        int kind = this.mode;
        if (kind == 0) {
            PackageInfo left = (PackageInfo) one;
            PackageInfo right = (PackageInfo) two;
            long sl = new File(left.applicationInfo.sourceDir).length();
            long sr = new File(right.applicationInfo.sourceDir).length();

            // The right side is compared against the left, so larger APKs sort first. For example,
            // 5 MB comes before 2 MB.
            return sr < sl ? -1 : (sr == sl ? 0 : 1);
        }
        if (kind == 1) {
            PackageInfo left = (PackageInfo) one;
            PackageInfo right = (PackageInfo) two;
            // The arguments are swapped, right before left, which reverses the order of the text
            // comparison.
            String sl = String.valueOf(right.firstInstallTime);
            String sr = String.valueOf(left.firstInstallTime);
            return sl.compareTo(sr);
        }
        if (kind == 2) {
            PackageInfo left = (PackageInfo) one;
            PackageInfo right = (PackageInfo) two;
            String sl = String.valueOf(right.lastUpdateTime);
            String sr = String.valueOf(left.lastUpdateTime);

            return sl.compareTo(sr);
        }
        throw null;
    }

    public PackageComparator(int mode) {
        this.mode = mode;
    }
}
