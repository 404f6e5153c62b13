/*
 * Integration test against a live MariaDB given by DB_URL, DB_USER and DB_PASSWORD, which fall
 * back to a local test database as root. It recreates a table with a composite primary key and
 * reads its metadata through a repository from JdbcMetaRepositoryBuilder. It then checks column
 * order, type names, key order and builder reuse.
 */
package com.synefen.event.core.jdbc;

import com.synefen.event.core.definitions.JdbcConnectorDefinition;
import com.synefen.event.core.exceptions.BadEventException;
import com.synefen.event.core.metas.TableMeta;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class JdbcMetaRepositoryTest {
    private static final String URL = System.getenv().getOrDefault("DB_URL", "jdbc:mariadb://127.0.0.1:3306/test");
    private static final String USER = System.getenv().getOrDefault("DB_USER", "root");
    private static final String PASSWORD = System.getenv().getOrDefault("DB_PASSWORD", "");

    @Test
    void readsColumnsInOrderAndPrimaryKey() throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            // Dropping the table first lets reruns start fresh. The statement and connection close
            // before the repository opens its own connection.
            statement.execute("drop table if exists jdbc_meta_orders");
            statement.execute("create table jdbc_meta_orders (tenant_id int not null, order_no varchar(32) not null,"
                    + " amount decimal(10,2), created datetime, primary key (tenant_id, order_no))");
        }
        JdbcConnectorDefinition definition = new JdbcConnectorDefinition();
        definition.setUrl(URL);
        definition.setUsername(USER);
        definition.setPassword(PASSWORD);
        definition.setTableName("jdbc_meta_orders");

        JdbcMetaRepository repository = JdbcMetaRepositoryBuilder.build(definition);
        TableMeta tableMeta = repository.get(definition);

        assertEquals("jdbc_meta_orders", tableMeta.getName());
        // Columns keep declaration order and report bare upper-case type names, so varchar(32)
        // reads as VARCHAR and decimal(10,2) as DECIMAL.
        assertEquals(List.of(Map.entry("tenant_id", "INT"), Map.entry("order_no", "VARCHAR"),
                Map.entry("amount", "DECIMAL"), Map.entry("created", "DATETIME")), List.copyOf(tableMeta.getColumns().entrySet()));
        // Key columns come back in key order, with tenant_id before order_no.
        assertEquals(List.of("tenant_id", "order_no"), tableMeta.getPrimaryKeys());
        // Building again with the same definition returns the same repository instance.
        assertSame(repository, JdbcMetaRepositoryBuilder.build(definition));
        // A null definition fails with BadEventException, not with a NullPointerException.
        assertThrows(BadEventException.class, () -> JdbcMetaRepositoryBuilder.build(null));
    }
}
