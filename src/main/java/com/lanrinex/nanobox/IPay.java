package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.PayParams;

/** A channel's pay plugin (plugin type 2). */
public interface IPay {
	boolean isSupportMethod(String methodName);

	void pay(PayParams params);

	void onPrePay();
}
