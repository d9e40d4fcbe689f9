/*
 * Serializable value holder for a module found during smart linking, with its MAC, IP and id.
 */
package app.smartlink;

import java.io.Serializable;

/**
 * Module Models
 * 
 */
public class SmartLinkedModule implements Serializable {

	/**
	 * A fixed UID keeps serialized instances readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 833195854008521358L;

	private String mac;
	private String ip;
	private String id;

	/**
	 * Only the MAC has a getter; ip and id can be read only through toString.
	 */
	public String getMac() {
		return mac;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	@Override
	public String toString() {
		return "SmartLinkedModule [mac=" + mac + ", ip=" + ip + ", id=" + id + "]";
	}
}
