package com.synefen.event.core;

import java.util.Collection;

/**
 * Serialization contract for objects and collections; JsonProviderImpl implements it with
 * fastjson.
 */
public interface JsonProvider {

    /**
     * get json
     *
     * @param data
     * @return
     */
    String getJson(Object data);

    /**
     * <p>
     * from json to T
     * </p>
     *
     * @param tClass
     * @param json
     * @param <T>
     * @return
     */
    <T> T toObject(Class<T> tClass, String json);

    /**
     * <p>
     * from json to a collection of T
     * </p>
     *
     * @param tClass
     * @param json
     * @param <T>
     * @return
     */
    <T> Collection<T> toCollection(Class<T> tClass, String json);

    /**
     * <p>
     * json格式化
     * </p>
     * @param data
     * @param ignoreEmpty 是否忽略为空的属性字段
     * @return
     */
    String getJson(Object data,boolean ignoreEmpty);
}
