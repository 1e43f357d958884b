/*
 * Adapts a no-argument function to Runnable so that it can be run directly or by a Thread.
 */
package app.retry;

import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable {
   private final Function0 action;

   public ActionRunnable(Function0 action) {
      this.action = action;
   }

   @Override
   public final void run() {
      this.action.invoke();
   }
}
