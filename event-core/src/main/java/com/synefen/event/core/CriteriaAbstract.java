/*
 * Base for query criteria that carries paging settings, with equality, hashing and text built only
 * from pageSize and pageIndex.
 */
package com.synefen.event.core;

/**
 * @功能描述 Criteria抽象类
 */
public abstract class CriteriaAbstract {
    /**
     * 页码大小
     */
    private int pageSize;

    /**
     * 页码
     */
    private int pageIndex;

    public int getPageSize() {
        return this.pageSize;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CriteriaAbstract)) return false;
        final CriteriaAbstract other = (CriteriaAbstract) o;
        // The canEqual check runs on the other object, so a subclass that overrides canEqual can
        // refuse plain instances and keep equals symmetric both ways.
        if (!other.canEqual(this)) return false;
        if (this.getPageSize() != other.getPageSize()) return false;
        if (this.getPageIndex() != other.getPageIndex()) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CriteriaAbstract;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Example: pageSize 10 and pageIndex 2 give (1*59+10)*59+2 = 4073.
        result = result * PRIME + this.getPageSize();
        result = result * PRIME + this.getPageIndex();
        return result;
    }

    public String toString() {
        return "CriteriaAbstract(pageSize=" + this.getPageSize() + ", pageIndex=" + this.getPageIndex() + ")";
    }
}
