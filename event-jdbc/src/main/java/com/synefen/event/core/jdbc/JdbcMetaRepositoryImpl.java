/*
 * Builds a TableMeta from JDBC database metadata, holding a table's column names with their type
 * names and its primary-key columns. Each get call borrows one connection from the data source. It
 * looks the table up in that connection's current catalog and schema, and closes the connection
 * before returning. Any SQLException is rethrown as BadEventException.
 */
package com.synefen.event.core.jdbc;

import com.synefen.event.core.definitions.JdbcConnectorDefinition;
import com.synefen.event.core.exceptions.BadEventException;
import com.synefen.event.core.metas.TableMeta;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

/**
 * JdbcMetaRepositoryBuilder creates one of these per unique key and passes it a Hikari-pooled
 * DataSource.
 */
public class JdbcMetaRepositoryImpl implements JdbcMetaRepository {
    private final DataSource dataSource;

    public JdbcMetaRepositoryImpl(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public TableMeta get(JdbcConnectorDefinition definition) {
        TableMeta tableMeta = new TableMeta();
        tableMeta.setName(definition.getTableName());
        try (Connection connection = this.dataSource.getConnection()) {
            DatabaseMetaData metaData = connection.getMetaData();
            // A null column pattern asks for every column of the table.
            try (ResultSet columns = metaData.getColumns(connection.getCatalog(), connection.getSchema(), definition.getTableName(), null)) {
                while (columns.next()) {
                    // If a column name comes back twice, the later type name overwrites the
                    // earlier one.
                    tableMeta.getColumns().put(columns.getString("COLUMN_NAME"), columns.getString("TYPE_NAME"));
                }
            }
            // 主键列按KEY_SEQ排序
            Map<Short, String> primaryKeys = new TreeMap<>();
            try (ResultSet keys = metaData.getPrimaryKeys(connection.getCatalog(), connection.getSchema(), definition.getTableName())) {
                while (keys.next()) {
                    primaryKeys.put(keys.getShort("KEY_SEQ"), keys.getString("COLUMN_NAME"));
                }
            }
            // For example, KEY_SEQ 2 for tenant_id and KEY_SEQ 1 for id yields id then tenant_id.
            // A table without a primary key adds nothing.
            tableMeta.getPrimaryKeys().addAll(primaryKeys.values());
        } catch (SQLException ex) {
            throw new BadEventException(ex);
        }
        return tableMeta;
    }
}
