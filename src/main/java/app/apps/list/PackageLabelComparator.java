/*
 * Sorts packages alphabetically by their shown label. Each compare fetches both labels from the
 * PackageManager and compares them without case, so "notes" falls between "Camera" and "Settings".
 */
package app.apps.list;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

/**
 * Orders PackageInfo items by the label the PackageManager gives them, ignoring case.
 */
public final class PackageLabelComparator<T> implements Comparator<T> {
    private final PackageManager packageManager;

    public PackageLabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public final int compare(T one, T two) {
        // Each T is cast to PackageInfo, so sorting a list of any other type throws
        // ClassCastException at the first comparison.
        String left = packageManager.getApplicationLabel(((PackageInfo) one).applicationInfo).toString();
        String right = packageManager.getApplicationLabel(((PackageInfo) two).applicationInfo).toString();
        return left.compareToIgnoreCase(right);
    }
}
