/*
 * Wraps the SDK singletons in a facade for the game. init installs one INaNoSDKListener that turns
 * SDK callbacks into calls on the game's NaNoInitListener. The other methods hand user, pay and
 * permission work to NaNoUser, NaNoPay and NaNoSDK inside runOnMainThread. init must run first,
 * because it is the only place the listener is installed and NaNoSDK is initialized. login, pay
 * and requestPermission store the passed Activity on NaNoSDK before queuing work, and the
 * isSwitchAccount flag is shared between the SDK's string login callbacks, which set it, and
 * onAuthResult, which reads it.
 */
package com.lanrinex.nanobox.platform;

import android.app.Activity;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.base.INaNoSDKListener;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.plugin.NaNoPay;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.lanrinex.nanobox.verify.LoginResult;

public class NaNoPlatform {
	private static NaNoPlatform instance = null;
	/**
	 * onSwitchAccount(String) sets this to true and onLoginResult(String) sets it to false.
	 * onAuthResult reads it when its queued Runnable runs, so it holds whichever of those two
	 * calls came last.
	 */
	private boolean isSwitchAccount = false;

	public static NaNoPlatform getInstance() {
		if (instance == null) {
			instance = new NaNoPlatform();
		}
		return instance;
	}

	private NaNoPlatform() {
	}

	public void init(Activity activity, final NaNoInitListener listener) {
		// With no listener the method returns before the SDK listener is set or NaNoSDK is
		// initialized, so nothing later reports back.
		if(listener == null){
			NaNoLog.e("NaNoInitListener must be not null");
			return;
		}
		try {
			// The listener is registered before NaNoSDK.init so that callbacks raised during init
			// or onCreate already reach the game.
			NaNoSDK.getInstance().setSDKListener(new INaNoSDKListener() {
				
				@Override
				public void onResult(int code, final String msg) {
					NaNoLog.d("onResult.code:" + code + ";msg:" + msg);
					// Codes 1 and 2 go to onInitResult, codes 10, 11, 33, 34 and 35 go to
					// onPayResult, and code 5 goes to onLoginResult with a null result. Any other
					// code is only logged.
					switch(code){
						case 1:
							NaNoSDK.getInstance().runOnMainThread(
									new Runnable() {
										@Override
										public void run() {
											listener.onInitResult(
													1, msg);
										}
									});
							break;
						case 2:
							NaNoSDK.getInstance().runOnMainThread(
									new Runnable() {
										@Override
										public void run() {
											listener.onInitResult(
													2, msg);
										}
									});
							break;
						case 10:
							NaNoSDK.getInstance().runOnMainThread(
									new Runnable() {
										@Override
										public void run() {
											listener.onPayResult(
													10, msg);
										}
									});
							break;
						case 11:
							NaNoSDK.getInstance().runOnMainThread(
									new Runnable() {
										@Override
										public void run() {
											listener.onPayResult(
													11, msg);
										}
									});
							break;
						case 33:
							NaNoSDK.getInstance().runOnMainThread(
									new Runnable() {
										@Override
										public void run() {
											listener.onPayResult(
													33, msg);
										}
									});
							break;
						case 34:
							NaNoSDK.getInstance().runOnMainThread(
									new Runnable() {
										@Override
										public void run() {
											listener.onPayResult(
													34, msg);
										}
									});
							break;
						case 35:
							NaNoSDK.getInstance().runOnMainThread(
									new Runnable() {
										@Override
										public void run() {
											listener.onPayResult(
													35, msg);
										}
									});
							break;
						case 5:
							NaNoSDK.getInstance().runOnMainThread(
									new Runnable() {
										@Override
										public void run() {
											listener.onLoginResult(
													5, null);
										}
									});
							break;
					}
					
				}
				
				@Override
				public void onRequestPermissionSuccess(final int code,
						final String permission) {
					// Unlike the other callbacks, this one is not queued through runOnMainThread,
					// so it runs on whatever thread the SDK calls it from.
					listener.onRequestPermissionSuccess(code, permission);
				}

				@Override
				public void onLogout() {
					NaNoSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							listener.onLogout();
						}
					});
				}

				@Override
				public void onAuthResult(final LoginResult loginResut) {
					NaNoSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// A result of type 200 takes the switch-account branch even when the
							// flag is false. A failed switch is only logged and the game hears
							// nothing, while a failed plain login reports code 5 with null.
							if (isSwitchAccount
									|| loginResut.getType() == 200) {
								if (loginResut.isSuccess()) {
									listener.onSwitchAccount(loginResut);
								}
								else {
									NaNoLog.e("switch account auth failed");
								}
							} else {
								if (loginResut.isSuccess()) {
									listener.onLoginResult(4,
											loginResut);
								} else {
									listener.onLoginResult(5,
											null);
								}
							}
						}
					});
				}

				@Override
				public void onSwitchAccount() {
					// The SDK's no-argument switch notice reaches the game as a logout.
					NaNoSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							listener.onLogout();
						}
					});
				}

				@Override
				public void onLoginResult(String result) {
					NaNoLog.d("SDK登录成功，不用做处理，在onAuthResult中处理登录成功，参数如下：" + result);
					isSwitchAccount = false;
				}

				@Override
				public void onSwitchAccount(String result) {
					NaNoLog.d("SDK切换账号并登录成功，不用做处理，在onAuthResult中处理登录成功，参数如下：" + result);
					isSwitchAccount = true;
				}
			});
			NaNoSDK.getInstance().init(activity);

			NaNoSDK.getInstance().onCreate();
		} catch (Exception e) {
			// This is called directly, not through runOnMainThread, so the failure reaches the
			// listener on the calling thread.
			listener.onInitResult(2, e.getMessage());
			NaNoLog.e("init failed." + e.toString());
			e.printStackTrace();
		}
	}

	public void login(Activity activity) {
		NaNoSDK.getInstance().setActivity(activity);
		NaNoSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(NaNoUser.getInstance().isSupport("login")){
					NaNoUser.getInstance().login();
				}
			}
		});
	}

	public void logout() {
		NaNoSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(NaNoUser.getInstance().isSupport("logout")){
					NaNoUser.getInstance().logout();
				}
			}
		});
	}

	public void pay(Activity activity, final PayParams params){
		NaNoSDK.getInstance().setActivity(activity);
		NaNoSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// There is no isSupport check here; NaNoPay.pay applies its own double-click and
				// parameter checks.
				NaNoPay.getInstance().pay(params);
			}
		});
	}


	public void submitExtraData(final UserExtraData userExtraData) {
		NaNoSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				NaNoUser.getInstance().submitExtraData(userExtraData);
			}
		});
	}

	public void showAccountCenter(){
		NaNoSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(NaNoUser.getInstance().isSupport("showAccountCenter")){
					NaNoUser.getInstance().showAccountCenter();
				}
			}
		});
	}

	public void exitSDK(final NaNoExitListener listener){
		NaNoSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// When the user plugin supports exit, the listener is not called here. Only the
				// unsupported case ends with onGameExit, and a null listener then does nothing.
				if(NaNoUser.getInstance().isSupport("exit")){
					NaNoUser.getInstance().exit();
				} else{
					if(listener != null){
						listener.onGameExit();
					}
				}
			}
		});
	}

	public void requestPermission(Activity activity, final int code, final String permission){
		NaNoSDK.getInstance().setActivity(activity);
		NaNoSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				NaNoSDK.getInstance().requestPermission(code, permission);
			}
		});

	}
}
