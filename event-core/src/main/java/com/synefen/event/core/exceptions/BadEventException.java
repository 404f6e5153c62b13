/*
 * Unchecked exception for a bad event, built from a message or wrapping another exception as its
 * cause.
 */
package com.synefen.event.core.exceptions;

public class BadEventException extends RuntimeException {
    public BadEventException(String message) {
        super(message);
    }

    public BadEventException(Exception ex) {
        super(ex);
    }
}
