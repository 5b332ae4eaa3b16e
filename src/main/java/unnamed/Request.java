/*
 * Holds one built HTTP request and its result type; RequestManager stores the live Call while
 * sending, and canceled silences later callbacks.
 */
package unnamed;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * One call of an API method, made by RequestManager; T is the result the response is parsed into.
 */
public class Request<T> {
    final okhttp3.Request httpRequest;
    final Type resultType;
    /**
     * Set by RequestManager.execute; volatile so a cancel on another thread sees it.
     */
    volatile Call call;
    /**
     * Read on the main thread before every callback and by execute before sending.
     */
    volatile boolean canceled;

    Request(okhttp3.Request httpRequest, Type resultType) {
        this.httpRequest = httpRequest;
        this.resultType = resultType;
    }

    public void cancel() {
        canceled = true;
        // If no Call exists yet, the flag alone makes execute cancel the call it creates.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public String toString() {
        return httpRequest.method() + " " + httpRequest.url();
    }
}
