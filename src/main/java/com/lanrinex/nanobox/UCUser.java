/*
 * Hands each user operation of NaNoUserAdapter to the UCSDK singleton, using the activity given at
 * construction; constructing it starts SDK initialization.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.UserExtraData;

public class UCUser extends NaNoUserAdapter{
	private String[] supprotMethodStrings = { "login", "logout", "submitExtraData", "exit" };
	private Activity mActivity;
	
	public UCUser(Activity activity){
		mActivity = activity;
		UCSDK.getInstance().initSDK(NaNoSDK.getInstance().getSDKParams());
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		boolean isExist = false;
		// Exact, case-sensitive match against the four listed names; "pay" and any other name give
		// false.
		for(String method:supprotMethodStrings){
			if(method.equals(methodName)){
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	
	@Override
	public void login() {
		UCSDK.getInstance().login(mActivity);
	}

	@Override
	public void logout() {
		UCSDK.getInstance().logout(mActivity);
	}
	
	@Override
	public void exit() {
		UCSDK.getInstance().exitSDK(mActivity);
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		UCSDK.getInstance().submitExtraData(mActivity, extraData);	
	}
}
