/*
 * Declares an empty marker interface with no methods.
 */
package com.dalmevio.chow.broadcastReceiver;

public interface MapObject{};
