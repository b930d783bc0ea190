/*
 * Plain holder for one purchase request, filled in by the game and read by the pay path and by
 * NaNoProxy.getTradeNo.
 */
package com.lanrinex.nanobox.param;

/** What the game pays for. price is in cents. */
public class PayParams {
	/**
	 * The pay tests expect any value other than 1 to be refused with a toast before the server is
	 * contacted.
	 */
	private int buyNum;
	private int coinNum;
	/**
	 * The trade request sends this as a decimal string. For example, 650 is sent as "650", and the
	 * tests see UC show it as amount 6.50.
	 */
	private int price;
	private int roleLevel;
	private int vip;
	/**
	 * Passed through unchanged in the trade request; any string field left null there is sent as
	 * an empty value.
	 */
	private String extData;
	/**
	 * Sent to the trade endpoint; the tests expect an empty value to stop the pay with a toast.
	 */
	private String productId;
	private String productName;
	/**
	 * productDesc, roleName, serverName, orderName, buyNum, coinNum, roleLevel, vip and
	 * channelPayParams are not among the fields the trade request sends.
	 */
	private String productDesc;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	/**
	 * The game's own order number, forwarded to the trade endpoint; the server's trade number
	 * comes back separately in TradeResult.
	 */
	private String orderNo;
	private String orderName;
	private String channelPayParams;

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getChannelPayParams() {
		return channelPayParams;
	}

	public void setChannelPayParams(String channelPayParams) {
		this.channelPayParams = channelPayParams;
	}
}
