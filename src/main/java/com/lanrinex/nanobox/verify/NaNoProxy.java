/*
 * Sends the login-token check and the trade request to the NaNo server and maps the "data" object
 * of each answer into a LoginResult or TradeResult. Both get their URL through CacheUtil, using
 * the activity stored in NaNoSDK, and then go through post, which does the form encoding, the HTTP
 * exchange and the state check.
 */
package com.lanrinex.nanobox.verify;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.utils.CacheUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the NaNo server: a form-encoded POST, answered with {"state":1,"data":{...}}. Any
 * other state, bad JSON or an I/O error gives null. Call it off the main thread.
 */
public class NaNoProxy {

	public static LoginResult auth(VerifyToken token) {
		JSONObject data = post(CacheUtil.getAuthUrl(NaNoSDK.getInstance().getActivity()),
				"token", token.getAccessToken());
		// Null from post (an I/O error, bad JSON or a state other than 1) is passed on; NaNoSDK
		// replaces it with a failed result.
		if (data == null) {
			return null;
		}
		LoginResult result = new LoginResult();
		// Success is set simply by reaching this point; fields missing from data become empty
		// strings through optString.
		result.setSuccess(true);
		result.setUserId(data.optString("userId"));
		result.setUserName(data.optString("userName"));
		result.setToken(data.optString("token"));
		return result;
	}

	public static TradeResult getTradeNo(PayParams params) {
		// When no login has been verified yet, an empty userId is sent rather than failing.
		LoginResult user = NaNoSDK.getInstance().getLoginResult();
		JSONObject data = post(CacheUtil.getTradeUrl(NaNoSDK.getInstance().getActivity()),
				"userId", user == null ? "" : user.getUserId(),
				"price", String.valueOf(params.getPrice()),
				"productId", params.getProductId(),
				"productName", params.getProductName(),
				"roleId", params.getRoleId(),
				"serverId", params.getServerId(),
				"orderNo", params.getOrderNo(),
				"extData", params.getExtData());
		if (data == null) {
			return null;
		}
		TradeResult result = new TradeResult();
		result.setTradeNo(data.optString("tradeNo"));
		// optInt gives 0 when orderMoney is absent or not a number.
		result.setOrderMoney(data.optInt("orderMoney"));
		result.setPayParam(data.optString("payParam"));
		return result;
	}

	/** Posts the name/value pairs as a form; the answer's "data" when its state is 1, else null. */
	public static JSONObject post(String url, String... pairs) {
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are read two at a time, so a trailing name without a value is dropped. Only
			// values are URL-encoded, names are sent as written, and a null value is sent empty.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (form.length() > 0) form.append('&');
				form.append(pairs[i]).append('=')
						.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The timeouts are in milliseconds: 5 s to connect and 10 s for each read.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// For HTTP error statuses getInputStream throws, which ends in the catch and returns
			// null.
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			// A missing state reads as 0 and counts as refused.
			if (json.optInt("state") != 1) {
				NaNoLog.e("NaNo server refused " + url + ": " + json);
				return null;
			}
			JSONObject data = json.optJSONObject("data");
			// State 1 without a data object still counts as success with an empty object, so the
			// callers fill in defaults.
			return data == null ? new JSONObject() : data;
		} catch (Exception e) {
			NaNoLog.e("NaNo server request " + url + " failed: " + e);
			return null;
		}
	}
}
