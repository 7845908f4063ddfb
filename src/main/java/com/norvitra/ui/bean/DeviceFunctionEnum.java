/*
 * Defines device function codes as string constants and translates them. getFuncName turns a code
 * into a Chinese label, getFuncValue turns a code plus a raw value into a display label, and
 * getValueFunc turns such a label back into its integer value. The codes are Strings so each
 * method can use them directly as case labels in a String switch. All three methods switch on func
 * first, so a null func throws NullPointerException, as any String switch does; unknown codes end
 * in null or 0.
 */
package com.norvitra.ui.bean;

public class DeviceFunctionEnum {
    /**
     * Values run from "0" to "47" with no gaps; a new function needs its constant, a getFuncName
     * case and, if it has named values, cases in getFuncValue and getValueFunc.
     */
    public static final String NONE="0";
    public static final String POWER="1";
    public static final String COLOR_TEMPERATURE="2";
    public static final String COLOR_LIGHT="3";
    public static final String COLOR_VALUE="4";
    public static final String FLASH_MODE="5";
    public static final String MODE="6";
    public static final String WIND_SPEED="7";
    public static final String WIND_DIRECTION="8";
    public static final String SWING="9";
    /**
     * Still handled by getFuncName, with the same label as TEMPERATURE, so codes "10", "11" and
     * "20" all show one name.
     */
    @Deprecated
    public static final String TEMPERATURE_UP="10";
    @Deprecated
    public static final String TEMPERATURE_DOWN="11";
    public static final String PLAY="12";
    public static final String NEXT="13";
    public static final String LAST="14";
    public static final String SWITCH="15";
    public static final String SOCKET_STATUS="16";
    public static final String CURTAIN_OPEN_RANGE="17";
    public static final String BODY_SENSOR="18";
    public static final String HUMIDITY="19";
    public static final String TEMPERATURE="20";
    public static final String PM="21";
    public static final String VOC="22";
    public static final String NEW_WIND_REMAINING="23";//新风滤网剩余天数
    public static final String TEMPERATURE_PRESET="24";//预设温度
    public static final String TEMPERATURE_WRANING="25";//警报温度
    public static final String TEMPERATURE_REAL="26";//实时温度
    public static final String LINKED_NODE="27";//关联节点
    public static final String TEMPERATURE_CLOD="28";//制冷温度
    public static final String TEMPERATURE_DRY="29";//除湿温度
    public static final String TEMPERATURE_HOT="30";//制热温度
    public static final String CURTAIN_ALIGN="31";//窗帘校准
    public static final String GATE_MAGNETIC="32";
    public static final String RADER_DISTANCE="33";//雷达感应等级
    public static final String VRV_MACHINE_NO="34";//多联机设备机号
    public static final String ALL_POWERFUL_REMOTE_BOARD_INDEX="35";//操作的遥控器索引
    public static final String BATTERY="36";//电池能量
    public static final String FACE_SENSOR="37";
    public static final String WHITE_BRITNESS="38";
    public static final String OVER_VOL="39";//过电压
    public static final String UNDER_VOL="40";//欠电压
    public static final String ELECTRICITY_USAGE="41";//用电量
    public static final String ELECTRICITY_PUSH_INTERVAL="42";//电量上报间隔
    public static final String ELECTRICITY_PN="43";//产品序列号
    public static final String SHUT_MODE="44";//设备重启断电模式
    public static final String BRAGENESS="45";//桥接SSID
    public static final String VOCVALUE="46";//VOC数值
    public static final String TRAMSFORMER_TIMES="47";//交感器倍数

    /**
     *  0 无动作
     *  1 开关
     *  2 色温
     *  3 亮度
     *  4 颜色
     *  5 闪烁模式
     *  6 模式
     *  7 风速
     *  8 风向
     *  9 摆风
     *  10, 11 温度
     *  12 播放
     *  13 下一曲
     *  14 上一曲
     *  15 随意贴
     *  16 插排状态
     *  17 开度
     *  18 人体感应值
     *  19 湿度
     *  20 温度
     *  21 PM2.5
     *  22 VOC
     *  23   滤网剩余天数
     *  24 预设温度
     *  25 警报温度
     *  26 实时温度
     *  27 关联节点
     *  28 制冷温度
     *  29 除湿温度
     *  30 制热温度
     *  31 窗帘校准
     *  32 门磁感应值
     *  33 雷达感应等级
     *  34 机号
     *  35 操作的遥控器索引
     *  36   电池可用电量
     *  37 人脸门锁状态
     *  38 白光亮度
     * 39 空开过电压
     * 40 空开欠电压
     * 41 电表用电量
     * 42 电表电量上报间隔时间
     * 43 电表产品序列号
     * 44 设备重启断电模式
     * 45 桥接SSID
     * 46     VOC数值
     * 47     交感器倍数
     *
     */

