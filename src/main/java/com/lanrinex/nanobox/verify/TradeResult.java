package com.lanrinex.nanobox.verify;

/** The NaNo server's trade: orderMoney in cents, payParam the channel's pay params as a JSON string. */
public class TradeResult {
	private String tradeNo;
	private int orderMoney;
	private String payParam;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public int getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(int orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getPayParam() {
		return payParam;
	}

	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}
}
