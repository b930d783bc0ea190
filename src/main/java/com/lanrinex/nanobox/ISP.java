package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.sp.NaNo_SP_CheckListener;

/** The SP plugin that NaNoSP loads: it decides whether a pay goes on (noSwitch) or not. */
public interface ISP {
	void checkSP(PayParams params, NaNo_SP_CheckListener listener);
}
