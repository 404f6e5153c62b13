/*
 * Immutable holder for one page of query results: the records on the page, the page size that was
 * asked for, and the count of all matching rows, which can be larger than the number of records
 * held here.
 */
package com.synefen.event.core;

import java.util.Collection;

/**
 * 分页结果: 本页记录, 页码大小与全部匹配的总数
 */
public class EntityCollection<T> {
    private final Collection<T> records;
    private final int pageSize;
    private final long total;

    public EntityCollection(Collection<T> records, int pageSize, long total) {
        // The collection is kept by reference and not copied, so later changes made by the caller
        // show through getRecords.
        this.records = records;
        this.pageSize = pageSize;
        this.total = total;
    }

    public static <T> EntityCollection<T> create(Collection<T> records, int pageSize, long total) {
        return new EntityCollection<>(records, pageSize, total);
    }

    public Collection<T> getRecords() {
        return records;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTotal() {
        return total;
    }
}
