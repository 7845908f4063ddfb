/*
 * Plain serializable record of one device fault, with code and status.
 */
package com.norvitra.db.table.device;

import java.io.Serializable;

public class FaultDevice implements Serializable {
	public String hostId;
	public String areaId;
	public String name;

	public int    faultCode;
	public int    status;
}
