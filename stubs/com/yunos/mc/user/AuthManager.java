/*
 * Stand-in for the billing and sign-in SDK's auth manager (com.yunos.mc), which no registry serves:
 * only the user-info listener this project implements.
 */
package com.yunos.mc.user;

import com.de.aligame.tv.models.BaodianUserInfo;

public class AuthManager {

	public interface IGetUserinfoListener {
		void onSuccess(BaodianUserInfo userInfo);

		void onError(int errCode);
	}
}
