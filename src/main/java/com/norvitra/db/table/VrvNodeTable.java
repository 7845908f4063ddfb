/*
 * Plain data holder for one device entry. It mixes merged-node data (category code, key types,
 * merged device codes) with fields taken from the device table and a selection flag.
 */
package com.norvitra.db.table;

import com.norvitra.ui.bean.BaseEntity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.List;
import java.util.Map;

public class VrvNodeTable extends BaseEntity {
	public String deviceCategory;//网关，节点，空设备各类设备的code码
	
	public  Map<String,Integer> keyTypes;//桌布键值
	
	//一个节点合并后的所有设备的code码
	public List<String> machineNos;
	public String deviceType;
	public String functionValues;
	public String functions;

	//设备表的信息
	public String vrvId;
	public String machineNo;//设备的编码
	public String hostDeviceId;
	public Integer keyType;

	/**
	 * Starts unselected.
	 */
	public boolean isCheck = false;

	public DeviceStatus mStatus;
	public Integer status;

	public String name;
}
