/*
 * Holds one account's profile as plain values with no checks. Only accountName, name and iamgeId
 * can be read back through getters, and the other fields are set-only.
 */
package object.p2pipcam.utils;

public class UserInfo {
	private String accountName;
	private String name;
	private String phone;
	private String email;
	private String address;
	/**
	 * loginCount is an int and starts at 0, while every String field stays null until its setter
	 * runs.
	 */
	private int loginCount;
	private String lastLoginTime;
	private String iamgeId;
	private String IP;
	/**
	 * The rename permission is kept as text rather than a boolean, so its value is whatever string
	 * the caller passed.
	 */
	private String permitAlterUerName;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getIamgeId() {
		return iamgeId;
	}

	public void setIamgeId(String iamgeId) {
		this.iamgeId = iamgeId;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public void setPermitAlterUerName(String permitAlterUerName) {
		this.permitAlterUerName = permitAlterUerName;
	}
}
