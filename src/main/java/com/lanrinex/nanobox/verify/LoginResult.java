package com.lanrinex.nanobox.verify;

/** The NaNo server's answer to a login; a failed check leaves success false. type 200 marks a switched account. */
public class LoginResult {
	private boolean success;
	private String userId;
	private String userName;
	private String token;
	private int type;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getType() {
		return type;
	}
}
