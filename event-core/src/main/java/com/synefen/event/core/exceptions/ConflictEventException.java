/*
 * Unchecked exception for a conflicting event that carries only a message.
 */
package com.synefen.event.core.exceptions;

public class ConflictEventException extends RuntimeException {
    public ConflictEventException(String message) {
        super(message);
    }
}
