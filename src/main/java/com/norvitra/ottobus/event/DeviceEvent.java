/*
 * Carries the outcome of a device or gateway operation as an integer code, plus whichever payload
 * fields that operation produced. The code is set in the constructor and is the only field without
 * a setter. Every other field starts null or false and is filled through setters that each return
 * this, so a sender can build the event in one chained expression. A receiver reads getCode,
 * matches it against the constants, and then reads only the getters that belong to that code.
 * Fields a sender never set keep their defaults.
 */
package com.norvitra.ottobus.event;

import android.text.TextUtils;

import com.norvitra.db.table.DeviceCategoryTable;
import com.norvitra.db.table.FunctionTable;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.HardUpdateTable;
import com.norvitra.db.table.MusicTable;
import com.norvitra.db.table.SwitchModeTable;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.db.table.device.FaultDevice;
import com.norvitra.db.table.device.FaultInfo;
import com.norvitra.net.http.bean.DeviceAddErrorBean;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.net.http.bean.result.electric_get_res;
import com.norvitra.net.http.bean.result.menber_data_res;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.net.http.bean.result.multi_types_res;
import com.norvitra.net.http.bean.result.unlock_res;
import com.norvitra.net.http.bean.result.vrv_nodes_get_res;

import java.util.List;

/**
 * 描述：设备相关的所有Event
 */

public class DeviceEvent {

