/*
 * Pulls the exception out of a value when that value is a Failure wrapper, and gives Failure value
 * equality, hashing and a text form built from the wrapped exception.
 */
package app.result;

import app.util.text.Strings;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Result<T> implements Serializable {
   /**
    * Any value that is not a Failure, null included, yields null.
    */
   public static final Throwable exceptionOrNull(Object value) {
      Throwable exception;
      if(value instanceof Result.Failure) {
         exception = ((Result.Failure)value).exception;
      } else {
         exception = null;
      }

      return exception;
   }

   public static final class Failure implements Serializable {
      public final Throwable exception;

      public Failure(Throwable exception) {
         this.exception = exception;
      }

      @Override
      public boolean equals(Object other) {
         boolean equal;
         // areEqual compares the two exceptions with equals while tolerating null, so two wrappers
         // holding the same exception are equal.
         if(other instanceof Result.Failure && Intrinsics.areEqual(this.exception, ((Result.Failure)other).exception)) {
            equal = true;
         } else {
            equal = false;
         }

         return equal;
      }

      @Override
      public int hashCode() {
         return this.exception.hashCode();
      }

      @Override
      public String toString() {
         return Strings.newBuilder("Failure(").append(this.exception).append(')').toString();
      }
   }
}
