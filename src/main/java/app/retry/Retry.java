/*
 * Runs an action on the calling thread and, if it throws, starts a background thread that reruns
 * it up to a given number of times, logging each attempt.
 */
package app.retry;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class Retry {
   public static final Retry instance;
   private static final String tag;

   static {
      instance = new Retry();
      tag = Retry.class.getSimpleName();
   }

   private Retry() {
   }

   public static final void retry(Retry receiver, Runnable runnable, int remaining) {
      if(runnable != null) {
         int attempt = 1;

         // A remaining count of zero or less runs nothing; a success sets it to zero to leave the
         // loop, so with 3, one failure followed by a success makes two calls.
         while(remaining > 0) {
            try {
               Log.d(tag, "Attempt " + attempt);
               runnable.run();
               remaining = 0;
            } catch (Exception failure) {
               Log.w(tag, "Attempt " + attempt + " fail!");
               ++attempt;
               --remaining;

               // wait before the next attempt
               try {
                  // This two-second pause follows every failure, the last one included.
                  Thread.sleep(2000L);
               } catch (InterruptedException interrupted) {
                  interrupted.printStackTrace();
               }
            }
         }

      }
   }

   public final void runOnUiThreadOrRetry(Function0<Unit> action, int attempts) {
      try {
         (new ActionRunnable(action)).run();
      } catch (Exception failure) {
         Log.d(tag, "Attempt in UI thread fail!");
         (new Thread((new RetryTask(action, attempts)))).start();
      }

   }
}
