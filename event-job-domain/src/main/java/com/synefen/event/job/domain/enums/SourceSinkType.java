/*
 * Two-value enum that tells a source side from a sink side.
 */
package com.synefen.event.job.domain.enums;

public enum SourceSinkType {
    /**
     * 来源
     */
    Source,
    /**
     * 目标
     */
    Sink

}