    /**
     * Codes mostly come in triples for one operation: in progress, failed, succeeded. The sequence
     * starts at -1, so GATEWAY_ADD_ING has the same value as the initializer of the code field.
     */
    public static final int GATEWAY_ADD_ING = -1, GATEWAY_ADD_FAIL = 0, GATEWAY_ADD_SUCCESS = 1, DEVICE_ADD_ING = 2, DEVICE_ADD_FAIL = 3, DEVICE_ADD_SUCCESS = 4;
    public static final int DEVICE_DELETE_ING = 5, DEVICE_DELETE_FAIL = 6, DEVICE_DELETE_SUCCESS = 7, DEVICE_CHANGE_ING = 8, DEVICE_CHANGE_FAIL = 9, DEVICE_CHANGE_SUCCESS = 10;
    /**
     * Values here run consecutively from 11 to 115. HARD_VERSION and HARD_UPDATE (83 to 86) are
     * pairs with no in-progress value. In both TOUCH_AIR groups the success value comes before the
     * fail value, unlike the other triples.
     */
    public static final int CATEGORY_GET_ING = 11, CATEGORY_GET_FAIL = 12,
            CATEGORY_GET_SUCCESS = 13, DEVICE_GET_ING = 14, DEVICE_GET_FAIL = 15,
            DEVICE_GET_SUCCESS = 16, DEVICE_LIST_AREA_GET_ING = 17,
            DEVICE_LIST_AREA_GET_FAIL = 18, DEVICE_LIST_AREA_GET_SUCCESS = 19,
            DEVICE_LIST_GROUP_GET_ING = 20, DEVICE_LIST_GROUP_GET_FAIL = 21,
            DEVICE_LIST_GROUP_GET_SUCCESS = 22, GATEWAY_LIST_GET_ING = 23,
            GATEWAY_LIST_GET_FAIL = 24, GATEWAY_LIST_GET_SUCCESS = 25,
            GATEWAY_INFO_GET_ING = 26, GATEWAY_INFO_GET_FAIL = 27,
            GATEWAY_INFO_GET_SUCCESS = 28, GATEWAY_NETWORK_ING = 29,
            GATEWAY_NETWORK_FAIL = 30, GATEWAY_NETWORK_SUCCESS = 31,
            DEVICE_CONTROL_ING = 32, DEVICE_CONTROL_FAIL = 33, DEVICE_CONTROL_SUCCESS = 34,
            DEVICE_CHANGE_GROUP_ING = 35, DEVICE_CHANGE_GROUP_FAIL = 36,
            DEVICE_CHANGE_GROUP_SUCCESS = 37, GATEWAY_DELETE_ING = 38,
            GATEWAY_DELETE_FAIL = 39, GATEWAY_DELETE_SUCCESS = 40,
            SWITCH_MODE_GET_ING = 41, SWITCH_MODE_GET_FAIL = 42,
            SWITCH_MODE_GET_SUCCESS = 43, SWITCH_MODE_BIND_ING = 44,
            SWITCH_MODE_BIND_FAIL = 45, SWITCH_MODE_BIND_SUCCESS = 46,
            DEVICE_LIST_RESULT_GET_ING = 47, DEVICE_LIST_RESULT_GET_FAIL = 48,
            DEVICE_LIST_RESULT_GET_SUCCESS = 49, CURTAIN_ALIGN_ING = 50,
            CURTAIN_ALIGN_FAIL = 51, CURTAIN_ALIGN_SUCCESS = 52,
            GATEWAY_CHANGE_ING = 53, GATEWAY_CHANGE_FAIL = 54,
            GATEWAY_CHANGE_SUCCESS = 55, DEVICE_VRV_NODE_LIST_ING = 56,
            DEVICE_VRV_NODE_LIST_FAIL = 57, DEVICE_VRV_NODE_LIST_SUCCESS = 58,
            DEVICE_VRV_NODE_INFO_ING = 59, DEVICE_VRV_NODE_INFO_FAIL = 60,
            DEVICE_VRV_NODE_INFO_SUCCESS = 61, DEVICE_VRV_NODE_BIND_ING = 62,
            DEVICE_VRV_NODE_BIND_FAIL = 63, DEVICE_VRV_NODE_BIND_SUCCESS = 64,
            FUNCTIONS_GET_ING = 65, FUNCTIONS_GET_FAIL = 66,
            FUNCTIONS_GET_SUCCESS = 67, ELECTRIC_GET_ING = 68,
            ELECTRIC_GET_FAIL = 69, ELECTRIC_GET_SUCCESS = 70,
            DEVICE_UPDATE_GROUP_ING = 71, DEVICE_UPDATE_GROUP_FAIL = 72,
            DEVICE_UPDATE_GROUP_SUCCESS = 73, GATEWAY_REPLACE_ING = 74,
            GATEWAY_REPLACE_FAIL = 75, GATEWAY_REPLACE_SUCCESS = 76,
            DEVICE_REPLACE_ING = 77, DEVICE_REPLACE_FAIL = 78,
            DEVICE_REPLACE_SUCCESS = 79, UNLOCK_HISTORY_ING = 80,
            UNLOCK_HISTORY_FAIL = 81, UNLOCK_HISTORY_SUCCESS = 82,
            HARD_VERSION_OK = 83,
            HARD_VERSION_FAIL = 84, HARD_UPDATE_OK = 85, HARD_UPDATE_FAIL = 86,
            TOUCH_AIR_BINDING_ING = 87, TOUCH_AIR_BINDING_SUCCESS = 88,
            TOUCH_AIR_BINDING_FAIL = 89,
            TOUCH_AIR_BIND_ING = 90, TOUCH_AIR_BIND_SUCCESS = 91,
            TOUCH_AIR_BIND_FAIL = 92,
            ELECTRIC_DEVICE_ING = 93, ELECTRIC_DEVICE_FAIL = 94,
            ELECTRIC_DEVICE_SUCCESS = 95,
            DEVICE_VRV_NODE_CHANGE_ING = 96,
            DEVICE_VRV_NODE_CHANGE_FAIL = 97,
            DEVICE_VRV_NODE_CHANGE_SUCCESS = 98,
            BIND_SCENE_MUSIC_ING = 99,
            BIND_SCENE_MUSIC_FAIL = 100,
            BIND_SCENE_MUSIC_SUCCESS = 101,
            GET_BINDING_MUSIC_LIST_ING = 102,
            GET_BINDING_MUSIC_LIST_FAIL = 103,
            GET_BINDING_MUSIC_LIST_SUCCESS = 104,
            GET_ALL_MUSIC_LIST_ING = 105,
            GET_ALL_MUSIC_LIST_FAIL = 106,
            GET_ALL_MUSIC_LIST_SUCCESS = 107,
            GET_MULTI_LIST_ING = 108,
            GET_MULTI_LIST_FAIL = 109,
            GET_MULTI_LIST_SUCCESS = 110,
            GET_MULTI_INFO_ING = 111,
            GET_MULTI_INFO_FAIL = 112,
            GET_MULTI_INFO_SUCCESS = 113,
            ONE_KEY_ING = 114,
            ONE_KEY_FAIL = 115;
    /**
     * Completes the ONE_KEY triple begun above. The fault list, fault device, fault mark and fault
     * submit triples follow consecutively up to 128.
     */
    public static final int ONE_KEY_SUCCESS = 116;
    public static final int FAUlT_LIST_ING = 117;
    public static final int FAUlT_LIST_FAIL = 118;
    public static final int FAUlT_LIST_SUCCESS = 119;
    public static final int FAUlT_DEVICE_ING = 120;
    public static final int FAUlT_DEVICE_FAIL = 121;
    public static final int FAUlT_DEVICE_SUCCESS = 122;
    public static final int FAUlT_MARK_ING = 123;
    public static final int FAUlT_MARK_FAIL = 124;
    public static final int FAUlT_MARK_SUCCESS = 125;
    public static final int FAUlT_SUBMIT_ING = 126;
    public static final int FAUlT_SUBMIT_FAIL = 127;
    public static final int FAUlT_SUBMIT_SUCCESS = 128;
    /**
     * Gateway reboot codes start a separate block at 500, so receivers cannot treat the codes as
     * one contiguous range. Every constant in the class still has a distinct value, which lets
     * them all serve as case labels in a single switch on getCode.
     */
    public static final int GATEWAY_REBOOT_ING = 500;
    public static final int GATEWAY_REBOOT_FAIL = 501;
    public static final int GATEWAY_REBOOT_SUCCESS = 502;
    public static final int GATEWAY_REBOOT_TIMING_ING = 503;
    public static final int GATEWAY_REBOOT_TIMING_FAIL = 504;
    public static final int GATEWAY_REBOOT_TIMING_SUCCESS = 505;
    /**
     * Notification codes from 400 to 404 are single values, not in-progress, fail and success
     * triples.
     */
    public static final int GATEWAY_DELETE_SUCCESS_NOTIFY = 400;
    public static final int GATEWAY_UPDATE_NEW_NOTIFY = 401;
    public static final int GATEWAY_UPDATE_SUCCESS_NOTIFY = 402;
    public static final int GATEWAY_UPDATE_FAIL_NOTIFY = 403;
    public static final int GATEWAY_BRIDGE_SUCCESS = 404;
    /**
     * VRV delete codes sit at 9005 to 9007 and the AQ list success code at 9058, far outside the
     * other blocks, so match them by constant rather than by range.
     */
    public static final int DEVICE_VRV_DELETE_ING = 9005;
    public static final int DEVICE_VRV_DELETE_FAIL = 9006;
    public static final int DEVICE_VRV_DELETE_SUCCESS = 9007;
    public static final int DEVICE_VRV_AQ_LIST_SUCCESS = 9058;
    /**
     * Firmware version codes continue the 500 block directly after the reboot timing codes.
     */
    public static final int FW_VERSION_ING = 506;
    public static final int FW_VERSION_FAIL = 507;
    public static final int FW_VERSION_SUCCESS = 508;

