/*
 * Process-wide singleton that installs itself as the default uncaught-exception handler. init must
 * run first: it records the app id and the handler that was installed before. Each crash is then
 * logged with the thread name and stack trace before being forwarded to that earlier handler.
 */
package unnamed;

import android.content.Context;

/**
 * Crash reporting that sends nothing off this machine: uncaught exceptions are logged through Logger
 * and then passed on to the previous handler.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final CrashReporter instance = new CrashReporter();
    /**
     * Null when no default handler existed at init; in that case a crash is only logged.
     */
    private Thread.UncaughtExceptionHandler previous;
    private String appId;

    public static CrashReporter getInstance() {
        return instance;
    }

    public void init(Context context, String appId, boolean debug) {
        this.appId = appId;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        Logger.info("CrashReporter", "init " + appId + " in " + context.getPackageName() + (debug ? " (debug)" : ""));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.warn("CrashReporter", appId + " crash in " + t.getName() + ": " + android.util.Log.getStackTraceString(e));
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
