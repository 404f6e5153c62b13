/*
 * Job search criteria: a keyword plus the inherited paging, which the tests set with pageIndex
 * from 1 and pageSize.
 */
package com.synefen.event.job.domain.repositories.criterias;

import com.synefen.event.core.CriteriaAbstract;

/**
 * 任务查询条件: 关键字匹配标题、描述与名称
 */
public class JobMetaCriteria extends CriteriaAbstract {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
