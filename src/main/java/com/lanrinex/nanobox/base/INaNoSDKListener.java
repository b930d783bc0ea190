package com.lanrinex.nanobox.base;

import com.lanrinex.nanobox.verify.LoginResult;

/** What NaNoSDK reports; NaNoPlatform turns it into the game's NaNoInitListener calls. */
public interface INaNoSDKListener {
	void onResult(int code, String msg);

	void onRequestPermissionSuccess(int code, String permission);

	void onLogout();

	void onAuthResult(LoginResult result);

	void onSwitchAccount();

	void onLoginResult(String result);

	void onSwitchAccount(String result);
}
