/*
 * Runs up to maxCount jobs from the queue, in FIFO order, on the current thread. It stops early
 * once poll finds the queue empty, and a maxCount of zero or less runs nothing.
 */
package unnamed;

import com.tencent.bugly.proguard.u;

import java.util.concurrent.LinkedBlockingQueue;

public final class QueueDrainTask implements Runnable {

    private int maxCount;
    private LinkedBlockingQueue queue;

    public QueueDrainTask(u owner, int maxCount, LinkedBlockingQueue queue) {
        this.maxCount = maxCount;
        this.queue = queue;
    }

    @Override
    public final void run() {
        for (int i = 0; i < maxCount; ++i) {
            Runnable job = (Runnable) this.queue.poll();
            if (job == null) {
                break;
            }
            job.run();
        }
    }
}
