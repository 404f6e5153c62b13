/*
 * Exception for misuse of the data-access helpers, built on IllegalArgumentEventException. Its
 * three constructors pass a message, a message with a cause, or only a cause straight to the
 * parent.
 */
package com.synefen.event.core.jdbc.springutils;

import com.synefen.event.core.exceptions.IllegalArgumentEventException;

/**
 * 描述了一些数据访问APIusage,例如调用顺序不正确或尝试使用不允许的参数。
 */
public class InvalidDataAccessApiUsageException extends IllegalArgumentEventException {
    /**
     * 创建一个新的InvalidDataAccessApiUsageException
     *
     * @param message 详细信息
     */
    public InvalidDataAccessApiUsageException(String message) {
        super(message);
    }

    /**
     * 创建一个新的InvalidDataAccessApiUsageException
     *
     * @param message 详细信息
     * @param ex      根本原因
     */
    public InvalidDataAccessApiUsageException(String message, Exception ex) {
        super(message, ex);
    }

    public InvalidDataAccessApiUsageException(Exception ex) {
        super(ex);
    }
}
