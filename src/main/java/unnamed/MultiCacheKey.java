/*
 * Composite cache key that groups several keys. It matches a Uri if any member does, uses the
 * first member's URI string as its own, and bases equality and hashing on the member list, so
 * order matters.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public class MultiCacheKey implements CacheKey {
    List<CacheKey> keys;

    public MultiCacheKey() {
    }

    public List<CacheKey> getKeys() {
        return this.keys;
    }

    public String toString() {
        return "MultiCacheKey:" + this.keys.toString();
    }

    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(o instanceof MultiCacheKey) {
            MultiCacheKey other = (MultiCacheKey)o;
            return this.keys.equals(other.keys);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.keys.hashCode();
    }

    public boolean containsUri(Uri uri) {
        // Stops at the first matching member; an empty list returns false.
        for(int i = 0; i < this.keys.size(); ++i) {
            if(this.keys.get(i).containsUri(uri)) {
                return true;
            }
        }

        return false;
    }

    public String getUriString() {
        // An empty list throws here, since there is no first key.
        return (this.keys.get(0)).getUriString();
    }
}
