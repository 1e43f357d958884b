/*
 * Robolectric unit tests of small rules. They cover the size, install and update comparators of
 * both list packages, SessionManager defaults and persistence, and Retry's attempt counting. They
 * also cover CollectionUtils edge cases and the ThemeUtils colour and gravity helpers. Each test
 * calls the helper directly with hand-picked values rather than going through a screen.
 */
package com.application.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.R.attr;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;

import app.applist.AppComparator;
import app.apps.list.PackageComparator;
import app.collections.CollectionUtils;
import app.retry.Retry;
import app.ui.theme.ThemeUtils;

import com.afollestad.materialdialogs.GravityEnum;
import com.application.manager.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void comparatorsPutLargerApksAndLaterTimesFirst() throws Exception {
        // big and same share size 500, install time 2000 and update time 3000, so every comparator
        // must tie them. small is smaller and installed earlier but updated later.
        PackageInfo big = Device.install("a.big", "Big", 0, 500, 2_000L, 3_000L);
        PackageInfo small = Device.install("a.small", "Small", 0, 200, 1_000L, 4_000L);
        PackageInfo same = Device.install("a.same", "Same", 0, 500, 2_000L, 3_000L);
        Comparator[][] modes = {
            {PackageComparator.SORT_BY_SIZE, AppComparator.SIZE},
            {PackageComparator.SORT_BY_FIRST_INSTALL, AppComparator.FIRST_INSTALL},
        };
        for (Comparator[] pair : modes) {
            for (Comparator comparator : pair) {
                // A negative result means big sorts first: in both comparator families the larger
                // APK and the later install come first.
                assertTrue(comparator.compare(big, small) < 0);
                assertTrue(comparator.compare(small, big) > 0);
                assertEquals(0, comparator.compare(big, same));
            }
        }
        for (Comparator comparator : new Comparator[] {PackageComparator.SORT_BY_LAST_UPDATE, AppComparator.LAST_UPDATE}) {
            // small's update time 4000 is later than big's 3000, so small comes first.
            assertTrue(comparator.compare(small, big) < 0);
            assertEquals(0, comparator.compare(big, same));
        }
    }

    @Test
    public void sessionCounterStartsAtItsTarget() {
        SessionManager session = new SessionManager(context);
        // A fresh SessionManager reports count 3 and an equal random number with dark mode off,
        // and set values persist into a new instance.
        assertEquals(3, session.getCount());
        assertEquals(session.getCount(), session.getRandomNumber());
        assertFalse(session.isDarkMode());
        session.setCount(4);
        session.setRandomNumber(6);
        assertEquals(4, new SessionManager(context).getCount());
        assertEquals(6, new SessionManager(context).getRandomNumber());
    }

    @Test
    public void retryStopsAtTheFirstRunThatReturns() {
        int[] runs = {0};
        // The first run throws and the second returns, so retry stops after 2 of the 3 allowed
        // runs, and the exception does not escape.
        Retry.retry(Retry.instance, () -> {
            if (++runs[0] < 2) {
                throw new IllegalStateException("first run fails");
            }
        }, 3);
        assertEquals(2, runs[0]);

        runs[0] = 0;
        // With 1 attempt a failing task runs exactly once, and its exception does not reach the
        // test.
        Retry.retry(Retry.instance, () -> {
            runs[0]++;
            throw new IllegalStateException("always fails");
        }, 1);
        assertEquals(1, runs[0]);

        // Zero attempts never runs the task, and a null task is tolerated, so the count stays at
        // 1.
        Retry.retry(Retry.instance, () -> runs[0]++, 0);
        Retry.retry(Retry.instance, null, 3);
        assertEquals(1, runs[0]);
    }

    @Test
    public void collectionUtilsKeepTheirDocumentedEdges() {
        Integer[] source = {1, 2, 3};
        // The first call overwrites the destination's first three slots with the whole source and
        // keeps the 9. The second copies source[1] and source[2] into slots 1 and 2 and keeps 7
        // and 9.
        assertArrayEquals(new Integer[] {1, 2, 3, 9}, CollectionUtils.copyInto(source, new Integer[] {7, 8, 8, 9}, 5, 5, 5, 14, null));
        assertArrayEquals(new Integer[] {7, 2, 3, 9}, CollectionUtils.copyInto(source, new Integer[] {7, 8, 8, 9}, 1, 1, 3, 0, null));

        // An empty list gives an empty list, one element gives an equal singleton, and two or more
        // return the same list object.
        assertTrue(CollectionUtils.optimizeReadOnlyList(new ArrayList<>()).isEmpty());
        assertEquals(Collections.singletonList(4), CollectionUtils.optimizeReadOnlyList(new ArrayList<>(Arrays.asList(4))));
        List<Integer> many = new ArrayList<>(Arrays.asList(1, 2));
        assertSame(many, CollectionUtils.optimizeReadOnlyList(many));

        // single returns the only char. An empty array throws NoSuchElementException and two chars
        // throw IllegalArgumentException.
        assertEquals('x', CollectionUtils.single(new char[] {'x'}));
        for (char[] chars : new char[][] {{}, {'x', 'y'}}) {
            try {
                CollectionUtils.single(chars);
                throw new AssertionError("no error for " + chars.length + " chars");
            } catch (IllegalArgumentException | java.util.NoSuchElementException expected) {
                assertEquals(chars.length == 0, expected instanceof java.util.NoSuchElementException);
            }
        }

        // toList copies, so adding to the result leaves source unchanged.
        List<Integer> copy = CollectionUtils.toList(source);
        copy.add(4);
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(source));
        List<Integer> unsorted = new ArrayList<>(Arrays.asList(3, 1, 2));
        // sortWith sorts the given list in place.
        CollectionUtils.sortWith(unsorted, Comparator.naturalOrder());
        assertEquals(Arrays.asList(1, 2, 3), unsorted);
    }

    @Test
    public void themeUtilsScaleAlphaAndFallBack() {
        // 0.4 of full alpha is 0.4 × 255 = 102 = 0x66, which replaces the alpha byte while the RGB
        // bytes stay.
        assertEquals(0x66112233, ThemeUtils.withAlpha(0xFF112233, 0.4f));

        // The disabled state gets the same colour at 0.4 alpha, and colour 0 falls back to the
        // theme's textColorPrimary.
        ColorStateList red = ThemeUtils.createColorStateList(context, 0xFFFF0000);
        assertEquals(0xFFFF0000, red.getDefaultColor());
        assertEquals(0x66FF0000, red.getColorForState(new int[] {-attr.state_enabled}, 0));
        assertEquals(ThemeUtils.resolveColor(context, attr.textColorPrimary),
                ThemeUtils.createColorStateList(context, 0).getDefaultColor());

        // This attribute is not set in the test theme, so resolveGravity returns whichever
        // fallback is passed.
        int unset = com.afollestad.materialdialogs.R.attr.md_title_gravity;
        assertSame(GravityEnum.END, ThemeUtils.resolveGravity(context, unset, GravityEnum.END));
        assertSame(GravityEnum.CENTER, ThemeUtils.resolveGravity(context, unset, GravityEnum.CENTER));
    }
}
