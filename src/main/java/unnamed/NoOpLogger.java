/*
 * Logger2 implementation that discards every message, shared as one lazily created instance.
 * getInstance is synchronized so concurrent first calls create only one.
 */
package unnamed;

public class NoOpLogger implements Logger2 {
    private static NoOpLogger instance;

    private NoOpLogger() {
    }

    public static synchronized NoOpLogger getInstance() {
        if(instance == null) {
            instance = new NoOpLogger();
        }

        return instance;
    }

    public void log(Logger2.Level level, Class<?> clazz, String s, Throwable throwable) {
    }
}
