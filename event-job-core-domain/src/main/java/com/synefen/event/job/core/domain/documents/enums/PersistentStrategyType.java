/*
 * Lists the three persistence strategies a document can use; the constants carry no fields or
 * behavior.
 */
package com.synefen.event.job.core.domain.documents.enums;

import java.io.Serializable;

public enum PersistentStrategyType implements Serializable {
    /**
     * 不持久化。
     */
    None,

    /**
     * 完全持久化。
     */
    Redis,


    /**
     * 部分持久化：读一点缓存一点。
     */
    Partial_Redis
}
