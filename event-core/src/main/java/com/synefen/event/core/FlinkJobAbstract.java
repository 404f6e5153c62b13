/*
 * Template for a job run: execute calls beforeExecute then coreExecute, and afterExecute runs
 * through finally even when either throws; subclasses supply coreExecute and may override the two
 * empty hooks.
 */
package com.synefen.event.core;

import java.io.Serializable;

/**
 * @功能描述: Flink执行入口抽象类
 */
public abstract class FlinkJobAbstract implements Serializable {
    /**
     * 执行Flink任务
     */
    public final void execute() throws Exception {
        try {
            /*
             * 执行业务处理
             */
            beforeExecute();
            coreExecute();
        } finally {
            afterExecute();
        }
    }

    /**
     * 执行前
     */
    protected void beforeExecute() {

    }

    /**
     * 执行后
     */
    protected void afterExecute() {

    }

    /**
     * 执行核心业务
     */
    protected abstract void coreExecute() throws Exception;

}
