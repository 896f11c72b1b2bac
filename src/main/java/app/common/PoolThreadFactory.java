/*
 * Makes the threads of ExecutorFactory's pool.
 */
package app.common;

import java.util.concurrent.ThreadFactory;

/**
 * Gives each task a new, unstarted platform thread from the plain Thread constructor; oneShot is
 * only stored as a public field.
 */
public final class PoolThreadFactory implements ThreadFactory {
  public final boolean oneShot;

  public PoolThreadFactory(boolean oneShot) {
    this.oneShot = oneShot;
  }

  @Override
  public Thread newThread(Runnable task) {
    return new Thread(task);
  }
}
