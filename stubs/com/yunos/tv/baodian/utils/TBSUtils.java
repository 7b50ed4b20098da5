/*
 * Stand-in for the billing and sign-in SDK's game-state report (com.yunos.tv.baodian), which no
 * registry serves: it records whether the game is entered.
 */
package com.yunos.tv.baodian.utils;

import com.yunos.mc.utils.McLog;

public class TBSUtils {

	private static boolean inGame;

	public static void enter() {
		inGame = true;
		McLog.d("TBSUtils", "in game: " + inGame);
	}

	public static void leave() {
		inGame = false;
		McLog.d("TBSUtils", "in game: " + inGame);
	}
}
