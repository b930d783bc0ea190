package com.lanrinex.nanobox.verify;

/** The channel's login token that the NaNo server checks. */
public class VerifyToken {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
