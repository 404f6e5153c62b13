package com.synefen.event.core.definitions;

import java.io.Serializable;

/**
 * Flink组件定义的基类
 * 例如连接Flink与外部数据的连接器的定义
 */

public abstract class FlinkDefinitionAbstract implements Serializable {
}
