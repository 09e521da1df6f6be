package com.quavatro.ingkee.h5container.api;

/**
 * Thrown when a JS handler cannot be registered or unregistered as asked.
 */
public class InKeJsException extends Exception {

    public InKeJsException(String message) {
        super(message);
    }
}
