// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: why an image did not load.
package io.rong.imageloader.core.assist;

/**
 * Carries only the cause, without UIL's getType.
 */
public class FailReason {
    private final Throwable cause;

    public FailReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
