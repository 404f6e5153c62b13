/*
 * Serializable strategy that reports its PersistentStrategyType, whether it matches, and the SQL
 * it fetches with.
 */
package com.synefen.event.job.core.domain.documents;

import com.synefen.event.job.core.domain.documents.enums.PersistentStrategyType;

import java.io.Serializable;

public interface PersistentStrategy extends Serializable {
    PersistentStrategyType getStrategyType();

    boolean isMatched();

    String getFetchSql();
}
