/*
 * Static login fields that other code reads after the game signs in.
 */
package org.cocos2dx.cpp;

public class HHttp {
	// Set by the game after its login; "" until then
	public static String myToken = "";
	public static String myUsername = "";
}
