/*
 * Unchecked exception built from a message, a message with a cause, or a cause alone. It extends
 * RuntimeException, so catching java.lang.IllegalArgumentException does not catch it.
 */
package com.synefen.event.core.exceptions;

public class IllegalArgumentEventException extends RuntimeException {
    public IllegalArgumentEventException(String message) {
        super(message);
    }

    public IllegalArgumentEventException(String message, Exception ex) {
        super(message, ex);
    }

    public IllegalArgumentEventException(Exception ex) {
        super(ex);
    }
}
