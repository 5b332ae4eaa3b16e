/*
 * Hands tasks to one process-wide pool so callers don't block.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread on one shared pool.
 */
public class BackgroundTasks {
    /**
     * Creates threads on demand, reuses idle ones and has no upper bound.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
