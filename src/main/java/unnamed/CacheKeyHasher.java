/*
 * Turns cache keys into Base64 SHA-1 strings of their UTF-8 encoded URI string, splitting a
 * MultiCacheKey into its member keys. hashAll returns one hash per member, or a one-element list
 * for a plain key. hashFirst hashes only the first member. Both wrap the checked encoding
 * exception in a RuntimeException.
 */
package unnamed;

import com.facebook.common.util.SecureHashUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class CacheKeyHasher {
    public CacheKeyHasher() {
    }

    public static List<String> hashAll(CacheKey cacheKey) {
        try {
            List<String> hashes;
            if(cacheKey instanceof MultiCacheKey) {
                List<CacheKey> keys = ((MultiCacheKey)cacheKey).getKeys();
                // Sized to the member count so each member adds exactly one hash, in member order.
                hashes = new ArrayList(keys.size());

                for(int i = 0; i < keys.size(); ++i) {
                    hashes.add(hash(keys.get(i)));
                }
            } else {
                hashes = new ArrayList(1);
                hashes.add(hash(cacheKey));
            }

            return hashes;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String hashFirst(CacheKey cacheKey) {
        try {
            if(cacheKey instanceof MultiCacheKey) {
                MultiCacheKey multiCacheKey = (MultiCacheKey)cacheKey;
                // An empty member list makes get(0) throw IndexOutOfBoundsException.
                return hash(multiCacheKey.getKeys().get(0));
            } else {
                return hash(cacheKey);
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static String hash(CacheKey cacheKey) throws UnsupportedEncodingException {
        // Every key is hashed this way, so equal URI strings always give equal hashes.
        return SecureHashUtil.makeSHA1HashBase64(cacheKey.getUriString().getBytes("UTF-8"));
    }

}
