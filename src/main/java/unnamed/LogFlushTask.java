/*
 * Holding the lock from y.b(), writes out the pending text from y.e() or replaces it with this
 * line, and first creates or resets the object from y.c() when needed.
 */
package unnamed;

import com.tencent.bugly.proguard.y;

public final class LogFlushTask implements Runnable {

    private String line;

    public LogFlushTask(String line) {
        this.line = line;
    }

    @Override
    public final void run() {
        synchronized (y.b()) {
            try {
                if (y.c() == null) {
                    y.a(new y.a(y.d()));
                } else if (y.a.a(y.c()) == null || y.a.a(y.c()).length() + y.e().length() > y.a.b(y.c())) {
                    y.a.c(y.c());
                }

                if (y.a.d(y.c())) {
                    y.c().a(y.e().toString());
                    y.e().setLength(0);
                } else {
                    y.e().setLength(0);
                    y.e().append(this.line);
                }
                y.a(false);
            } catch (Throwable th) {
            }
        }
    }
}
