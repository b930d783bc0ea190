package com.lanrinex.nanobox.impl;

import com.lanrinex.nanobox.IPay;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;

/** Used when no pay plugin is configured: supports nothing, and a pay only logs. */
public class SimpleDefaultPay implements IPay {
	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public void pay(PayParams params) {
		NaNoLog.e("no pay plugin is configured (NaNo_Plugin_2).");
	}

	@Override
	public void onPrePay() {
	}
}
