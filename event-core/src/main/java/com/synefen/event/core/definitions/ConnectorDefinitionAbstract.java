/*
 * Definition base that requires each subclass to report its connector name.
 */
package com.synefen.event.core.definitions;

/**
 * 连接器抽象类
 */

public abstract class ConnectorDefinitionAbstract extends FlinkDefinitionAbstract{

    public abstract String getConnector();

}
