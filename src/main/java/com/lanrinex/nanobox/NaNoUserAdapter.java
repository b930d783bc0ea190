package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.LoginResult;

/** Supports nothing and does nothing; a channel's user plugin overrides what it offers. */
public class NaNoUserAdapter implements IUser {
	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public void login() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void exit() {
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
	}

	@Override
	public void showAccountCenter() {
	}

	@Override
	public void onPostAuth(int code, LoginResult result) {
	}
}
