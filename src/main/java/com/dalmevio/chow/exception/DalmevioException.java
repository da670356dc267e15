/*
 * Marker interface with no methods, implemented by this package's exceptions.
 */
package com.dalmevio.chow.exception;

public interface DalmevioException {
}
