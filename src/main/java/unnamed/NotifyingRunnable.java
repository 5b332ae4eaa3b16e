/*
 * Runs the wrapped task and then calls u.b on the owner while holding the lock from u.a. If the
 * task throws, u.b is never called.
 */
package unnamed;

import com.tencent.bugly.proguard.u;

public final class NotifyingRunnable implements Runnable {

    private u owner;
    private Runnable task;

    public NotifyingRunnable(u owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
        synchronized (u.a(this.owner)) {
            u.b(this.owner);
        }
    }
}
