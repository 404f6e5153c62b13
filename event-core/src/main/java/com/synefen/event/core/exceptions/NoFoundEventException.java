/*
 * Unchecked not-found exception, created with or without a message. Without one, getMessage
 * returns null.
 */
package com.synefen.event.core.exceptions;

public class NoFoundEventException extends RuntimeException {
    public NoFoundEventException() {
        super();
    }

    public NoFoundEventException(String message) {
        super(message);
    }
}
