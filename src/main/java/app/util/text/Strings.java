/*
 * Small static helpers that build strings by concatenation or with a StringBuilder of a given
 * initial capacity. A few others append a parser position, log an error, or read a binder from a
 * parcel. None keep state between calls.
 */
package app.util.text;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;

import org.xmlpull.v1.XmlPullParser;

public class Strings {
  /**
   * Returns end * (value - start) + delta: value 3, start 1, end 2 and delta 5 give 2 * 2 + 5 = 9.
   */
  public static float mapRange(float value, float start, float end, float delta) {
    return end * (value - start) + delta;
  }

  public static int lengthPlus(String s, int offset) {
    // String.valueOf turns a null argument into "null", so null gives 4 plus offset.
    String tmp = String.valueOf(s);
    return tmp.length() + offset;
  }

  public static String concatFragment(String a, Fragment fragment, String b) {
    // The fragment is added through its toString, and a null one appears as "null".
    return a + fragment + b;
  }

  public static String concat2(String a, String b) {
    return a + b;
  }

  public static String concat3(String a, String b, String c) {
    return a + b + c;
  }

  /**
   * The builder is changed in place, so the result also contains everything it held before.
   */
  public static String appendTwo(final StringBuilder builder, final String one, final String two) {
    builder.append(one);
    builder.append(two);
    return builder.toString();
  }

  /**
   * Puts the parser's current position description ahead of the tag text in the builder.
   */
  public static String appendPosition(XmlPullParser parser, StringBuilder builder, String tag) {
    builder.append(parser.getPositionDescription());
    builder.append(tag);
    return builder.toString();
  }

  /**
   * Returns the builder itself so callers can keep appending; capacity only sets its initial size.
   */
  public static StringBuilder builderWith4(final int capacity, final String v1, final String v2, String v3, final String v4) {
    return new StringBuilder(capacity)
        .append(v1)
        .append(v2)
        .append(v3)
        .append(v4);
  }

  public static StringBuilder newBuilder(final String message) {
    return new StringBuilder()
            .append(message);
  }

  /**
   * Logs message and e under the tag "Strings" and returns, without throwing, a new
   * RemoteException that carries neither.
   */
  public static RemoteException logRemote(final String message, final Throwable e) {
    Log.e("Strings", message, e);
    return new RemoteException();
  }

  public static IObjectWrapper readBinder(Parcel parcel) {
    // The parcel is recycled after reading, so the caller must not use it again.
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
    parcel.recycle();
    return result;
  }

  /**
   * The int is appended as decimal text: "size=" and 12 give "size=12".
   */
  public static String buildStringInt(final int capacity, final String v1, final int v2) {
    return new StringBuilder(capacity)
            .append(v1)
            .append(v2)
            .toString();
  }

  public static String buildStringIntPair(final int capacity, final String v1, final int v2, final String v3, final int v4) {
    return new StringBuilder(capacity)
            .append(v1)
            .append(v2)
            .append(v3)
            .append(v4)
            .toString();
  }

  public static String buildString2(final int capacity, final String v1, final String v2) {
    return new StringBuilder(capacity)
            .append(v1)
            .append(v2)
            .toString();
  }

  public static String buildString3(final int capacity, final String v1, final String v2, final String v3) {
    return new StringBuilder(capacity)
            .append(v1)
            .append(v2)
            .append(v3)
            .toString();
  }

  public static String buildString4(final int capacity, final String v1, final String v2, final String v3, final String v4) {
    return new StringBuilder(capacity)
            .append(v1)
            .append(v2)
            .append(v3)
            .append(v4)
            .toString();
  }

  /**
   * Concatenation writes size in decimal: name "item" and size 3 give "item3".
   */
  public static String concatInt(String name, int size) {
    return name + size;
  }
}
