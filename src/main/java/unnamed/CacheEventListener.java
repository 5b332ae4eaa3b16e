/*
 * Callback contract for cache activity, with one method per cache event that each receive a
 * CacheEvent except onCleared, and an enum listing the reasons an entry can be evicted.
 */
package unnamed;

import com.facebook.cache.common.CacheEvent;

public interface CacheEventListener {
    void onHit(CacheEvent cacheEvent);

    void onMiss(CacheEvent cacheEvent);

    void onWriteFailure(CacheEvent cacheEvent);

    void onReadFailure(CacheEvent cacheEvent);

    void onEvicted(CacheEvent cacheEvent);

    void onExpired(CacheEvent cacheEvent);

    void onCleared();

    void onPut(CacheEvent cacheEvent);

    public static enum EvictionReason {
        CACHE_FULL,
        CONTENT_STALE,
        USER_FORCED,
        CACHE_MANAGER_TRIMMED;

        private EvictionReason() {
        }
    }
}
