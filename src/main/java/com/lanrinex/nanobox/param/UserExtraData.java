/*
 * Plain holder for one role event. The tests show that which fields must be set depends on
 * dataType.
 */
package com.lanrinex.nanobox.param;

/** Role data the game submits. dataType: 1 select server, 2 create role, 3 enter game, 4 level up, 5 exit game, 6 change name. */
public class UserExtraData {
	/**
	 * In the tests, type 3 with a complete role reaches UC, type 4 also needs roleLevelUpTime, and
	 * type 2 needs a non-empty roleName; an incomplete event stops with a toast naming the missing
	 * field.
	 */
	private int dataType;
	private int moneyNum;
	/**
	 * Forwarded to UC as zoneId, and serverName as zoneName, according to the tests.
	 */
	private int serverID;
	private int vip;
	/**
	 * The tests pass 1700000000 and see it forwarded unchanged as roleCTime.
	 */
	private long roleCreateTime;
	private long roleLevelUpTime;
	private String roleID;
	private String roleName;
	/**
	 * A string here, unlike the int in PayParams; the tests send "12" and see roleLevel=12.
	 */
	private String roleLevel;
	private String serverName;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
