package com.dalmevio.chow.exception;

/**
 * Thrown when a custom view cannot draw (RingActivity catches it around RingView.startDraw()).
 * Unchecked, so a drawing method may throw it without declaring it.
 */
public class OnDrawingException extends RuntimeException {

    public OnDrawingException() {
        super();
    }

    public OnDrawingException(String message) {
        super(message);
    }
}
