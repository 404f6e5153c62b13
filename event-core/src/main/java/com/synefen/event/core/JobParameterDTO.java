/*
 * Two optional string parameters, with getters, setters, equals, hashCode and toString generated
 * by Lombok @Data.
 */
package com.synefen.event.core;

import lombok.Data;

/**
 * 任务参数JSON的字段
 */
@Data
public class JobParameterDTO {
    private String param1;
    private String param2;
}
