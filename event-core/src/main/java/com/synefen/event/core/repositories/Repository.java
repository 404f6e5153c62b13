/*
 * Generic store of entities E keyed by K: create, update, delete by key and get by key.
 */
package com.synefen.event.core.repositories;

/**
 * 仓储接口
 */
public interface Repository<K, E> {
    void create(E entity);

    void update(E entity);

    void delete(K id);

    E getById(K id);
}
