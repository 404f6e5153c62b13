/*
 * Names of the supported connector kinds, usable as connector values.
 */
package com.synefen.event.core.definitions;

/**
 * 定义连接器
 */

public class ConnectorConstants {

    public static final String KAFKA = "kafka";

    public static final String JDBC = "jdbc";

}
