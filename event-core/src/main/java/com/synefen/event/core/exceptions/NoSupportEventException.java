/*
 * Unchecked exception for an unsupported operation, with no message or cause.
 */
package com.synefen.event.core.exceptions;

public class NoSupportEventException extends RuntimeException {
    public NoSupportEventException() {
        super();
    }
}
