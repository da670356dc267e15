/*
 * Holds one public static string that is not final, so any code can reassign it.
 */
package com.dalmevio.chow.webview;

public class WapKey {

	/* 直达app key值 */
	public static String wapKey = "goToApp";

}
