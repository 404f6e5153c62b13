package com.synefen.event.job.core.domain;

import com.synefen.event.job.core.domain.dtos.RedisConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * One pool per host and port; closing a Jedis from here gives it back to its pool.
 */
public class JedisPoolFactory {
    private static final Map<String, JedisPool> pools = new ConcurrentHashMap<>();

    public static Jedis getNewJedisResource(RedisConfig config) {
        return pools.computeIfAbsent(String.format("%s:%s", config.getHost(), config.getPort()),
                key -> new JedisPool(config.getHost(), config.getPort())).getResource();
    }
}
