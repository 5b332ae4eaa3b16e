/*
 * Cache key contract: a URI string used for hashing, plus a Uri membership test.
 */
package unnamed;

import android.net.Uri;

public interface CacheKey {
    String getUriString();

    boolean containsUri(Uri uri);
}
