/*
 * Implements JsonProvider on fastjson: serialization goes through JSON.toJSONString, and parsing
 * through parseObject or parseArray. A parse failure is logged together with the input text and
 * then rethrown.
 */
package com.synefen.event.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.Serializable;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonProviderImpl implements JsonProvider,Serializable {
    private static final Logger logger = LoggerFactory.getLogger(JsonProviderImpl.class);

    @Override
    public String getJson(Object data) {
        return JSON.toJSONString(data);
    }

    @Override
    public <T> T toObject(Class<T> tClass, String json) {
        try {
            return JSON.parseObject(json, tClass);
        } catch (Exception ex) {
            logger.error("failed to toObject:{}", json, ex);
            // Rethrown unchanged so callers still see the parse error; the log line holds the full
            // JSON text.
            throw ex;
        }
    }

    @Override
    public <T> Collection<T> toCollection(Class<T> tClass, String json) {
        try {
            return JSON.parseArray(json, tClass);
        } catch (Exception ex) {
            logger.error("failed to toCollection:{}", json, ex);
            throw ex;
        }
    }

    @Override
    public String getJson(Object data, boolean ignoreEmpty) {
        // Null data gives null, not a JSON text.
        if (data == null) {
            return null;
        }
        // With ignoreEmpty, properties whose value is null are left out; otherwise
        // WriteMapNullValue keeps them in the output.
        String result = ignoreEmpty ? JSON.toJSONString(data) : JSON.toJSONString(data, SerializerFeature.WriteMapNullValue);
        if (result == null) {
            return result;
        }
        // Turns a quoted "null" string value into JSON null, e.g. {"a":"null"} becomes {"a":null};
        // this also applies to real string values equal to "null".
        return result.replace(":\"null\"", ":null");
    }
}