    /**
     * Only the constructor writes this field, so the -1 initializer is replaced on every instance.
     */
    private int code = -1;
    private String gatewayId;
    private String deviceId;
    private String deviceMac;
    private String gatewayMac;
    private String message;
    private String areaId;

    private SwitchModeTable switchMode;
    /**
     * category and type are explicitly null, the same as their default. Their setters replace them
     * with whatever string is passed, including null.
     */
    private String category = null;
    private String type = null;
    private String label;
    /**
     * Boxed, so it stays null until setIsYun is called, and a receiver can tell that apart from
     * any integer value.
     */
    private Integer isYun;
    private boolean isHistory;
    private boolean isMultisFunc;

    private vrv_nodes_get_res.NodeList vrvNodeList;

    private VrvNodeTable vrvNode;

    private DeviceBean resultDevice;
    private List<DeviceAddErrorBean> deviceAddError;
    private List<DeviceCategoryTable> categoryList;
    private List<GatewayTable> gatewayList;
    private List<MusicTable> musicList;
    private DeviceTable deviceInfo;
    private List<multi_types_res.MultiType> mMultiList;
    private multi_info_res.MultiInfo mMultiInfo;
    private GatewayTable gatewayInfo;

    private unlock_res.UnlockList unlockHistory;
    private HardUpdateTable hardVersion;
    private menber_data_res.MemberBean mamberLink;
    private electric_get_res.ElectricBean electric;

