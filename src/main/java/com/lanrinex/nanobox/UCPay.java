/*
 * Pay plugin backed by the UCSDK singleton. It claims only "pay" and passes each request on with
 * the activity it was built with.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.PayParams;

/**
 * Pay adapter that forwards to the UCSDK singleton; the twin of UCUser.
 */
public class UCPay implements IPay {
	/**
	 * The names for which isSupportMethod answers true; matching is exact and case-sensitive.
	 */
	private String[] supprotMethodStrings = { "pay" };
	private Activity mActivity;

	public UCPay(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		for (String method : supprotMethodStrings) {
			if (method.equals(methodName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void pay(PayParams params) {
		UCSDK.getInstance().pay(mActivity, params);
	}

	@Override
	public void onPrePay() {
	}
}
