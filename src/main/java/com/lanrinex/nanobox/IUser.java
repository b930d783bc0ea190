/*
 * Contract for a channel's user plugin; isSupportMethod lets the plugin report by name which of
 * these calls it offers.
 */
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.LoginResult;

/** A channel's user plugin (plugin type 1). */
public interface IUser {
	boolean isSupportMethod(String methodName);

	void login();

	void logout();

	void exit();

	void submitExtraData(UserExtraData extraData);

	void showAccountCenter();

	void onPostAuth(int code, LoginResult result);
}
