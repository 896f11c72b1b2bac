/*
 * Creates a fixed thread pool whose size follows the CPU count within set limits, with its threads
 * supplied by a PoolThreadFactory built from oneShot.
 */
package app.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Factory de pool de threads. */
public abstract class ExecutorFactory {

  /** Pool fixe de max(2, min(CPU - 1, 4)) threads. */
  public static final ExecutorService createBoundedExecutor(boolean oneShot) {
    PoolThreadFactory threadFactory = new PoolThreadFactory(oneShot);
    // With 8 CPUs this gives min(7, 4) = 4 workers. With 2 CPUs it gives min(1, 4) = 1, which is
    // raised to 2.
    int workers = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
    return Executors.newFixedThreadPool(workers, threadFactory);
  }

}
