/*
 * Makes the threads of ExecutorFactory's pool.
 */
package a0;

import java.util.concurrent.ThreadFactory;

public final class b_2 implements ThreadFactory {
  public final boolean oneShot;

  public b_2(boolean oneShot) {
    this.oneShot = oneShot;
  }

  @Override
  public Thread newThread(Runnable task) {
    return new Thread(task);
  }
}
