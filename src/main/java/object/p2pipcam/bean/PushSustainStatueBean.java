/*
 * Holds one camera's push settings as plain text fields, namely name, the two push values,
 * password, status and did, each with a getter and setter. Nothing is checked or converted, so
 * callers get back exactly the strings they stored.
 */
package object.p2pipcam.bean;

public class PushSustainStatueBean {
	private String name;
	private String push1;
	private String push2;
	private String pwd;
	private String statu;
	private String did;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPush1() {
		return push1;
	}

	public void setPush1(String push1) {
		this.push1 = push1;
	}

	public String getPush2() {
		return push2;
	}

	public void setPush2(String push2) {
		this.push2 = push2;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}
}