    public static String getFuncName(String func) {
        // Returns a fixed label for each code; a code outside "0" to "47" reaches default and
        // gives null rather than an exception.
        switch (func) {
            case NONE:
                return "无动作";
            case POWER:
                return "开关";
            case COLOR_TEMPERATURE:
                return "色温";
            case COLOR_LIGHT:
                return "亮度";
            case COLOR_VALUE:
                return "颜色";
            case FLASH_MODE:
                return "闪烁模式";
            case MODE:
                return "模式";
            case WIND_SPEED:
                return "风速";
            case WIND_DIRECTION:
                return "风向";
            case SWING:
                return "摆风";
            case TEMPERATURE_UP:
                return "温度";
            case TEMPERATURE_DOWN:
                return "温度";
            case PLAY:
                return "播放";
            case NEXT:
                return "下一曲";
            case LAST:
                return "上一曲";
            case SWITCH:
                return "随意贴";
            case SOCKET_STATUS:
                return "插排状态";
            case CURTAIN_OPEN_RANGE:
                return "开度";
            case BODY_SENSOR:
                return "人体感应值";
            case HUMIDITY:
                return "湿度";
            case TEMPERATURE:
                return "温度";
            case PM:
                return "PM2.5";
            case VOC:
                return "VOC";

            case NEW_WIND_REMAINING:
                return "滤网剩余天数";
            case TEMPERATURE_PRESET:
                return "预设温度";
            case TEMPERATURE_WRANING:
                return "警报温度";
            case TEMPERATURE_REAL:
                return "实时温度";
            case LINKED_NODE:
                return "关联节点";
            case TEMPERATURE_CLOD:
                return "制冷温度";
            case TEMPERATURE_DRY:
                return "除湿温度";
            case TEMPERATURE_HOT:
                return "制热温度";
            case CURTAIN_ALIGN:
                return "窗帘校准";
            case GATE_MAGNETIC:
                return "门磁感应值";
            case RADER_DISTANCE:
                return "雷达感应等级";
            case VRV_MACHINE_NO:
                return "机号";
            case ALL_POWERFUL_REMOTE_BOARD_INDEX:
                return "操作的遥控器索引";
            case BATTERY:
                return "电池可用电量";
            case FACE_SENSOR:
                return "人脸门锁状态";
            case WHITE_BRITNESS:
                return "白光亮度";
            case OVER_VOL:
                return "空开过电压";
            case UNDER_VOL:
                return "空开欠电压";
            case ELECTRICITY_USAGE:
                return "电表用电量";
            case ELECTRICITY_PUSH_INTERVAL:
                return "电表电量上报间隔时间";
            case ELECTRICITY_PN:
                return "电表产品序列号";
            case SHUT_MODE:
                return "设备重启断电模式";
            case BRAGENESS:
                return "桥接SSID";
            case VOCVALUE:
                return "VOC数值";
            case TRAMSFORMER_TIMES:
                return "交感器倍数";
            default:
                return null;
        }
    }


    /**
     * Only MODE, WIND_SPEED and WIND_DIRECTION decode mode through a table; TEMPERATURE and
     * BATTERY pass mode through unchanged, and every other code gives null. For example,
     * getFuncValue(MODE, "2") returns the heating label, while getFuncValue(TEMPERATURE, "26")
     * returns "26".
     */
    public static String getFuncValue(String func, String mode) {
        switch (func) {
            case MODE:
                // The nested switch on mode means a null mode throws here, but not for TEMPERATURE
                // or BATTERY, which never switch on it.
                switch (mode) {
                    case "0":
                        return "制冷";
                    case "1":
                        return "除湿";
                    case "2":
                        return "制热";
                    case "3":
                        return "送风";
                    case "4":
                        return "自动";
                    case "5":
                        return "回风";
                }
                // A mode outside "0" to "5" falls out of the inner switch and reaches this null.
                return null;
            case WIND_SPEED:
                switch (mode) {
                    case "0":
                        return "自动";
                    case "1":
                        return "低";
                    case "2":
                        return "中";
                    case "3":
                        return "高";

                }
                return null;
            case WIND_DIRECTION:
                switch (mode) {
                    case "0":
                        return "左右";
                    case "1":
                        return "上下";

                }
                return null;
            // Readings are shown as given; TEMPERATURE is code "20" only, and the preset, real and
            // mode-specific temperature codes return null.
            case TEMPERATURE:
            case BATTERY:
                return mode;
        }
        return null;
    }
    /**
     * Works as the inverse of getFuncValue for the three table-based functions, returning the
     * label's index as an int, so getValueFunc(MODE, getFuncValue(MODE, "2")) gives 2. A label
     * must match its Chinese string exactly.
     */
    public static int getValueFunc(String func, String mode) {
        switch (func) {
            case MODE:
                switch (mode) {
                    case "制冷":
                        return 0;
                    case "除湿":
                        return 1;
                    case "制热":
                        return 2;
                    case "送风":
                        return 3;
                    case "自动":
                        return 4;
                    case "回风":
                        return 5;
                }
                // An unmatched label yields 0, the same result as the table's first label.
                return 0;
            case WIND_SPEED:
                switch (mode) {
                    // This label also maps to 4 under MODE; func decides which table applies.
                    case "自动":
                        return 0;
                    case "低":
                        return 1;
                    case "中":
                        return 2;
                    case "高":
                        return 3;

                }
                return 0;
            case WIND_DIRECTION:
                switch (mode) {
                    case "左右":
                        return 0;
                    case "上下":
                        return 1;

                }
                return 0;
        }
        // Functions other than MODE, WIND_SPEED and WIND_DIRECTION, including TEMPERATURE and
        // BATTERY, also give 0, since their values are not mapped back.
        return 0;
    }

}
