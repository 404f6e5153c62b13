/*
 * Lazily creates one shared CacheProvider from the first RedisConfig it receives and hands it out.
 */
package com.synefen.event.job.core.domain;

import com.synefen.event.job.core.domain.dtos.RedisConfig;
import com.synefen.event.job.core.domain.impls.CacheProviderImpl;

public class BeanFactory {
    private static CacheProvider cacheProvider;

    public static synchronized CacheProvider getCacheProvider(RedisConfig config) {
        // Later calls ignore their config and return the first instance.
        if (cacheProvider == null) {
            cacheProvider = new CacheProviderImpl(config);
        }
        return cacheProvider;
    }
}
