/*
 * Origin codes passed to auth checks; TestUser replays purchases only for FROM_PAY.
 */
package com.example.ptalipaysdk;

public class TestConstants {

	public final static int FROM_PAY = 1;
	public final static int FROM_PROFILE = 2;
	public final static int FROM_LOTTERY = 3;
	public final static int FROM_MULTIVOICE = 4;
	public final static int FROM_REPORT_SCORE = 5;
}
