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
      Retry retry = Retry.instance;
      Function0 currentAction = this.action;
      // A null action gives a null runnable, which Retry.retry skips without running anything.
      Runnable runnable = currentAction != null ? new ActionRunnable(currentAction) : null;
      int count = this.count;
      Retry.retry(retry, runnable, count);
   }
}
