/*
 * Plain serializable record of one fault event: time, reasons, advice and the device's host, area
 * and mac; isBody starts false.
 */
package com.norvitra.db.table.device;

import java.io.Serializable;

public class FaultInfo implements Serializable {
	public int    machineNo;

	/** 故障信息 */
	public String name;
	public int    status;
	/** 发生时间 */
	public long   faultTime;
	public String areaId;
	public String reasons;
	public String advices;
	/** 故障信息ID */
	public String serviceNo;
	/** 设备代码 */
	public String deviceCode;
	public String hostId;
	public int    uiType;
	public String adds;
	public String mac;

	public boolean isBody = false;
}
