/*
 * Generic request listener: a request reports waiting, sending, a possibly null response, a
 * failure or lack of network through these callbacks.
 */
package unnamed;

import android.support.annotation.Nullable;

public interface ApiCallback<T> {
	void onWaiting(Request<T> call);

	void onRequest(Request<T> call);

	void onResponse(Request<T> call, @Nullable T response);

	void onFailure(Request<T> call, Throwable t);

	void onNoNetwork(Request<T> call);
}
