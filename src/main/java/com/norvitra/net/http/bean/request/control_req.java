package com.norvitra.net.http.bean.request;

import com.norvitra.db.table.DeviceMotions;
import com.norvitra.net.http.bean.result.base_res;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class control_req extends  base_res {
    public String funtion;  // 设备状态
    public String funtionValue; // 开关:0 关闭 1.开启  窗帘: 0.停/关闭 1.开/开启
    public String presetValue;  //预设值
    public int controlType = 0;  //控制类型: 0:无状态  1:带状态
    public int compareType = 1;//比较类型: 0: 大于    1:小于   2:等于   3:区间
    public List<DeviceMotions> motions;

    /**
     * Builds one motion for each machine number in status. An empty list gives no motions, and a
     * null list throws at size(). presetValue stays null.
     */
    public control_req(String funtion, String funtionValue, int controlType,int compareType,List<String> status) {
        /**
         * 例3：多设备多功能
         * 控制器A动作为-->对应开关为开,开1,开2,关3
         */
        this.funtion = funtion;//温湿度使用"k49"可为多个值 （G00 开关状态）
        this.funtionValue = funtionValue;//不需要转码
        this.controlType = controlType;//0:无状态  1:带状态     G00 开关状态时是有状态，否则是无状态
        this.compareType = compareType;//比较类型: 0: 大于    1:小于   2:等于   3:区间

        // motions has no initializer, so each construction starts from a fresh list.
        if (motions == null) {
            motions = new ArrayList<>();
        }
        motions.clear();
        for (int i = 0; i < status.size(); i++) {
            DeviceStatus statu = new DeviceStatus();
            statu.decode(funtion, funtionValue);
            statu.setMachineNo(status.get(i));
            DeviceMotions motion = new DeviceMotions();
            // encode() returns a pair: index 0 is the function code and index 1 is the value. It
            // is called once for each index.
            motion.function = statu.encode()[0];
            motion.value = statu.encode()[1];
            motions.add(motion);
        }
    }
    /**
     * Leaves motions null and compareType at its default of 1.
     */
    public control_req(String funtion, String funtionValue, String presetValue, int controlType) {
        /**
         * 例2：单设备多功能
         * 控制器A动作为-->对应开关为开,对应亮度为电量50#电量60#电量70#定时#关闭
            / 一键开关
        */
        this.funtion = funtion;//参照附录功能码定义
        this.funtionValue = funtionValue;//需要使用StateBuildUtils转码---
        this.presetValue = presetValue;//"50#60#70#0#99",参照expention.docx拼接

        this.controlType = controlType;//0:无状态  1:带状态
    }
}
