/*
 * Immutable, serializable Redis host and port. JedisPoolFactory keys its pools by host:port, so
 * configs with equal values share one pool.
 */
package com.synefen.event.job.core.domain.dtos;

import java.io.Serializable;

public class RedisConfig implements Serializable {
    private final String host;
    private final int port;

    public RedisConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static RedisConfig create(String host, int port) {
        return new RedisConfig(host, port);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
