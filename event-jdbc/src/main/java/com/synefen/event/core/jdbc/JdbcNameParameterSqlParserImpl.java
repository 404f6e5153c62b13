/*
 * Parses SQL written with Spring named parameters into a ParseSqlParameter that holds both the
 * parsed form and a PreparedStatementCreatorFactory for the rewritten SQL. Parsed statements go
 * into a size-bounded, access-ordered cache that all calls on one instance share, so a repeated
 * SQL string is parsed only once while it stays cached.
 */
package com.synefen.event.core.jdbc;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.PreparedStatementCreatorFactory;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterUtils;
import org.springframework.jdbc.core.namedparam.ParsedSql;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class JdbcNameParameterSqlParserImpl implements JdbcNameParameterSqlParser {

    public static final int DEFAULT_CACHE_LIMIT = 256;

    private volatile int cacheLimit = DEFAULT_CACHE_LIMIT;

    public int getCacheLimit() {
        return cacheLimit;
    }

    /**
     * With access order on (third constructor argument true) and removeEldestEntry, this is an LRU
     * cache. At the default limit of 256, adding a 257th distinct SQL string drops the least
     * recently used one. LinkedHashMap is not thread-safe, so getParsedSql locks it.
     */
    private final Map<String, ParsedSql> parsedSqlCache =
            new LinkedHashMap<>(DEFAULT_CACHE_LIMIT, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, ParsedSql> eldest) {
                    return size() > getCacheLimit();
                }
            };

    @Override
    public ParseSqlParameter parse(String sql) {
        ParsedSql parsedSql = getParsedSql(sql);

        // No values are known at parse time, so the source is empty. Without values, collection
        // expansion cannot happen, and each named parameter becomes a single ? placeholder.
        PreparedStatementCreatorFactory pscf = getPreparedStatementCreatorFactory(parsedSql,
                new MapSqlParameterSource());
        return ParseSqlParameter.create(parsedSql, pscf);
    }

    private ParsedSql getParsedSql(String sql) {
        // A limit of zero or less turns caching off and parses on every call. With the default of
        // 256, this branch is never taken.
        if (getCacheLimit() <= 0) {
            return NamedParameterUtils.parseSqlStatement(sql);
        }
        synchronized (this.parsedSqlCache) {
            return this.parsedSqlCache.computeIfAbsent(sql, NamedParameterUtils::parseSqlStatement);
        }
    }

    /**
     * Protected so that a subclass can change how the factory is built from the parsed SQL.
     */
    protected PreparedStatementCreatorFactory getPreparedStatementCreatorFactory(
            ParsedSql parsedSql, SqlParameterSource paramSource) {

        String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
        List<SqlParameter> declaredParameters = NamedParameterUtils.buildSqlParameterList(parsedSql, paramSource);
        return new PreparedStatementCreatorFactory(sqlToUse, declaredParameters);
    }
}
