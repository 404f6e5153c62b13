package com.synefen.event.job.domain.enums;

/**
 * 任务类型, 按序号存于 flink_jobs.job_type
 */
public enum JobType {
    /**
     * Kafka 到 Jdbc
     */
    Kafka2Jdbc
}
