/*
 * Base for table definitions whose subclasses return their complete SQL from getSql.
 */
package com.synefen.event.core.definitions;

public abstract class TableDefinitionAbstract extends FlinkDefinitionAbstract {

    /**
     * 获取实现类的统一SQL方法
     *
     * @return java.lang.String
     */
    public abstract String getSql();

}