    private List<FunctionTable> functions;
    private List<FaultInfo> faultInfos;
    private List<FaultDevice> faultDevices;


    /**
     * Despite the parameter name, this takes any of the code constants, not just a success flag.
     * It is stored as given and cannot be changed afterwards.
     */
    public DeviceEvent(int isSuccess) {
        this.code = isSuccess;
    }

    public int getCode() {
        return code;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public DeviceEvent setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
        return this;
    }

    /**
     * 设置设备信息，空值及设备ID "0" 不覆盖已有值
     */
    public DeviceEvent setDeviceMacAndId(String deviceId, String deviceMac) {
        // Each field is filled only from a non-empty argument, and deviceId also rejects "0", so
        // earlier values survive. For example, after setDeviceId("12"), calling
        // setDeviceMacAndId("0", "AA") keeps deviceId "12" and sets deviceMac to "AA"; passing
        // null for both leaves both fields unchanged.
        if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("0")) {
            this.deviceId = deviceId;
        }
        if (!TextUtils.isEmpty(deviceMac)) {
            this.deviceMac = deviceMac;
        }
        return this;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Unlike setDeviceMacAndId, this overwrites unconditionally, so null, empty or "0" replace an
     * existing id.
     */
    public DeviceEvent setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DeviceEvent setSwitchMode(SwitchModeTable data) {
        this.switchMode = data;
        return this;
    }

    public SwitchModeTable getSwitchMode() {
        return switchMode;
    }

