/*
 * Holds one device's stored record as a DBFlow model: each @Column field is a column value, and
 * BaseModel supplies the save, update and delete calls. A row is usually built from an in-memory
 * DeviceTable through fill, which copies each column field plus the non-column mStatus and returns
 * the same object, so new DeviceAddTable().fill(device) yields a filled row in one expression.
 * isFocus and focusCode are neither columns nor filled, so they keep false and 0 after a copy.
 */
package com.norvitra.db.table.device;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.norvitra.ui.bean.DeviceStatus;

import java.io.Serializable;

/**
 * Serializable lets an instance be written with Java serialization, which requires the
 * non-transient mStatus to hold null or a Serializable DeviceStatus; otherwise writing throws
 * NotSerializableException.
 */
public class DeviceAddTable extends BaseModel implements Serializable {
	/**
	 * Numeric firmware version kept beside the textual fwVersion; fill copies both from the
	 * source, and nothing here keeps the two consistent.
	 */
	@Column
	public int            fwVersionNo;
	/** 设备应排号,同一个住户,下面所有设备的设备号应该顺序排列 */

	@Column
	public int            yioSeqNo;
	/** 挂载到的设备的MAC(父) */

	@Column
	public String         parentMac;
	/** 网关ID(mac) */

	@Column
	public String         gatewayId;
	/** 承担协调器角色的设备的ID(mac),用于电器的控制和数据上报 */

	@Column
	public String         coordinatorId;
	/** 无线协议短地址 */

	@Column
	public long           shortAddress;
	/** 无线协议IP地址 */

	@Column
	public long           ipAddress;
	/** 设备ID(PMS管理ID) */

	@Column
	public String         deviceId;
	/** 创建时间 */

	@Column
	public long           created;
	/** 更新时间 */

	@Column
	public long           updated;
	/** 设备序列号(mac) */

	@Column
	public String         sn;

	/**
	 * The MAC; sn is described as the serial number in mac form, but fill copies the two
	 * separately and nothing here ties them together.
	 */
	@Column
	public String         mac;
	/** 所有者ID */

	@Column
	public String         suitId;
	/** 类目名称 */

	@Column
	public String         categoryName;
	/** 类目编码 */

	@Column
	public String         categoryCode;
	/** 类目序号 */

	@Column
	public String         categorySeqNo;
	/** 在所区域中的编号 */

	@Column
	public String         areaSeqNo;
	/** 设备名称 */

	@Column
	public String         name;
	/** 楼宇ID */

	@Column
	public String         buildingId;
	/** 楼层ID */

	@Column
	public String         floorId;
	/** 区域ID */

	@Column
	public String         areaId;
	/** 类型 */

	@Column
	public String         deviceType;
	/** 功能列表 */

	@Column
	public String         functionTypes;
	/** 数量 */

	@Column
	public String         deviceCount;
	/** 安装时间 */

	@Column
	public long           mountTime;
	/** 图片 */

	@Column
	public String         photo;
	/** password */

	@Column
	public String         password;
	/** 拼音首字母 */

	@Column
	public String         pinYin;
	/** 描述 */

	@Column
	public String         descrip;
	/** 模块名称 */

	@Column
	public String         pn;
	/** 模块型号 */

	@Column
	public String         fwPN;
	/** 固件版本号 */

	@Column
	public String         fwVersion;
	/** 状态 */

	@Column
	public Integer        status;
	/** 设备预设值 */
	@Column
	public String         presetValue = "0|#FF0000|#00FF00|#0000FF|#FFFF00|#00FFFF";

	/**
	 * A plain int, so an unfilled row reads 0 here, whereas status is an Integer and stays null
	 * until filled.
	 */
	@Column
	public int            upgradeStatus;
	/** 设备分类编码 */

	@Column
	public String         deviceCategory;
	/** 红外模块文件ID */

	@Column
	public long           infraredFileId;
	/** 红外同步序列号 */

	@Column
	public long           infraredSquency;
	/** 红外复位帧序列号 */

	@Column
	public long           resetInfraredLno;
	/** 绑定红外的用户ID */

	@Column
	public long           infraredMatchUserId;
	/** 红外存储方式 */

	@Column
	public int            infraredStorageType;
	/** 红外设备类型ID */

	@Column
	public int            infraredTypeId;
	/** DeviceTable 是否是分组标签 */

