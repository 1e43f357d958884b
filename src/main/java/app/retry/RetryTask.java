/*
 * Background body for Retry: it wraps the stored action, or passes null when there is none so that
 * retry returns at once, then retries up to count times.
 */
package app.retry;

import kotlin.jvm.functions.Function0;

final class RetryTask implements Runnable {
   final Function0 action;
   final int count;

   RetryTask(Function0 action, int count) {
      this.action = action;
      this.count = count;
   }

   @Override
   public final void run() {
      Runnable runnable = this.action != null ? new ActionRunnable(this.action) : null;
      Retry.retry(Retry.instance, runnable, this.count);
   }
}
