package com.lanrinex.nanobox.platform;

import com.lanrinex.nanobox.verify.LoginResult;

/**
 * What the game hears. onInitResult: 1 success, 2 failure. onLoginResult: 4 with the NaNo
 * server's result, 5 with null. onPayResult: 10, 11, 33 to 35.
 */
public interface NaNoInitListener {
	void onInitResult(int code, String msg);

	void onLoginResult(int code, LoginResult result);

	void onSwitchAccount(LoginResult result);

	void onLogout();

	void onPayResult(int code, String msg);

	void onRequestPermissionSuccess(int code, String permission);
}