	@Column
	public int            groupTag;
	/**
	 * Spelled funtion, like the DeviceTable field fill reads, so a rename has to change both
	 * classes together.
	 */
	@Column
	public String         funtion;
	@Column
	public String         funtionValue;
	/** 连接的热点SSID */

	@Column
	public String         gateWaySsid;
	/** 热点所属设备名称 */

	@Column
	public String         gateWayName;
	/** 能量条 数量 */

	@Column
	public int            totalLevels;
	/** 危险等级 */

	@Column
	public int            dangerLevel;
	/**
	 * Not a column, so it is not stored with the row, and fill leaves it as it was.
	 */
	public boolean        isFocus    = false;
	/** 焦点图标 */

	public int            focusCode   = 0;
	/**
	 * Not a column; fill copies the reference, so this row and its source DeviceTable share one
	 * DeviceStatus object and changes through either show in both.
	 */
	public DeviceStatus   mStatus;
	@Column
	public String         groupId;
	@Column
	public String         groupName;
	/** 热点连接状态 */

	@Column
	public int            linkStatus;

	@Column
	public int            tokenStatus;

	/**
	 * Copies the source's values field by field and returns this for chaining; a null mDevice
	 * throws NullPointerException at the first read. References are copied, not cloned. The
	 * source's presetValue replaces the default pattern, so a source holding null leaves null
	 * here, and status becomes the source's Integer, which is 1 on a fresh DeviceTable.
	 */
	public DeviceAddTable fill(DeviceTable mDevice) {
		this.deviceId = mDevice.deviceId;
		this.areaId = mDevice.areaId;
		this.buildingId = mDevice.buildingId;
		this.categoryCode = mDevice.categoryCode;
		this.categoryName = mDevice.categoryName;
		this.categorySeqNo = mDevice.categorySeqNo;
		this.coordinatorId = mDevice.coordinatorId;
		this.created = mDevice.created;
		this.dangerLevel = mDevice.dangerLevel;
		this.descrip = mDevice.descrip;
		this.deviceCategory = mDevice.deviceCategory;
		this.deviceCount = mDevice.deviceCount;
		this.deviceType = mDevice.deviceType;
		this.floorId = mDevice.floorId;
		this.functionTypes = mDevice.functionTypes;
		this.fwPN = mDevice.fwPN;
		this.fwVersion = mDevice.fwVersion;
		this.fwVersionNo = mDevice.fwVersionNo;
		this.gatewayId = mDevice.gatewayId;
		this.groupTag = mDevice.groupTag;
		this.infraredFileId = mDevice.infraredFileId;
		this.infraredMatchUserId = mDevice.infraredMatchUserId;
		this.infraredSquency = mDevice.infraredSquency;
		this.infraredStorageType = mDevice.infraredStorageType;
		this.infraredTypeId = mDevice.infraredTypeId;
		this.ipAddress = mDevice.ipAddress;
		this.linkStatus = mDevice.linkStatus;
		this.mac = mDevice.mac;
		this.mountTime = mDevice.mountTime;
		this.name = mDevice.name;
		this.parentMac = mDevice.parentMac;
		this.password = mDevice.password;
		this.photo = mDevice.photo;
		this.pinYin = mDevice.pinYin;
		// placeId is declared at the end of the class; declaration order has no effect on this
		// assignment.
		this.placeId = mDevice.placeId;
		this.pn = mDevice.pn;
		this.presetValue = mDevice.presetValue;
		this.yioSeqNo = mDevice.yioSeqNo;
		this.resetInfraredLno = mDevice.resetInfraredLno;
		this.areaSeqNo = mDevice.areaSeqNo;
		this.shortAddress = mDevice.shortAddress;
		this.sn = mDevice.sn;
		this.status = mDevice.status;
		this.suitId = mDevice.suitId;
		this.tokenStatus = mDevice.tokenStatus;
		this.totalLevels = mDevice.totalLevels;
		this.updated = mDevice.updated;
		this.upgradeStatus = mDevice.upgradeStatus;
		this.funtion = mDevice.funtion;
		this.funtionValue = mDevice.funtionValue;
		this.gateWaySsid = mDevice.gateWaySsid;
		this.gateWayName = mDevice.gateWayName;
		this.groupId = mDevice.groupId;
		this.groupName = mDevice.groupName;
		this.mStatus = mDevice.mStatus;
		return this;
	}

	/** 设备所在位置 */

	@Column
	public String         placeId;
}
