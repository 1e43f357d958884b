/*
 * Static helpers that read attributes from a Context's theme and turn them into colors, color
 * state lists, drawables, booleans and dialog gravity values. Each reader obtains a one-entry
 * TypedArray for the attribute and recycles it in a finally block, so it is released even when
 * reading throws. createColorStateList and withAlpha build a two-state list whose disabled state
 * is a faded copy of the color, and resolveColorStateList reuses them for plain color attributes.
 * showKeyboard focuses a dialog's input field and opens the soft keyboard for it.
 */
package app.ui.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class ThemeUtils {

  public static ColorStateList createColorStateList(Context context, int color) {
    // A color of 0 is replaced by the theme's textColorPrimary, which is itself 0 when the theme
    // lacks it.
    int baseColor = resolveColorOr(context, android.R.attr.textColorPrimary, 0);
    int defaultColor = color != 0 ? color : baseColor;

    // Order matters: the list takes the first matching state set, and the empty set matches every
    // state, so it must stay last.
    int[][] states = new int[][] {
        new int[] {-android.R.attr.state_enabled},
        new int[] {}
    };

    // Disabled views get 40% of the color's alpha; enabled ones get the color unchanged.
    int[] colors = new int[] {
        withAlpha(defaultColor, 0.4f),
        defaultColor
    };

    return new ColorStateList(states, colors);
  }

  public static Drawable getThemeDrawable(Context context, int attr) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return ta.getDrawable(0);
    } finally {
      ta.recycle();
    }
  }

  public static GravityEnum resolveGravity(Context context, int attr, GravityEnum defaultValue) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      int defaultOrdinal;
      // Maps the enum default to the attribute's integer form: START 0, CENTER 1, END 2.
      switch (defaultValue) {
        case CENTER: 
        {
          defaultOrdinal = 1;
          break;
        }
        case END: 
        {
          defaultOrdinal = 2;
          break;
        }
        case START:
        default: 
        {
          defaultOrdinal = 0;
          break;
        }
      }
      int result = ta.getInt(0, defaultOrdinal);
      GravityEnum gravity;
      // Any integer other than 1 or 2 yields START.
      switch (result) {
        case 1:
        {
          gravity = GravityEnum.CENTER;
          break;
        }
        case 2: 
        {
          gravity = GravityEnum.END;
          break;
        }
        case 0:
        default: 
        {
          gravity = GravityEnum.START;
          break;
        }
      }
      return gravity;
    } finally {
      ta.recycle();
    }
  }

  public static int withAlpha(int color, float alphaFactor) {
    // Scales only the alpha channel and rounds it: alpha 255 with factor 0.4 gives 102, while red,
    // green and blue are kept.
    return Color.argb(Math.round(Color.alpha(color) * alphaFactor),
        Color.red(color),
        Color.green(color),
        Color.blue(color)
    );
  }

  public static ColorStateList resolveColorStateList(Context context, int attr, ColorStateList defaultValue) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      TypedValue typedValue = ta.peekValue(0);
      // An attribute with no value in the theme yields the default.
      if (typedValue == null) {
        return defaultValue;
      }
      int type = typedValue.type;
      // Plain color values become a two-state list from createColorStateList, so a color of 0
      // falls back to textColorPrimary there; other types, such as color state list resources, are
      // read directly.
      if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
        return createColorStateList(context, typedValue.data);
      }
      ColorStateList colorStateList = ta.getColorStateList(0);
      return colorStateList != null ? colorStateList : defaultValue;
    } finally {
      ta.recycle();
    }
  }

  public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return ta.getBoolean(0, defaultValue);
    } finally {
      ta.recycle();
    }
  }

  public static int resolveColor(Context context, int attr) {
    return resolveColorOr(context, attr, 0);
  }

  public static int resolveColorOr(Context context, int attr, int fallbackInt) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return ta.getColor(0, fallbackInt);
    } finally {
      ta.recycle();
    }
  }

  public static void showKeyboard(DialogInterface di, final MaterialDialog.Builder builder) {
    final MaterialDialog host = (MaterialDialog) di;
    // Dialogs without an input field are left alone.
    if (host.getInputEditText() == null) {
      return;
    }
    // Posting defers the focus and keyboard request until the field's message queue runs the task.
    host.getInputEditText().post(new Runnable() {
          @Override
          public void run() {
            host.getInputEditText().requestFocus();
            InputMethodManager imm =
                (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
              // SHOW_FORCED marks the keyboard as forced open, so it stays until closed
              // explicitly.
              imm.showSoftInput(host.getInputEditText(), InputMethodManager.SHOW_FORCED);
            }
          }
        }
    );
  }
}
