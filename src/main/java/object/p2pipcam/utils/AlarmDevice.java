/*
 * Carries one alarm camera's name, password, id, user, event, zoom type, status and link type as
 * plain fields. No setter checks or converts the value it is given.
 */
package object.p2pipcam.utils;

public class AlarmDevice {
	private String name;
	private String devPwd;
	private String id;
	private String user;
	private String event;
	/**
	 * typezoom is the only int field, so it reads 0 until set, while every String field reads null
	 * until its setter runs.
	 */
	private int typezoom;
	private String status;
	private String linktype;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDevPwd() {
		return devPwd;
	}

	public void setDevPwd(String devPwd) {
		this.devPwd = devPwd;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public int getTypezoom() {
		return typezoom;
	}

	public void setTypezoom(int typezoom) {
		this.typezoom = typezoom;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}
}
