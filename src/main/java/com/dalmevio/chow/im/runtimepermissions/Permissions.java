/*
 * Package-private three-state permission result, visible only within runtimepermissions.
 */
package com.dalmevio.chow.im.runtimepermissions;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
