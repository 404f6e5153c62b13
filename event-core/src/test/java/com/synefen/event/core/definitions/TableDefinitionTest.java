/*
 * Checks that table definitions refuse to render SQL until both a connector and the CREATE
 * statement are set. Once both are set, the connector's options are appended as a WITH clause.
 */
package com.synefen.event.core.definitions;

import com.synefen.event.core.metas.TableMeta;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TableDefinitionTest {

    @Test
    void kafkaTableSql() {
        KafkaTableDefinition table = new KafkaTableDefinition();
        // With neither a connector nor a statement set, getSql throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, table::getSql);
        KafkaTopicConnectorDefinition connector = new KafkaTopicConnectorDefinition();
        connector.setBootstrapServer("localhost:9092");
        connector.setTopic("sync.orders");
        connector.setConsumerGroupId("group1");
        table.setSourceConnector(connector);
        // A connector alone is still not enough, because the definition SQL is required too.
        assertThrows(IllegalArgumentException.class, table::getSql);
        table.setDefinitionSql("CREATE TABLE orders (id INT)");
        // Beyond the three values set above, the Kafka options are fixed: group-offsets startup,
        // earliest reset and debezium-json format.
        assertEquals("CREATE TABLE orders (id INT) WITH ('connector' = 'kafka','properties.group.id'='group1',"
                + "'topic' = 'sync.orders','properties.bootstrap.servers' = 'localhost:9092',"
                + "'scan.startup.mode' = 'group-offsets','properties.auto.offset.reset' = 'earliest','format'='debezium-json')", table.getSql());
    }

    @Test
    void jdbcTableSqlAndBuild() {
        JdbcTableDefinition table = new JdbcTableDefinition();
        assertThrows(IllegalArgumentException.class, table::getSql);
        // build needs a connector but, as the two later calls show, it does not need the
        // definition SQL.
        assertThrows(IllegalArgumentException.class, () -> table.build(new TableMeta()));
        JdbcConnectorDefinition connector = new JdbcConnectorDefinition();
        connector.setUrl("jdbc:mariadb://localhost:3306/test");
        connector.setTableName("orders");
        connector.setUsername("root");
        connector.setPassword("");
        connector.setDriverClassName("org.mariadb.jdbc.Driver");
        table.setConnector(connector);
        assertThrows(IllegalArgumentException.class, table::getSql);
        table.build(new TableMeta());
        table.setDefinitionSql("CREATE TABLE orders (id INT)");
        table.build(new TableMeta());
        // The WITH body is exactly the text from the connector's getJdbcDefinitionMeta, including
        // the empty password rendered as ''.
        assertEquals("CREATE TABLE orders (id INT) WITH ('connector' = 'jdbc','url' = 'jdbc:mariadb://localhost:3306/test',"
                + "'table-name' = 'orders','username' = 'root','password' = '','driver' = 'org.mariadb.jdbc.Driver')", table.getSql());
    }
}
