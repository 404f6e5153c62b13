/*
 * Contract for turning named-parameter SQL into a ParseSqlParameter.
 */
package com.synefen.event.core.jdbc;

import java.io.Serializable;

public interface JdbcNameParameterSqlParser extends Serializable {
    ParseSqlParameter parse(String sql);
}
