/*
 * Carries two string arguments for a job entry point; create fills both through the
 * Lombok-generated setters.
 */
package com.synefen.event.core;

import lombok.Data;

/**
 * @功能描述 任务执行入口参数
 */
@Data
public class JobExecutorParam {
    private String param1;
    private String param2;

    public static JobExecutorParam create(String param1, String param2) {
        final JobExecutorParam param = new JobExecutorParam();
        param.setParam1(param1);
        param.setParam2(param2);
        return param;
    }
}
