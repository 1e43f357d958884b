/*
 * Static helpers for arrays and lists: an array copy whose optional arguments are picked by a bit
 * mask, list builders that return a shared empty list or a one-element wrapper for sizes zero and
 * one, a getter for the only element of a char array, and an in-place sort.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.EmptyList;

public final class CollectionUtils extends BaseCollections {
   // bits of mask mark the arguments that fall back to their defaults
   public static Object[] copyInto(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker) {
      if((mask & 2) != 0) {
         destinationOffset = 0;
      }

      if((mask & 4) != 0) {
         startIndex = 0;
      }

      if((mask & 8) != 0) {
         endIndex = source.length;
      }

      // The copy length is endIndex minus startIndex; with mask 14 and a source of length 5, all
      // five elements land at destination indices 0 to 4.
      System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
      return destination;
   }

   public static <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
      int size = list.size();
      List result;
      if(size != 0) {
         if(size != 1) {
            // With two or more elements the caller's own list is returned, not a copy, so later
            // changes to it show through.
            result = list;
         } else {
            result = singletonList(list.get(0));
         }
      } else {
         result = EmptyList.INSTANCE;
      }

      return result;
   }

   public static char single(char[] chars) {
      switch(chars.length) {
      case 0:
         throw new NoSuchElementException("Array is empty.");
      case 1:
         return chars[0];
      default:
         throw new IllegalArgumentException("Array has more than one element.");
      }
   }

   public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
      // A list with zero or one element is already in order, so the sort is skipped.
      if(list.size() > 1) {
         Collections.sort(list, comparator);
      }

   }

   public static <T> List<T> toList(T[] array) {
      int length = array.length;
      List result;
      if(length != 0) {
         if(length != 1) {
            List<T> collection = Arrays.asList(array);
            // Copying into an ArrayList gives a list that no longer follows the array and can grow
            // or shrink.
            result = new ArrayList<>(collection);
         } else {
            result = singletonList(array[0]);
         }
      } else {
         result = EmptyList.INSTANCE;
      }

      return result;
   }

   public static final <T> List<T> singletonList(T element) {
      return Collections.singletonList(element);
   }
}
