/*
 * Wraps a Spring ParsedSql together with its PreparedStatementCreatorFactory. It exposes the
 * parsed parameter names, their positions and their count by reading ParsedSql's private fields
 * through reflection. Each value is read on the first request and then kept in an
 * underscore-prefixed field, so later calls skip reflection.
 */
package com.synefen.event.core.jdbc;

import com.synefen.event.core.exceptions.BadEventException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementCreatorFactory;
import org.springframework.jdbc.core.namedparam.ParsedSql;

public class ParseSqlParameter implements Serializable {

    private final ParsedSql parsedSql;

    private final PreparedStatementCreatorFactory pscf;

    /**
     * Lazily filled caches; null means the value has not been read yet.
     */
    private List<String> _parameterNames;
    private List<int[]> _parameterIndexes;
    private Integer _totalParameterCount;

    public ParseSqlParameter(ParsedSql parsedSql, PreparedStatementCreatorFactory pscf) {
        this.parsedSql = parsedSql;
        this.pscf = pscf;
    }

    public static ParseSqlParameter create(ParsedSql parsedSql, PreparedStatementCreatorFactory pscf) {
        return new ParseSqlParameter(parsedSql, pscf);
    }

    //region 获取 ParsedSql 的属性


    /**
     * Return the parameter names.
     */
    public List<String> getParameterNames() {
        if (_parameterNames == null) {
            // Depends on ParsedSql declaring a field with exactly this name. If the name differs,
            // getFieldValue throws BadEventException.
            _parameterNames = (List<String>) getFieldValue(getParsedSql(), "parameterNames");
        }
        return _parameterNames;
    }

    /**
     * Return the parameter indexes.
     */
    public List<int[]> getParameterIndexes() {
        if (_parameterIndexes == null) {
            _parameterIndexes = (List<int[]>) getFieldValue(getParsedSql(), "parameterIndexes");
        }
        return _parameterIndexes;
    }

    /**
     * Return the count of named parameters that have been discovered.
     */
    private Integer getTotalParameterCount() {
        if (_totalParameterCount == null) {
            // If parsedSql is null, getFieldValue returns null and this unboxing cast throws
            // NullPointerException instead of caching a value.
            _totalParameterCount = (int) getFieldValue(getParsedSql(), "totalParameterCount");
        }
        return _totalParameterCount;
    }

    /**
     * Returns null for a null target and wraps any reflection failure, such as a missing field, in
     * BadEventException. getDeclaredField searches only the target's exact class, not its
     * superclasses.
     */
    private Object getFieldValue(Object value, String fieldName) {
        if (value == null) {
            return null;
        }

        try {
            var field = value.getClass().getDeclaredField(fieldName);
            if (field == null) {
                return null;
            }
            // Required because the ParsedSql fields being read are private.
            field.setAccessible(true);
            return field.get(value);
        } catch (Exception ex) {
            throw new BadEventException(ex);
        }
    }
    //endregion

    public ParsedSql getParsedSql() {
        return parsedSql;
    }

    public PreparedStatementCreatorFactory getPscf() {
        return pscf;
    }

    private List<String> get_parameterNames() {
        return _parameterNames;
    }

    private List<int[]> get_parameterIndexes() {
        return _parameterIndexes;
    }

    private Integer get_totalParameterCount() {
        return _totalParameterCount;
    }
}
