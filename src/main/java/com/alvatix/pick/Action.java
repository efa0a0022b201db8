/*
 * Declares two string constants that serve as intent action names, one for a single pick and one
 * for a multiple pick.
 */
package com.alvatix.pick;

public class Action {
	public static final String ACTION_PICK = "superstop.ACTION_PICK";
	public static final String ACTION_MULTIPLE_PICK = "superstop.ACTION_MULTIPLE_PICK";
}
