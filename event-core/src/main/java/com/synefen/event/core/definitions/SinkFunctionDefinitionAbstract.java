/*
 * Empty serializable base for sink function definitions.
 */
package com.synefen.event.core.definitions;

public abstract class SinkFunctionDefinitionAbstract extends FlinkDefinitionAbstract {

}
