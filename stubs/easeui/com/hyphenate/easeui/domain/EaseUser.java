/*
 * Stand-in for the Hyphenate EaseUI library's EaseUser (a chat user named by its IM user name),
 * which can't be had here. Only the constructor the app calls (im/domain/RobotUser).
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    /**
     * Only keeps the name, with no getter, unlike EaseUI's EaseUser.
     */
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