    public DeviceEvent setMessage(String s) {
        this.message = s;
        return this;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Holds a single DeviceBean record, kept apart from the DeviceTable set through setDeviceInfo;
     * the two are not linked.
     */
    public DeviceEvent setResultDevice(DeviceBean records) {
        this.resultDevice = records;
        return this;
    }

    public DeviceBean getResultDevice() {
        return resultDevice;
    }

    /**
     * List setters store the caller's reference as given, so later changes the caller makes to
     * that list show through the getter.
     */
    public DeviceEvent setCategoryList(List<DeviceCategoryTable> records) {
        this.categoryList = records;
        return this;
    }

    public List<DeviceCategoryTable> getCategoryList() {
        return categoryList;
    }

    public DeviceEvent setGatewayList(List<GatewayTable> records) {
        this.gatewayList = records;
        return this;
    }

    public List<GatewayTable> getGatewayList() {
        return gatewayList;
    }

    /**
     * gatewayInfo holds one gateway, independent of gatewayList; a sender may set either one or
     * both.
     */
    public DeviceEvent setGatewayInfo(GatewayTable data) {
        this.gatewayInfo = data;
        return this;
    }

    public GatewayTable getGatewayInfo() {
        return gatewayInfo;
    }

    public DeviceEvent setDeviceInfo(DeviceTable data) {
        this.deviceInfo = data;
        return this;
    }

    public DeviceTable getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceEvent setDeviceAddErrors(List<DeviceAddErrorBean> list) {
        deviceAddError = list;
        return this;
    }

    public List<DeviceAddErrorBean> getDeviceAddError() {
        return deviceAddError;
    }

    /**
     * Stores the page in vrvNodeList, which getVrvNodeList returns.
     */
    public DeviceEvent setVrvNodeListPage(vrv_nodes_get_res.NodeList data) {
        vrvNodeList = data;
        return this;
    }

    public vrv_nodes_get_res.NodeList getVrvNodeList() {
        return vrvNodeList;
    }

    /**
     * Holds one VRV node, separate from the node list page above.
     */
    public DeviceEvent setVrvNode(VrvNodeTable data) {
        vrvNode = data;
        return this;
    }

    public VrvNodeTable getVrvNode() {
        return vrvNode;
    }

    public DeviceEvent setFunctions(List<FunctionTable> records) {
        functions = records;
        return this;
    }

    public List<FunctionTable> getFunctions() {
        return functions;
    }

    public DeviceEvent setElectric(electric_get_res.ElectricBean data) {
        electric = data;
        return this;
    }

    public electric_get_res.ElectricBean getElectric() {
        return electric;
    }

    public DeviceEvent setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public DeviceEvent setIsYun(Integer isYun) {
        this.isYun = isYun;
        return this;
    }

    public Integer getIsYun() {
        return isYun;
    }

    public DeviceEvent setUnlockHistory(unlock_res.UnlockList data) {
        unlockHistory = data;
        return this;
    }

    public unlock_res.UnlockList getUnlockHistory() {
        return unlockHistory;
    }

    public DeviceEvent setHardVersion(HardUpdateTable data) {
        hardVersion = data;
        return this;
    }

    public HardUpdateTable getHardVersion() {
        return hardVersion;
    }

    /**
     * Stored in the field mamberLink and read back through getMemberLink.
     */
    public DeviceEvent setMemberLink(menber_data_res.MemberBean data) {
        mamberLink = data;
        return this;
    }

    public menber_data_res.MemberBean getMemberLink() {
        return mamberLink;
    }

    public DeviceEvent setMusicList(List<MusicTable> data) {
        musicList = data;
        return this;
    }

    public List<MusicTable> getMusicList() {
        return musicList;
    }

    /**
     * Pairs with getMultisFunc. The flag is false until this is called.
     */
    public DeviceEvent setMutilFunc(boolean b) {
        this.isMultisFunc = b;
        return this;
    }

    public boolean getMultisFunc() {
        return this.isMultisFunc;
    }

    public DeviceEvent setMultiList(List<multi_types_res.MultiType> data) {
        mMultiList = data;
        return this;
    }

    public List<multi_types_res.MultiType> getMultiList() {
        return mMultiList;
    }

    public DeviceEvent setMultiInfo(multi_info_res.MultiInfo data) {
        mMultiInfo = data;
        return this;
    }

    public multi_info_res.MultiInfo getMultiInfo() {
        return mMultiInfo;
    }

    /**
     * Stored in faultInfos and read back through getFaultList.
     */
    public DeviceEvent setFaultList(List<FaultInfo> faultInfos) {
        this.faultInfos = faultInfos;
        return this;
    }

    public List<FaultInfo> getFaultList() {
        return faultInfos;
    }

    /**
     * Holds device entries for faults, separate from the fault info list set by setFaultList.
     */
    public DeviceEvent setFaultDevice(List<FaultDevice> data) {
        faultDevices = data;
        return this;
    }

    public List<FaultDevice> getFaultDevice() {
        return faultDevices;
    }

    /**
     * The parameter is stored as the gateway MAC, whatever its name suggests.
     */
    public DeviceEvent setGatewayMac( String type_value) {
        this.gatewayMac = type_value;
        return this;
    }

    public String getGatewayMac() {
        return this.gatewayMac;
    }

    public String getCategory() {
        return category;
    }

    public DeviceEvent setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getType() {
        return type;
    }

    public DeviceEvent setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * isHistory stays false unless this is called.
     */
    public DeviceEvent setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
        return this;
    }

    public boolean isHistory() {
        return this.isHistory;
    }

    public String getAreaId() {
        return areaId;
    }

    public DeviceEvent setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }

}
