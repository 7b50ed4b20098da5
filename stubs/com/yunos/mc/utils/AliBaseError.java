/*
 * Stand-in for the billing and sign-in SDK's error codes (com.yunos.mc), which no registry serves:
 * the codes this stand-in reports, and their texts.
 */
package com.yunos.mc.utils;

public class AliBaseError {

	public static final int INIT_PARAM_INVALID = 101;
	public static final int NOT_INITED = 102;
	public static final int NOT_AUTHORISED = 201;
	public static final int LOGIN_NOT_DONE = 202;
	public static final int TOKEN_INVALID = 301;
	public static final int NOT_PAID = 302;

	public static String getErrMsg(int errCode) {
		switch (errCode) {
		case INIT_PARAM_INVALID:
			return "init needs a context, an app key and an app secret";
		case NOT_INITED:
			return "MagicCenter is not initialised";
		case NOT_AUTHORISED:
			return "no user has authorised this app";
		case LOGIN_NOT_DONE:
			return "login closed without a user signing in";
		case TOKEN_INVALID:
			return "consume token not issued or already used";
		case NOT_PAID:
			return "the user did not pay";
		default:
			return "unknown error " + errCode;
		}
	}
}
