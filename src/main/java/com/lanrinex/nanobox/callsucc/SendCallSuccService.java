package com.lanrinex.nanobox.callsucc;

import android.content.Context;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.verify.NaNoProxy;

/**
 * Reports an SDK call (action and state) to the NaNo server off the main thread. A failure is
 * only logged, by NaNoProxy.
 */
public class SendCallSuccService {
	public static void sendCallSucc(Context context, final String action, final String state) {
		final String url = NaNoSDK.getInstance().getSDKParams().getString("NaNo_ServerURL") + "/callsucc";
		new Thread(new Runnable() {
			@Override
			public void run() {
				NaNoProxy.post(url, "action", action, "state", state);
			}
		}).start();
	}
}
