/*
 * JDBC connection settings whose Lombok-generated getters feed two derived strings: the
 * comma-separated option list for a table's WITH clause, and a key built from url and user.
 */
package com.synefen.event.core.definitions;

import lombok.Data;

@Data
public class JdbcConnectorDefinition extends ConnectorDefinitionAbstract {
    private String url;
    private String username;
    private String password;
    private String driverClassName;
    private String tableName;

    @Override
    public String getConnector() {
        return ConnectorConstants.JDBC;
    }

    /**
     * Options come in a fixed order (connector, url, table-name, username, password, driver), and
     * each value is put between quotes as given, so an empty password yields 'password' = ''.
     */
    public String getJdbcDefinitionMeta() {
        return String.format("'connector' = '%s','url' = '%s','table-name' = '%s','username' = '%s','password' = '%s','driver' = '%s'",
                getConnector(), getUrl(), getTableName(), getUsername(), getPassword(), getDriverClassName());
    }

    /**
     * 数据库连接的唯一键: 同一url与用户共用一个连接池
     */
    public String getUniqueKey() {
        // For url u and user root this gives u|root, because password and table name are not part
        // of the key.
        return String.format("%s|%s", getUrl(), getUsername());
    }
}
