/*
 * Lombok-generated holder of a table name, its columns in declaration order mapped to SQL type
 * names, and its primary key columns. Both collections start empty rather than null.
 */
package com.synefen.event.core.metas;

import lombok.Data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表的元数据
 */
@Data
public class TableMeta {
    private String name;
    /**
     * 列名与SQL类型名, 按表中的顺序
     */
    private Map<String, String> columns = new LinkedHashMap<>();
    /**
     * 主键列名
     */
    private List<String> primaryKeys = new ArrayList<>();
}
