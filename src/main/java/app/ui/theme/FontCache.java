package app.ui.theme;

import android.content.Context;
import android.graphics.Typeface;

import c.e.h;

public class FontCache {
  private static final h<String, Typeface> cache = new h<>();

  /**
   * Loads from assets under fonts/<fontName>. The lock keeps concurrent first calls from loading
   * the same font twice.
   */
  public static Typeface getTypeface(Context context, String fontName) {
    synchronized (cache) {
      // A negative index means the font is not cached yet
      if (cache.e(fontName) < 0) {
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
