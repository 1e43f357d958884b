/*
 * Loads typefaces from the assets folder under fonts/ and keeps each one by name in a process-wide
 * map, guarded by a lock on that map.
 */
package app.ui.theme;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public class FontCache {
  private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

  public static Typeface getTypeface(Context context, String fontName) {
    synchronized (cache) {
      // A negative index means the font is not cached yet
      if (cache.indexOfKey(fontName) < 0) {
        try {
          Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fontName));
          cache.put(fontName, typeface);
          return typeface;
        } catch (RuntimeException exception) {
          return null;
        }
      }
      return cache.getOrDefault(fontName, null);
    }
  }

}
