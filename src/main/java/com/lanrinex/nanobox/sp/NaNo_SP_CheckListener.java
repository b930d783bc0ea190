/*
 * Answer to ISP.checkSP: noSwitch lets the pay go on, and doSwitch means it does not.
 */
package com.lanrinex.nanobox.sp;

public interface NaNo_SP_CheckListener {
	void noSwitch();

	void doSwitch();
}
