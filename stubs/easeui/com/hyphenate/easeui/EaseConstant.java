/*
 * Stand-in for the Hyphenate EaseUI library's EaseConstant, which can't be had here. The app only
 * extends it (im/Constant) and uses none of its members.
 */
package com.hyphenate.easeui;

/**
 * Empty, unlike EaseUI's, which defines constants.
 */
public class EaseConstant {
}
