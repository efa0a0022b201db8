/*
 * Holds one public, non-final static int, B_RobParkingDetailActivity, set to -9001.
 */
package com.alvatix.superstop.utils;

public class BeforeActivity {
	public static int B_RobParkingDetailActivity=-9001;
}
