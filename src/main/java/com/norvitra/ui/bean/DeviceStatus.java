/*
 * Holds a set of smart-device state fields, each paired with a has-flag that says whether that
 * field takes part, and converts the set between two parallel pipe-separated strings and readable
 * text. decode splits a key string and a value string and, for each numeric key, parses the value
 * into its field and raises its flag. encode walks the flags in a fixed order and writes one key
 * and one value for each raised flag, so decode and encode round-trip. The public setters raise a
 * flag and drop the no-action flag, while setNone, clearAll and the clear methods lower flags
 * without touching the stored values. toString and toShortString render the raised fields with
 * labels looked up through X2Application.getApp(), so they need a live application instance.
 */
package com.norvitra.ui.bean;

import android.text.TextUtils;

import com.norvitra.R;
import com.norvitra.ui.base.X2Application;

import java.io.Serializable;

/**
 * 智能设备状态
 */

public class DeviceStatus implements Serializable {
    /**
     * The no-action marker, raised by key 0 or setNone. While it is set, both text renderers print
     * only the no-action label and encode puts key 0 first. Every public setter except setNone
     * lowers it again.
     */
    private boolean hasNone = false;//无状态
    private boolean hasPower = false;//开关状态变更
    private boolean hasLight = false;//亮度变更
    private boolean hasColorTempure = false;//色温变更
    private boolean hasColor = false;//色彩变更
    private boolean hasSwitch = false;//开关变更
    private boolean hasPlay = false;//运行key,停止状态变更
    private boolean hasCurtainOpen = false;//动作开启百分比变更
    private boolean hasWindSpeed = false;//风速变更
    private boolean hasWindDirection = false;//风向变更
    private boolean hasTempure = false;//温度变更
    private boolean hasPM = false;//PM2.5 变更
    private boolean hasVOC = false;//VOC 变更
    private boolean hasVOCValue = false;//VOC 变更
    private boolean hasFilterData = false;//滤网提示时间
    private boolean hasWarningTempure = false;//警戒温度
    private boolean hasPresetTempure = false;//预设温度
    private boolean hasLinkNode = false;//联动节点
    private boolean hasRealTimeTempure = false;//实时温度
    private boolean hasHumidity = false;//湿度
    private boolean hasBodyCatch = false;//人体感应
    private boolean hasFaceCatch = false;//人脸感应
    private boolean hasSmartSocket = false;//smartSocket
    /**
     * Flag for key 6; the text renderers map the Mode value 0 to 5 onto fixed labels.
     */
    private boolean hasMode = false;
    private boolean hasClodTempure = false;//制冷模式设置温度
    private boolean hasDryTempure = false;//除湿模式设置温度
    private boolean hasHotTempure = false;//制热模式设置温度
    private boolean hasCurtainAlign = false;//电机归中

    /**
     * Flags for keys 32 to 36. hasBattery is raised by key 36, which decode routes through
     * decodeEnergy.
     */
    private boolean hasGateSensor = false;
    private boolean hasRadarDistanceLevel = false;
    private boolean hasMachineNo = false;
    private boolean hasControlIndex = false;
    private boolean hasBattery = false;

    /**
     * Flag for key 38, which shares the lighting group reset done by clear().
     */
    private boolean hasWhiteBrigness = false;

    /**
     * Flags for keys 43, 44, 45 and 47; they have no separate clear method for hasBrageness or
     * hasTramsformer, only clearAll.
     */
    private boolean hasElePn = false;
    private boolean hasShutMode = false;
    private boolean hasBrageness = false;
    private boolean hasTramsformer = false;
    private boolean hasEleInterval = false;

    /**
     * Flags for keys 41, 40 and 39, all written and read independently of the electricity values
     * below.
     */
    private boolean hasEleUsage = false;
    private boolean hasUnderVol = false;
    private boolean hasOverVol = false;

    /**
     * Split key and value arrays from the latest decode. Both stay null until decode runs, and
     * each call replaces them rather than merging.
     */
    private String[] functions;
    private String[] values;
    /**
     * Raw key and value strings from the latest decode, after any empty-key substitution;
     * getFunction joins them.
     */
    private String kString;
    private String vString;

    /**
     * Power state for key 1, written by encode as 1 or 0.
     */
    private boolean Open = false;
    private String Switch;
    private int WindSpeed;
    private int WindDirection;
    /**
     * Defaults to 100, which getCurtainOpen reports before key 17 or setCurtainOpen supplies a
     * value.
     */
    private int CurtainOpen = 100;
    private int Tempure;
    private int PM;
    /**
     * Key 22 keeps VOC as text, while key 46 keeps a separate float reading in VOCVALUE.
     */
    private String VOC = "0";
    private float VOCVALUE;
    private int Play;
    private int PresetTempure;
    private int ClodTempure;
    private int DryTempure;
    private int HotTempure;
    private int CurtainAlign;
    private int WarningTempure;
    private int FilterData;
    private String LinkNode;
    private float RealTimeTempure;
    private float Humidity;
    private boolean BodyCatch;
    private boolean FaceCatch;
    private int SmartSocket;
    private int Mode;

    /**
     * Light and colour temperature default to 100 and colour to white; clear() restores these same
     * defaults.
     */
    private int Light = 100;
    private int ColorTempure = 100;

    private String Color = "#ffffff";

    // 比较方式: 0 "<", 1 "=", 2 ">", -1 无
    private int Than = -1;

    private int RadarDistanceLevel;
    private boolean GateSensor;

    /**
     * 255 is the default and both text renderers show it as ALL; any other number is shown as
     * itself.
     */
    private int MachineNo = 255;
    private int ControlIndex;
    private int Battery;
    private int whiteBrigness = 100;

    /**
     * Electricity values for keys 39 to 43. eleUsage is a float, so encode writes it with a
     * decimal point, such as 1.5 or 2.0.
     */
    private float eleUsage;
    private int underVol;
    private int overVol;
    private int eleInterval;
    private String elePn;

    /**
     * Defaults to 1, which the renderers label the same way as any value other than 2 or 3.
     */
    private int shutMode = 1;
    /**
     * Defaults to the text 0 and is rendered after a literal ssid: prefix; encode writes it under
     * key 45.
     */
    private String brageness="0";
    /**
     * Defaults to 1; encode writes it under key 47 and the renderers show it after a fixed literal
     * label.
     */
    private int tramsformer=1;

    /**
     * Resets only the lighting group: lowers the power, light, colour-temperature, colour and
     * white-brightness flags and restores Open false, light 100, colour temperature 100, white
     * colour and white brightness 100. Every other flag, hasNone included, is left as it is;
     * clearAll is the method that lowers all flags.
     */
    public void clear() {
        hasPower = false;
        hasLight = false;
        hasColorTempure = false;
        hasColor = false;
        hasWhiteBrigness = false;
        Open = false;

        Light = 100;
        ColorTempure = 100;
        Color = "#ffffff";

        whiteBrigness = 100;

    }

    public String[] getFunctions() {
        return functions;
    }

    public String[] getValues() {
        return values;
    }

    /**
     * Joins the raw key and value strings of the last decode with " - ", for example "1|3 - 1|80".
     * Before any decode both halves are null, so the result reads "null - null".
     */
    public String getFunction() {
        return kString + " - " + vString;
    }

    /**
     * Parses a key list and a value list, both pipe-separated and matched by position, into this
     * object and returns it for chaining. It does not clear earlier state, so flags raised by an
     * earlier decode or setter stay raised; call clearAll first for a fresh read. Example:
     * decode("1|3", "1|80") sets Open to true and Light to 80, raises hasPower and hasLight, and
     * encode then returns {"1|3", "1|80"}.
     */
    public DeviceStatus decode(String keyMultiString, String valueMultiString) {
        // A null or empty key string is read as the single no-action pair 0 and 0, whatever the
        // value string holds.
        if (TextUtils.isEmpty(keyMultiString)) {
            keyMultiString = "0";
            valueMultiString = "0";
        }
        // Stored before splitting, so getFunction reflects this call even when a later key fails
        // to parse.
        kString = keyMultiString;
        vString = valueMultiString;
        // split takes a regex, so the pipe is escaped; an unescaped "|" would split between every
        // character. Trailing empty keys are dropped, so "1|3|" yields two keys; values keep them.
        functions = keyMultiString.split("\\|");
        values = valueMultiString.split("\\|", -1);
        // Each key needs a value at the same index: a value list shorter than the key list throws
        // ArrayIndexOutOfBoundsException, and extra values are ignored.
        for (int i = 0; i < functions.length; i++) {
            String k = functions[i];
            String v = values[i];
            // Keys without a case here, such as 5 or 9, are skipped silently. Most cases run
            // Integer.parseInt or Float.parseFloat on the value, so a non-numeric value throws
            // NumberFormatException out of decode, leaving the keys before it already applied.
            switch (k) {
                case "0":
                    // Key 0 raises hasNone but does not lower flags raised by other keys in the
                    // same list, so "0|1" leaves both hasNone and hasPower raised.
                    hasNone = true;
                    break;
                case "1":
                    decodePower(v);
                    break;
                case "2":
                    decodeColorTempure(v);
                    break;
                case "3":
                    decodeLight(v);
                    break;
                case "4":
                    decodeColor(v);
                    break;
                case "6":
                    this.decodeMode(Integer.parseInt(v));
                    break;
                case "7":
                    decodeWindSpeed(Integer.parseInt(v));
                    break;
                case "8":
                    decodeWindDircetion(Integer.parseInt(v));
                    break;
                case "12":
                    decodePlay(Integer.parseInt(v));
                    break;
                case "15":
                    // Key 15 goes through the public setter, which also lowers hasNone; the other
                    // decode helpers leave hasNone alone.
                    setSwitch(v);
                    break;
                case "16":
                    this.decodeSmartSocket(Integer.parseInt(v));
                    break;
                case "17":
                    decodeCurtainOpen(Integer.parseInt(v));
                    break;
                case "18":
                    this.decodeBodyCatch(Integer.parseInt(v));
                    break;
                case "19":
                    // An optional comparison prefix is read into Than: < gives 0, = gives 1 and >
                    // gives 2, tested in that order, and the first character is then dropped.
                    // Example: ">60" sets Than to 2 and leaves "60" to parse. The test looks
                    // anywhere in the value, but the character removed is the first one.
                    if (v.indexOf("<") != -1) {
                        Than = 0;
                        v = v.substring(1);
                    } else if (v.indexOf("=") != -1) {
                        Than = 1;
                        v = v.substring(1);
                    } else if (v.indexOf(">") != -1) {
                        Than = 2;
                        v = v.substring(1);
                    }
                    // A humidity value that fails to parse is stored as 0 with its flag still
                    // raised, so decode carries on with the next key.
                    try {
                        decodeHumidity(Float.parseFloat(v));
                    } catch (Exception e) {
                        decodeHumidity(0);
                    }
                    break;
                case "20":
                    decodeTempure(Integer.parseInt(v));
                    break;
                case "21":
                    decodePM(Integer.parseInt(v));
                    break;
                case "22":
                    decodeVOC(v);
                    break;
                case "46":
                    // Key 46 is a numeric VOC reading kept apart from key 22, whose value is
                    // stored as text.
                    decodeVOCValue(Float.parseFloat(v));
                    break;
                case "23":
                    this.decodeFilterData(Integer.parseInt(v));
                    break;
                case "24":
                    this.decodePresetTempure(Integer.parseInt(v));
                    break;
                case "25":
                    this.decodeWarningTempure(Integer.parseInt(v));
                    break;
                case "26":
                    // Real-time temperature shares Than with humidity, so when keys 19 and 26 both
                    // appear the one decoded later sets the comparison for both.
                    if (v.indexOf("<") != -1) {
                        Than = 0;
                        v = v.substring(1);
                    } else if (v.indexOf("=") != -1) {
                        Than = 1;
                        v = v.substring(1);
                    } else if (v.indexOf(">") != -1) {
                        Than = 2;
                        v = v.substring(1);
                    }
                    // Unlike key 19, a bad number here is not caught, and NumberFormatException
                    // leaves decode.
                    decodeRealTimeTempure(Float.parseFloat(v));
                    break;
                case "27":
                    this.decodeLinkNode(v);
                    break;
                case "28":
                    decodeClodTempure(Integer.parseInt(v));
                    break;
                case "29":
                    decodeDryTempure(Integer.parseInt(v));
                    break;
                case "30":
                    decodeHotTempure(Integer.parseInt(v));
                    break;
                case "31":
                    decodeCurtainAlign(Integer.parseInt(v));
                    break;
                case "32":
                    // Only the number 1 makes the gate sensor true; any other integer stores
                    // false.
                    decodeGateSensor(Integer.parseInt(v) == 1);
                    break;
                case "33":
                    decodeRadarDistanceLevel(Integer.parseInt(v));
                    break;
                case "34":
                    decodeMachineNo(Integer.parseInt(v));
                    break;
                case "35":
                    decodeControlIndex(Integer.parseInt(v));
                    break;
                case "36":
                    // Key 36 is stored in Battery through decodeEnergy and read back by
                    // getBattery.
                    decodeEnergy(Integer.parseInt(v));
                    break;
                case "37":
                    this.decodeFaceCatch(Integer.parseInt(v));
                    break;
                case "38":
                    decodeWhiteBrigness(Integer.parseInt(v));
                    break;
                case "39":
                    decodeOverVol(Integer.parseInt(v));
                    break;
                case "40":
                    decodeUnderVol(Integer.parseInt(v));
                    break;
                case "41":
                    decodeEleUsage(Float.parseFloat(v));
                    break;
                case "42":
                    decodeEleInterval(Integer.parseInt(v));
                    break;
                case "43":
                    decodeElePn(v);
                    break;
                case "44":
                    decodeShutMode(Integer.parseInt(v));
                    break;
                case "45":
                    decodeBrageness(v);
                    break;
                case "47":
                    decodeTramsFormer(Integer.parseInt(v));
                    break;

            }
        }
        return this;
    }

    /**
     * Builds the key and value strings from the raised flags and returns them as a two-element
     * array, keys first. The output order is fixed here rather than by decode or setter order: 0,
     * 1, 2, 3, 4, 6, 7, 8, 12, 15 through 22, then 46, then 23 through 45, then 47. So
     * setLight(80).setOpen(true) and setOpen(true).setLight(80) both yield {"1|3", "1|80"}.
     */
    public String[] encode() {
        StringBuilder ks = new StringBuilder();
        StringBuilder vs = new StringBuilder();
        // hasNone can sit beside other raised flags only after decode or a decode helper, in which
        // case the output reads like "0|1"; setNone and the setters keep the two apart.
        if (hasNone) {
            ks.append("0");
            vs.append("0");
        }
        // Power is written as 1 or 0 from Open, the same form decodePower reads back.
        if (hasPower) {
            fillLine(ks, vs);
            ks.append("1");
            vs.append(Open ? "1" : "0");
        }

        if (hasColorTempure) {
            fillLine(ks, vs);
            ks.append("2");
            vs.append(ColorTempure);
        }

        if (hasLight) {
            fillLine(ks, vs);
            ks.append("3");
            vs.append(Light);
        }

        if (hasColor) {
            fillLine(ks, vs);
            ks.append("4");
            vs.append(Color);
        }

        if (hasMode) {
            fillLine(ks, vs);
            ks.append("6");
            vs.append(Mode);
        }

        if (hasWindSpeed) {
            fillLine(ks, vs);
            ks.append("7");
            vs.append(WindSpeed);
        }

        if (hasWindDirection) {
            fillLine(ks, vs);
            ks.append("8");
            vs.append(WindDirection);
        }

        if (hasPlay) {
            fillLine(ks, vs);
            ks.append("12");
            vs.append(Play);
        }

        if (hasSwitch) {
            fillLine(ks, vs);
            ks.append("15");
            vs.append(Switch);
        }

        if (hasSmartSocket) {
            fillLine(ks, vs);
            ks.append("16");
            vs.append(SmartSocket);
        }

        if (hasCurtainOpen) {
            fillLine(ks, vs);
            ks.append("17");
            vs.append(CurtainOpen);
        }

        // Boolean sensors are written as 1 or 0, and decode maps only 1 back to true; the same
        // holds for keys 32 and 37.
        if (hasBodyCatch) {
            fillLine(ks, vs);
            ks.append("18");
            vs.append(BodyCatch ? 1 : 0);
        }

        // The comparison sign from Than comes before the humidity, and Humidity is a float, so it
        // prints with a decimal point: Than 2 with 60 gives the value ">60.0". Than -1 or any
        // other number gives no sign. decode reads the same form back.
        if (hasHumidity) {
            fillLine(ks, vs);
            ks.append("19");
            String s = "";
            switch (Than) {
                case 0:
                    s = "<";
                    break;
                case 1:
                    s = "=";
                    break;
                case 2:
                    s = ">";
                    break;
            }
            vs.append(s + Humidity);
        }

        if (hasTempure) {
            fillLine(ks, vs);
            ks.append("20");
            vs.append(Tempure);
        }

        if (hasPM) {
            fillLine(ks, vs);
            ks.append("21");
            vs.append(PM);
        }
        if (hasVOC) {
            fillLine(ks, vs);
            ks.append("22");
            vs.append(VOC);
        }
        // Key 46 is emitted right after key 22 and before key 23, not in numeric order.
        if (hasVOCValue) {
            fillLine(ks, vs);
            ks.append("46");
            vs.append(VOCVALUE);
        }

        if (hasFilterData) {
            fillLine(ks, vs);
            ks.append("23");
            vs.append(FilterData);
        }
        if (hasPresetTempure) {
            fillLine(ks, vs);
            ks.append("24");
            vs.append(PresetTempure);
        }
        if (hasWarningTempure) {
            fillLine(ks, vs);
            ks.append("25");
            vs.append(WarningTempure);
        }
        // Uses the same Than sign as humidity, so when both flags are raised both values carry the
        // same comparison.
        if (hasRealTimeTempure) {
            fillLine(ks, vs);
            ks.append("26");
            String s = "";
            switch (Than) {
                case 0:
                    s = "<";
                    break;
                case 1:
                    s = "=";
                    break;
                case 2:
                    s = ">";
                    break;
            }
            vs.append(s + RealTimeTempure);
        }
        if (hasLinkNode) {
            fillLine(ks, vs);
            ks.append("27");
            vs.append(LinkNode);
        }
        if (hasClodTempure) {
            fillLine(ks, vs);
            ks.append("28");
            vs.append(ClodTempure);
        }
        if (hasDryTempure) {
            fillLine(ks, vs);
            ks.append("29");
            vs.append(DryTempure);
        }
        if (hasHotTempure) {
            fillLine(ks, vs);
            ks.append("30");
            vs.append(HotTempure);
        }
        if (hasCurtainAlign) {
            fillLine(ks, vs);
            ks.append("31");
            vs.append(CurtainAlign);
        }

        if (hasGateSensor) {
            fillLine(ks, vs);
            ks.append("32");
            vs.append(GateSensor ? 1 : 0);
        }

        if (hasRadarDistanceLevel) {
            fillLine(ks, vs);
            ks.append("33");
            vs.append(RadarDistanceLevel);
        }

        if (hasMachineNo) {
            fillLine(ks, vs);
            ks.append("34");
            vs.append(MachineNo);
        }

        if (hasControlIndex) {
            fillLine(ks, vs);
            ks.append("35");
            vs.append(ControlIndex);
        }

        if (hasBattery) {
            fillLine(ks, vs);
            ks.append("36");
            vs.append(Battery);
        }

        if (hasFaceCatch) {
            fillLine(ks, vs);
            ks.append("37");
            vs.append(FaceCatch ? 1 : 0);
        }

        if (hasWhiteBrigness) {
            fillLine(ks, vs);
            ks.append("38");
            vs.append(whiteBrigness);
        }

        if (hasOverVol) {
            fillLine(ks, vs);
            ks.append("39");
            vs.append(overVol);
        }

        if (hasUnderVol) {
            fillLine(ks, vs);
            ks.append("40");
            vs.append(underVol);
        }

        if (hasEleUsage) {
            fillLine(ks, vs);
            ks.append("41");
            vs.append(eleUsage);
        }

        if (hasEleInterval) {
            fillLine(ks, vs);
            ks.append("42");
            vs.append(eleInterval);
        }

        if (hasElePn) {
            fillLine(ks, vs);
            ks.append("43");
            vs.append(elePn);
        }

        if (hasShutMode) {
            fillLine(ks, vs);
            ks.append("44");
            vs.append(shutMode);
        }

        if (hasBrageness) {
            fillLine(ks, vs);
            ks.append("45");
            vs.append(brageness);
        }

        if (hasTramsformer) {
            fillLine(ks, vs);
            ks.append("47");
            vs.append(tramsformer);
        }

        // With no flag raised the result is {"0", "0"}, the pair decode treats as no action, so
        // encode never returns empty strings.
        if (ks.length() <= 0 && vs.length() <= 0) {
            ks.append("0");
            vs.append("0");
        }
        return new String[]{ks.toString(), vs.toString()};
    }

    /**
     * Adds a pipe to both builders only when the key builder already holds an entry, which keeps
     * the two strings aligned entry for entry and avoids a leading separator. Testing ks alone is
     * enough because every branch of encode appends to both builders together.
     */
    private void fillLine(StringBuilder ks, StringBuilder vs) {
        if (ks.length() > 0) {
            ks.append("|");
            vs.append("|");
        }
    }

    /**
     * Has-flag getters: each reports whether its field is currently raised, that is, whether
     * encode writes it and the renderers show it.
     */
    public boolean isHasNone() {
        return hasNone;
    }

    public boolean isHasPower() {
        return hasPower;
    }

    public boolean isHasLight() {
        return hasLight;
    }

    public boolean isHasWhiteBrigness() {
        return hasWhiteBrigness;
    }

    public boolean isHasColorTempure() {
        return hasColorTempure;
    }

    public boolean isHasColor() {
        return hasColor;
    }

    public boolean isHasSwitch() {
        return hasSwitch;
    }

    public boolean isHasWindSpeed() {
        return hasWindSpeed;
    }

    public boolean isHasWindDirection() {
        return hasWindDirection;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public boolean isHasCurtainOpen() {
        return hasCurtainOpen;
    }

    public boolean isHasTempure() {
        return hasTempure;
    }

    public boolean isHasPM() {
        return hasPM;
    }

    public boolean isHasVOC() {
        return hasVOC;
    }
    public boolean isHasVOCValue() {
        return hasVOCValue;
    }

    public boolean isHasFilterData() {
        return hasFilterData;
    }

    public boolean isHasWarningTempure() {
        return hasWarningTempure;
    }

    public boolean isHasPresetTempure() {
        return hasPresetTempure;
    }

    public boolean isHasLinkNode() {
        return hasLinkNode;
    }

    public boolean isHasRealTimeTempure() {
        return hasRealTimeTempure;
    }

    public boolean isHasHumidity() {
        return hasHumidity;
    }

    public boolean isHasBodyCatch() {
        return hasBodyCatch;
    }

    public boolean isHasFaceCatch() {
        return hasFaceCatch;
    }

    public boolean isHasSmartSocket() {
        return hasSmartSocket;
    }

    public boolean isHasMode() {
        return hasMode;
    }

    public boolean isHasCurtainAlign() {
        return hasCurtainAlign;
    }

    public boolean isHasClodTempure() {
        return hasClodTempure;
    }

    public boolean isHasDryTempure() {
        return hasDryTempure;
    }

    public boolean isHasHotTempure() {
        return hasHotTempure;
    }

    public boolean isHasGateSensor() {
        return hasGateSensor;
    }

    public boolean isHasRadarDistanceLevel() {
        return hasRadarDistanceLevel;
    }

    public boolean isHasMachineNo() {
        return hasMachineNo;
    }

    public boolean isHasControlIndex() {
        return hasControlIndex;
    }

    public boolean isHasBattery() {
        return hasBattery;
    }

    public boolean isHasElePn() {
        return hasElePn;
    }

    public boolean isHasShutMode() {
        return hasShutMode;
    }

    public boolean isHasBrageness() {
        return hasBrageness;
    }

    public boolean isHasEleInterval() {
        return hasEleInterval;
    }

    public boolean isHasEleUsage() {
        return hasEleUsage;
    }

    public boolean isHasUnderVol() {
        return hasUnderVol;
    }

    public boolean isHasOverVol() {
        return hasOverVol;
    }

    /**
     * Decode helper for key 6. Like the other decode helpers it stores the value and raises the
     * flag but, unlike the public setters, leaves hasNone as it is.
     */
    private DeviceStatus decodeMode(int Mode) {
        this.Mode = Mode;
        hasMode = true;
        return this;
    }

    private DeviceStatus decodeHumidity(float Humidity) {
        this.Humidity = Humidity;
        hasHumidity = true;
        return this;
    }

    /**
     * Only 1 counts as detected; 0 and any other integer store false. decodeFaceCatch below
     * follows the same rule.
     */
    private DeviceStatus decodeBodyCatch(int BodyCatch) {
        this.BodyCatch = BodyCatch == 1;
        hasBodyCatch = true;
        return this;
    }

    private DeviceStatus decodeFaceCatch(int FaceCatch) {
        this.FaceCatch = FaceCatch == 1;
        hasFaceCatch = true;
        return this;
    }

    private DeviceStatus decodeSmartSocket(int SmartSocket) {
        this.SmartSocket = SmartSocket;
        hasSmartSocket = true;
        return this;
    }

    private DeviceStatus decodeLinkNode(String LinkNode) {
        this.LinkNode = LinkNode;
        hasLinkNode = true;
        return this;
    }

    private DeviceStatus decodeRealTimeTempure(float RealTimeTempure) {
        this.RealTimeTempure = RealTimeTempure;
        hasRealTimeTempure = true;
        return this;
    }

    private DeviceStatus decodeWarningTempure(int WarningTempure) {
        this.WarningTempure = WarningTempure;
        hasWarningTempure = true;
        return this;
    }

    private DeviceStatus decodePresetTempure(int PresetTempure) {
        this.PresetTempure = PresetTempure;
        hasPresetTempure = true;
        return this;
    }

    private DeviceStatus decodeClodTempure(int ClodTempure) {
        this.ClodTempure = ClodTempure;
        hasClodTempure = true;
        return this;
    }

    private DeviceStatus decodeDryTempure(int DryTempure) {
        this.DryTempure = DryTempure;
        hasDryTempure = true;
        return this;
    }

    private DeviceStatus decodeHotTempure(int HotTempure) {
        this.HotTempure = HotTempure;
        hasHotTempure = true;
        return this;
    }

    private DeviceStatus decodeCurtainAlign(int CurtainAlign) {
        this.CurtainAlign = CurtainAlign;
        hasCurtainAlign = true;
        return this;
    }

    private DeviceStatus decodeFilterData(int FilterData) {
        this.FilterData = FilterData;
        hasFilterData = true;
        return this;
    }

    private void decodeTempure(int Tempure) {
        this.Tempure = Tempure;
        hasTempure = true;
    }

    private void decodePM(int PM) {
        this.PM = PM;
        hasPM = true;
    }

    private void decodeVOC(String VOC) {
        this.VOC = VOC;
        hasVOC = true;
    }
    private void decodeVOCValue(float VOCVALUE) {
        this.VOCVALUE = VOCVALUE;
        hasVOCValue = true;
    }
    /**
     * Only the exact string 1 turns power on. The text is compared, not parsed, so "01" or " 1"
     * give off.
     */
    private void decodePower(String power) {
        Open = "1".equals(power);
        hasPower = true;
    }

    /**
     * The value lands in Battery, the same field setBattery writes, and is encoded under key 36.
     */
    private void decodeEnergy(int Energy) {
        this.Battery = Energy;
        hasBattery = true;
    }

    private void decodeControlIndex(int ControlIndex) {
        this.ControlIndex = ControlIndex;
        hasControlIndex = true;
    }

    private void decodeMachineNo(int MachineNo) {
        this.MachineNo = MachineNo;
        hasMachineNo = true;
    }

    private void decodeRadarDistanceLevel(int RadarDistanceLevel) {
        this.RadarDistanceLevel = RadarDistanceLevel;
        hasRadarDistanceLevel = true;
    }

    private void decodeGateSensor(boolean GateSensor) {
        this.GateSensor = GateSensor;
        hasGateSensor = true;
    }

    /**
     * Lowers every flag through clearAll, then raises only hasNone, so encode afterwards returns
     * {"0", "0"} and the renderers print only the no-action label. Stored values are kept and
     * reappear if their flags are raised later.
     */
    public DeviceStatus setNone() {
        clearAll();
        this.hasNone = true;
        return this;
    }

    /**
     * Lowers only the no-action flag. Every public setter calls it first, so setting any value
     * drops an earlier no-action marking.
     */
    public DeviceStatus clearNone() {
        this.hasNone = false;
        return this;
    }

    public DeviceStatus setOpen(boolean Open) {
        clearNone();
        this.Open = Open;
        this.hasPower = true;
        return this;
    }

    /**
     * Also used by decode for key 15, which makes key 15 the only decoded key that lowers hasNone.
     */
    public DeviceStatus setSwitch(String Switch) {
        clearNone();
        this.Switch = Switch;
        this.hasSwitch = true;
        return this;
    }

    public DeviceStatus setWindSpeed(int WindSpeed) {
        clearNone();
        this.WindSpeed = WindSpeed;
        this.hasWindSpeed = true;
        return this;
    }

    public DeviceStatus setWindDirection(int WindDirection) {
        clearNone();
        this.WindDirection = WindDirection;
        this.hasWindDirection = true;
        return this;
    }

    public DeviceStatus setCurtainOpen(int CurtainOpen) {
        clearNone();
        this.CurtainOpen = CurtainOpen;
        this.hasCurtainOpen = true;
        return this;
    }

    public DeviceStatus setTempure(int Tempure) {
        clearNone();
        this.Tempure = Tempure;
        this.hasTempure = true;
        return this;
    }

    public DeviceStatus setBodyCatch(boolean BodyCatch) {
        clearNone();
        this.BodyCatch = BodyCatch;
        this.hasBodyCatch = true;
        return this;
    }

    /**
     * Writes FaceCatch and raises hasFaceCatch; encode writes it as 1 or 0 under key 37.
     */
    public DeviceStatus setFaceCatch(boolean BodyCatch) {
        clearNone();
        this.FaceCatch = BodyCatch;
        this.hasFaceCatch = true;
        return this;
    }

    public DeviceStatus setWhiteBrigness(int Brigness) {
        clearNone();
        this.whiteBrigness = Brigness;
        this.hasWhiteBrigness = true;
        return this;
    }


    public DeviceStatus setPM(int PM) {
        clearNone();
        this.PM = PM;
        this.hasPM = true;
        return this;
    }

    public DeviceStatus setVOC(String VOC) {
        clearNone();
        this.VOC = VOC;
        this.hasVOC = true;
        return this;
    }
    public DeviceStatus setVOCValue(float VOC) {
        clearNone();
        this.VOCVALUE = VOC;
        this.hasVOCValue = true;
        return this;
    }

    public DeviceStatus setPlay(int Play) {
        clearNone();
        this.Play = Play;
        this.hasPlay = true;
        return this;
    }

    public DeviceStatus setPresetTempure(int PresetTempure) {
        clearNone();
        this.PresetTempure = PresetTempure;
        this.hasPresetTempure = true;
        return this;
    }

    public DeviceStatus setClodTempure(int ClodTempure) {
        clearNone();
        this.ClodTempure = ClodTempure;
        this.hasClodTempure = true;
        return this;
    }

    public DeviceStatus setDryTempure(int DryTempure) {
        clearNone();
        this.DryTempure = DryTempure;
        this.hasDryTempure = true;
        return this;
    }

    public DeviceStatus setHotTempure(int HotTempure) {
        clearNone();
        this.HotTempure = HotTempure;
        this.hasHotTempure = true;
        return this;
    }

    public DeviceStatus setCurtainAlign(int CurtainAlign) {
        clearNone();
        this.CurtainAlign = CurtainAlign;
        this.hasCurtainAlign = true;
        return this;
    }

    public DeviceStatus setWarningTempure(int WarningTempure) {
        clearNone();
        this.WarningTempure = WarningTempure;
        this.hasWarningTempure = true;
        return this;
    }

    public DeviceStatus setLinkNode(String LinkNode) {
        clearNone();
        this.LinkNode = LinkNode;
        this.hasLinkNode = true;
        return this;
    }

    public DeviceStatus setRealTimeTempure(float RealTimeTempure) {
        clearNone();
        this.RealTimeTempure = RealTimeTempure;
        this.hasRealTimeTempure = true;
        return this;
    }

    /**
     * Does not touch Than; call setThan for a comparison sign, before or after, since encode and
     * the renderers read Than only when they run.
     */
    public DeviceStatus setHumidity(float Humidity) {
        clearNone();
        this.Humidity = Humidity;
        this.hasHumidity = true;
        return this;
    }

    public DeviceStatus setColor(String Color) {
        clearNone();
        this.Color = Color;
        this.hasColor = true;
        return this;
    }

    /**
     * Sets the comparison shared by humidity and real-time temperature: 0 for <, 1 for =, 2 for >,
     * -1 for none. It raises no flag of its own, so it shows in encode or text only while
     * hasHumidity or hasRealTimeTempure is raised; any other number prints no sign.
     */
    public DeviceStatus setThan(int Than) {
        clearNone();
        this.Than = Than;
        return this;
    }

    public DeviceStatus setLight(int Light) {
        clearNone();
        this.Light = Light;
        this.hasLight = true;
        return this;
    }

    public DeviceStatus setColorTempure(int ColorTempure) {
        clearNone();
        this.ColorTempure = ColorTempure;
        this.hasColorTempure = true;
        return this;
    }

    public DeviceStatus setMode(int Mode) {
        clearNone();
        this.Mode = Mode;
        this.hasMode = true;
        return this;
    }

    public DeviceStatus setGateSensor(boolean GateSensor) {
        clearNone();
        this.GateSensor = GateSensor;
        this.hasGateSensor = true;
        return this;
    }

    public DeviceStatus setRadarDistanceLevel(int RadarDistanceLevel) {
        clearNone();
        this.RadarDistanceLevel = RadarDistanceLevel;
        this.hasRadarDistanceLevel = true;
        return this;
    }

    public DeviceStatus setMachineNo(int MachineNo) {
        clearNone();
        this.MachineNo = MachineNo;
        this.hasMachineNo = true;
        return this;
    }

    /**
     * Parses the text with Integer.parseInt, so non-numeric input throws NumberFormatException
     * after hasNone has already been lowered, leaving MachineNo and its flag unchanged.
     */
    public DeviceStatus setMachineNo(String MachineNo) {
        clearNone();
        this.MachineNo = Integer.parseInt(MachineNo);
        this.hasMachineNo = true;
        return this;
    }

    public DeviceStatus setControlIndex(int ControlIndex) {
        clearNone();
        this.ControlIndex = ControlIndex;
        this.hasControlIndex = true;
        return this;
    }

    public DeviceStatus setBattery(int Battery) {
        clearNone();
        this.Battery = Battery;
        this.hasBattery = true;
        return this;
    }

    public DeviceStatus setEleUsage(float eleUsage) {
        clearNone();
        this.eleUsage = eleUsage;
        this.hasEleUsage = true;
        return this;
    }

    public DeviceStatus setUnderVol(int underVol) {
        clearNone();
        this.underVol = underVol;
        this.hasUnderVol = true;
        return this;
    }

    public DeviceStatus setOverVol(int overVol) {
        clearNone();
        this.overVol = overVol;
        this.hasOverVol = true;
        return this;
    }

    public DeviceStatus setEleInterval(int interval) {
        clearNone();
        this.eleInterval = interval;
        this.hasEleInterval = true;
        return this;
    }

    public DeviceStatus setElePn(String pn) {
        clearNone();
        this.elePn = pn;
        this.hasElePn = true;
        return this;
    }

    public DeviceStatus setShutMode(int mode) {
        clearNone();
        this.shutMode = mode;
        this.hasShutMode = true;
        return this;
    }

    public DeviceStatus setBragness(String brageness) {
        clearNone();
        this.brageness = brageness;
        this.hasBrageness = true;
        return this;
    }

    public DeviceStatus setTramsFormer(int tramsmer) {
        clearNone();
        this.tramsformer = tramsmer;
        this.hasTramsformer = true;
        return this;
    }


    /**
     * Lowers every has-flag, hasNone included, but keeps every stored value and Than, so a later
     * setter or decode that raises a flag can combine with old values. Returns this for chaining,
     * as setNone relies on.
     */
    public DeviceStatus clearAll() {
        hasNone = false;
        hasPower = false;
        hasSwitch = false;
        hasWindSpeed = false;
        hasWindDirection = false;
        hasCurtainOpen = false;
        hasTempure = false;
        hasBodyCatch = false;
        hasPM = false;
        hasVOC = false;
        hasVOCValue = false;
        hasPlay = false;
        hasPresetTempure = false;
        hasClodTempure = false;
        hasDryTempure = false;
        hasHotTempure = false;
        hasCurtainAlign = false;
        hasWarningTempure = false;
        hasLinkNode = false;
        hasRealTimeTempure = false;
        hasHumidity = false;
        hasColor = false;
        hasLight = false;
        hasColorTempure = false;
        hasMode = false;
        hasGateSensor = false;
        hasRadarDistanceLevel = false;
        hasMachineNo = false;
        hasControlIndex = false;
        hasBattery = false;
        hasFaceCatch = false;
        hasWhiteBrigness = false;
        hasOverVol = false;
        hasUnderVol = false;
        hasEleUsage = false;
        hasEleInterval = false;
        hasElePn = false;
        hasShutMode = false;
        hasBrageness = false;
        hasTramsformer = false;
        hasFilterData = false;
        hasSmartSocket = false;
        return this;
    }

    /**
     * Each single clear method lowers one flag and keeps the value. None of them raises hasNone,
     * so clearing the last raised flag makes encode fall back to {"0", "0"} and toString return an
     * empty string.
     */
    public void clearPower() {
        this.hasPower = false;
    }

    public void clearLight() {
        this.hasLight = false;
    }

    public void clearColorTempure() {
        this.hasColorTempure = false;
    }

    public void clearColor() {
        this.hasColor = false;
    }

    public void clearSwitch() {
        this.hasSwitch = false;
    }

    public void clearPlay() {
        this.hasPlay = false;
    }

    public void clearCurtainOpen() {
        this.hasCurtainOpen = false;
    }

    public void clearWindSpeed() {
        this.hasWindSpeed = false;
    }

    public void clearWindDirection() {
        this.hasWindDirection = false;
    }

    public void clearTempure() {
        this.hasTempure = false;
    }

    public void clearPM() {
        this.hasPM = false;
    }

    public void clearVOC() {
        this.hasVOC = false;
    }
    public void clearVOCValue() {
        this.hasVOCValue = false;
    }


    public void clearFilterData() {
        this.hasFilterData = false;
    }

    public void clearWarningTempure() {
        this.hasWarningTempure = false;
    }

    public void clearPresetTempure() {
        this.hasPresetTempure = false;
    }

    public void clearLinkNode() {
        this.hasLinkNode = false;
    }

    public void clearRealTimeTempure() {
        this.hasRealTimeTempure = false;
    }

    public void clearHumidity() {
        this.hasHumidity = false;
    }

    public void clearBodyCatch() {
        this.hasBodyCatch = false;
    }

    public void clearFaceCatch() {
        this.hasFaceCatch = false;
    }

    public void clearSmartSocket() {
        this.hasSmartSocket = false;
    }

    public void clearMode() {
        this.hasMode = false;
    }

    public void clearClodTempure() {
        this.hasClodTempure = false;
    }

    public void clearDryTempure() {
        this.hasDryTempure = false;
    }

    public void clearHotTempure() {
        this.hasHotTempure = false;
    }

    public void clearCurtainAlign() {
        this.hasCurtainAlign = false;
    }

    public void clearGateSensor() {
        this.hasGateSensor = false;
    }

    public void clearRadarDistanceLevel() {
        this.hasRadarDistanceLevel = false;
    }

    public void clearMachineNo() {
        this.hasMachineNo = false;
    }

    public void clearControlIndex() {
        this.hasControlIndex = false;
    }

    public void clearBattery() {
        this.hasBattery = false;
    }

    public void clearWhiteBrigness() {
        this.hasWhiteBrigness = false;
    }

    public void clearOverVol() {
        this.hasOverVol = false;
    }

    public void clearUnderVol() {
        this.hasUnderVol = false;
    }

    public void clearEleUsage() {
        this.hasEleUsage = false;
    }

    public void clearEleInterval() {
        this.hasEleInterval = false;
    }

    public void clearElePn() {
        this.hasElePn = false;
    }

    public void clearShutMode() {
        this.hasShutMode = false;
    }

    /**
     * Parses with Integer.parseInt, so a non-numeric light value throws NumberFormatException out
     * of decode before the flag is raised; decodeColorTempure below behaves the same.
     */
    private void decodeLight(String Light) {
        this.Light = Integer.parseInt(Light);
        this.hasLight = true;
    }

    private void decodeWindSpeed(int WindSpeed) {
        this.WindSpeed = WindSpeed;
        this.hasWindSpeed = true;
    }

    private void decodeWindDircetion(int WindDirection) {
        this.WindDirection = WindDirection;
        this.hasWindDirection = true;
    }

    private void decodeColorTempure(String ColorTempure) {
        this.ColorTempure = Integer.parseInt(ColorTempure);
        this.hasColorTempure = true;
    }

    /**
     * Stores the colour text as given, and encode writes it back verbatim under key 4. Though
     * public, it does not lower hasNone.
     */
    public void decodeColor(String Color) {
        this.Color = Color;
        hasColor = true;
    }

    public void decodeCurtainOpen(int CurtainOpen) {
        this.CurtainOpen = CurtainOpen;
        this.hasCurtainOpen = true;
    }

    public void decodePlay(int Play) {
        this.Play = Play;
        this.hasPlay = true;
    }

    public void decodeWhiteBrigness(int brigness) {
        this.whiteBrigness = brigness;
        this.hasWhiteBrigness = true;
    }

    /**
     * Returns the stored power state even while hasPower is lowered; none of the value getters
     * check their flags.
     */
    public boolean isOpen() {
        return Open;
    }

    public int getLight() {
        return Light;
    }

    public int getColorTempure() {
        return ColorTempure;
    }

    public String getColor() {
        return Color;
    }

    public String getSwitch() {
        return Switch;
    }

    public int getCurtainOpen() {
        return CurtainOpen;
    }

    public int getPlay() {
        return Play;
    }

    public int getWindSpeed() {
        return WindSpeed;
    }

    public int getWindDirection() {
        return WindDirection;
    }

    public int getTempure() {
        return Tempure;
    }

    public int getHotTempure() {
        return HotTempure;
    }

    public int getClodTempure() {
        return ClodTempure;
    }

    public int getDryTempure() {
        return DryTempure;
    }

    /**
     * PM is stored as an int and widened to float here, so a PM of 35 returns 35.0.
     */
    public float getPM() {
        return PM;
    }
    public String getVOC() {
        return VOC;
    }
    public float getVOCValue() {
        return VOCVALUE;
    }

    public int getPresetTempure() {
        return PresetTempure;
    }

    public int getWarningTempure() {
        return WarningTempure;
    }

    public int getFilterData() {
        return FilterData;
    }

    public String getLinkNode() {
        return LinkNode;
    }

    /**
     * Returns -1 until a comparison is set by decode or setThan.
     */
    public int getThan() {
        return Than;
    }

    public float getRealTimeTempure() {
        return RealTimeTempure;
    }

    public int getSmartSocket() {
        return SmartSocket;
    }

    public boolean getBodyCatch() {
        return BodyCatch;
    }

    public boolean getFaceCatch() {
        return FaceCatch;
    }

    public int getWhiteBrigness() {
        return whiteBrigness;
    }

    public float getHumidity() {
        return Humidity;
    }

    public int getMode() {
        return Mode;
    }

    public int getCurtainAlign() {
        return CurtainAlign;
    }

    public boolean getGateSensor() {
        return GateSensor;
    }

    public int getRadarDistanceLevel() {
        return RadarDistanceLevel;
    }

    /**
     * Returns 255 until a machine number is set; the renderers show 255 as ALL.
     */
    public int getMachineNo() {
        return MachineNo;
    }

    public int getControlIndex() {
        return ControlIndex;
    }

    public int getBattery() {
        return Battery;
    }

    public float getEleUsage() {
        return eleUsage;
    }

    public int getUnderVol() {
        return underVol;
    }

    public int getOverVol() {
        return overVol;
    }

    public int getEleInterval() {
        return eleInterval;
    }

    public String getElePn() {
        return elePn;
    }

    public int getShutMode() {
        return shutMode;
    }

    public String getBragness() {
        return brageness;
    }

    public int getTramsformer() {
        return tramsformer;
    }

    /**
     * These helpers back keys 39 to 45 and 47 in decode; each stores the parsed value and raises
     * its flag without lowering hasNone.
     */
    private void decodeEleInterval(int value) {
        this.eleInterval = value;
        this.hasEleInterval = true;
    }

    private void decodeEleUsage(float value) {
        this.eleUsage = value;
        this.hasEleUsage = true;
    }

    private void decodeUnderVol(int value) {
        this.underVol = value;
        this.hasUnderVol = true;
    }

    private void decodeOverVol(int value) {
        this.overVol = value;
        this.hasOverVol = true;
    }

    private void decodeElePn(String value) {
        this.elePn = value;
        this.hasElePn = true;
    }

    private void decodeShutMode(int value) {
        this.shutMode = value;
        this.hasShutMode = true;
    }

    private void decodeBrageness(String value) {
        this.brageness = value;
        this.hasBrageness = true;
    }

    private void decodeTramsFormer(int value){
        this.tramsformer = value;
        this.hasTramsformer=true;
    }

    /**
     * Renders the raised fields as space-separated label and value pieces, in the same order
     * encode uses, with labels taken from string resources. A raised hasNone short-circuits to the
     * no-action label alone, and with no flag raised the result is empty. Example: power on plus
     * light 80 gives the on label, a space, the light label, a colon and 80.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.hasNone) {
            sb.append(X2Application.getApp().getResources().getString(R.string.public_none_action));
            return sb.toString();
        }
        // Power comes first and needs no leading space; each later piece adds one space only when
        // something is already in the builder.
        if (hasPower) {
            sb.append(isOpen() ? X2Application.getApp().getResources().getString(R.string.public_on) : X2Application.getApp().getResources().getString(R.string.public_off));
        }
        if (hasColorTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_color_tempure) + ":" + getColorTempure());
        }
        if (hasLight) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_light) + ":" + getLight());
        }
        if (hasColor) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_color) + ":" + getColor());
        }
        // Modes 0 to 5 map to the public_clod, public_dry, public_hot, public_wind, public_auto
        // and public_lock resources; any other mode prints the mode label and colon with nothing
        // after.
        if (hasMode) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            String s = "";
            switch (getMode()) {
                case 0:
                    s = X2Application.getApp().getResources().getString(R.string.public_clod);
                    break;
                case 1:
                    s = X2Application.getApp().getResources().getString(R.string.public_dry);
                    break;
                case 2:
                    s = X2Application.getApp().getResources().getString(R.string.public_hot);
                    break;
                case 3:
                    s = X2Application.getApp().getResources().getString(R.string.public_wind);
                    break;
                case 4:
                    s = X2Application.getApp().getResources().getString(R.string.public_auto);
                    break;
                case 5:
                    s = X2Application.getApp().getResources().getString(R.string.public_lock);
                    break;
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_mode) + ":" + s);
        }

        if (hasWindSpeed) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_wind_speed) + ":");
            // Speeds 0 to 3 use the auto, low, mid and high labels; 4 prints the number followed
            // by the level label; any other speed prints nothing after the colon.
            switch (getWindSpeed()) {
                case 0:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_auto));
                    break;
                case 1:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_low));
                    break;
                case 2:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_mid));
                    break;
                case 3:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_high));
                    break;
                case 4:
                    sb.append(getWindSpeed() + X2Application.getApp().getResources().getString(R.string.public_level));
                    break;
            }
        }
        // This renderer prints the raw direction number, while toShortString maps 0 and 1 to
        // direction labels.
        if (hasWindDirection) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_wind_direction) + ":");
            sb.append(WindDirection);
        }
        if (hasPlay) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // Play 1 uses the run label and any other value the pause label.
            sb.append(X2Application.getApp().getResources().getString(R.string.device_motion_runstate) + ":"
                    + (getPlay() == 1 ? X2Application.getApp().getResources().getString(R.string.device_motion_runstate_run) : X2Application.getApp().getResources().getString(R.string.device_motion_runstate_pause)));
        }
        if (hasSwitch) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_switch) + ":" + getSwitch());
        }
        if (hasSmartSocket) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_smart_socket) + ":" + getSmartSocket());
        }
        if (hasCurtainOpen) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_curtain_current) + ":" + getCurtainOpen());
        }
        if (hasBodyCatch) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_body_sensor) + ":" + (getBodyCatch() ? X2Application.getApp().getResources().getString(R.string.public_body_sensor1) : X2Application.getApp().getResources().getString(R.string.public_body_sensor0)));
        }
        // No colon here: the humidity label is followed directly by the comparison label for Than
        // and then the float, such as the label, the more-than text and 60.0. With Than -1 the
        // comparison part is empty.
        if (hasHumidity) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            String s = "";
            switch (Than) {
                case 0:
                    s = X2Application.getApp().getResources().getString(R.string.public_than_less);
                    break;
                case 1:
                    s = X2Application.getApp().getResources().getString(R.string.public_than_allow);
                    break;
                case 2:
                    s = X2Application.getApp().getResources().getString(R.string.public_than_more);
                    break;
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_hum) + s + getHumidity());
        }
        if (hasTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + getTempure());
        }

        // PM is read from the field rather than through getPM, so it prints as an integer such as
        // 35 instead of 35.0.
        if (hasPM) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_PM) + ":" + PM);
        }
        if (hasVOC) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_VOC) + ":" + getVOC());
        }
        // Both VOC pieces use the same public_VOC label, so the text reading and the numeric one
        // look alike when both flags are raised.
        if (hasVOCValue) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_VOC) + ":" + getVOCValue());
        }

        if (hasFilterData) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_Filter_Data) + ":" + getFilterData());
        }

        if (hasPresetTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_preset_tempure) + ":" + getPresetTempure());
        }

        if (hasWarningTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_warning_tempure) + ":" + getWarningTempure());
        }

        if (hasRealTimeTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            String s = "";
            switch (Than) {
                case 0:
                    s = X2Application.getApp().getResources().getString(R.string.public_than_less);
                    break;
                case 1:
                    s = X2Application.getApp().getResources().getString(R.string.public_than_allow);
                    break;
                case 2:
                    s = X2Application.getApp().getResources().getString(R.string.public_than_more);
                    break;
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_real_tempure) + s + getRealTimeTempure());
        }

        if (hasLinkNode) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_link_node) + ":" + getLinkNode());
        }

        if (hasClodTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // The set points for keys 28, 29 and 30 reuse the public_clod, public_dry and
            // public_hot labels, each followed by the temperature label.
            sb.append(X2Application.getApp().getResources().getString(R.string.public_clod) + X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + getClodTempure());
        }

        if (hasDryTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_dry) + X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + getDryTempure());
        }

        if (hasHotTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_hot) + X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + getHotTempure());
        }

        if (hasCurtainAlign) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_curtain_align) + ":" + getCurtainAlign());
        }

        if (hasGateSensor) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // The gate piece has no colon; the open or close label follows the gate label
            // directly.
            sb.append(X2Application.getApp().getResources().getString(R.string.public_gate) + (getGateSensor() ? X2Application.getApp().getResources().getString(R.string.public_gate_open) : X2Application.getApp().getResources().getString(R.string.public_gate_close)));
        }

        if (hasRadarDistanceLevel) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // Radar level, control pad number and battery are likewise appended straight after
            // their labels without a colon.
            sb.append(X2Application.getApp().getResources().getString(R.string.public_radar_distance_level) + getRadarDistanceLevel());
        }

        if (hasMachineNo) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // 255, the field default, prints as ALL; any other number prints as itself.
            sb.append(X2Application.getApp().getResources().getString(R.string.public_machine_no)+":" + (getMachineNo() == 255 ? "ALL" : getMachineNo() + ""));
        }

        if (hasControlIndex) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_ctrl_pad_no) + getControlIndex());
        }

        if (hasBattery) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_battery_power) + getBattery());
        }

        if (hasFaceCatch) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_face_sensor) + ":" + (getFaceCatch() ? X2Application.getApp().getResources().getString(R.string.public_body_sensor1) : X2Application.getApp().getResources().getString(R.string.public_body_sensor0)));
        }

        if (hasWhiteBrigness) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_white_light) + ":" + getWhiteBrigness());
        }

        if (hasOverVol) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_overvol) + ":" + getOverVol());
        }

        if (hasUnderVol) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_undervol) + ":" + getUnderVol());
        }

        if (hasEleUsage) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_usage) + ":" + getEleUsage());
        }

        if (hasEleInterval) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_post_inter) + ":" + getEleInterval());
        }

        if (hasElePn) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_pn) + ":" + getElePn());
        }

        // Shut mode 2 uses the on label, 3 the close label, and 1 or any other value the
        // public_shutmode_before label.
        String shutModeString;
        if (hasShutMode) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            switch (shutMode) {
                case 1:
                    shutModeString = X2Application.getApp().getResources().getString(R.string.public_shutmode_before);
                    break;
                case 2:
                    shutModeString = X2Application.getApp().getResources().getString(R.string.public_on);
                    break;
                case 3:
                    shutModeString = X2Application.getApp().getResources().getString(R.string.public_close);
                    break;
                default:
                    shutModeString = X2Application.getApp().getResources().getString(R.string.public_shutmode_before);
                    break;
            }
            sb.append(shutModeString);
        }

        if (hasBrageness){
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // The value is printed after a literal ssid: prefix rather than a resource label.
            sb.append("ssid:" + brageness);
        }

        if (hasTramsformer){
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // The transformer multiple also uses a fixed literal label rather than a string
            // resource.
            sb.append("互感器倍数:"+tramsformer);
        }

        return sb.toString();
    }

    /**
     * Produces the same pieces in the same order as toString, with the same no-action
     * short-circuit, and differs in two places: wind direction 0 and 1 map to the public_dir_lr
     * and public_dir_ud labels instead of the raw number, and the run state prints the literal
     * word Play or Pause instead of resource labels.
     */
    public String toShortString() {
        StringBuilder sb = new StringBuilder();
        if (this.hasNone) {
            sb.append(X2Application.getApp().getResources().getString(R.string.public_none_action));
            return sb.toString();
        }
        if (hasPower) {
            sb.append(isOpen() ? X2Application.getApp().getResources().getString(R.string.public_on) : X2Application.getApp().getResources().getString(R.string.public_off));
        }
        if (hasColorTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_color_tempure) + ":" + getColorTempure());
        }
        if (hasLight) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_light) + ":" + getLight());
        }
        if (hasColor) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_color) + ":" + getColor());
        }
        if (hasMode) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // The mode label and colon go in first, so an unmatched mode leaves just that prefix,
            // matching what toString prints.
            sb.append(X2Application.getApp().getResources().getString(R.string.public_mode)+":");
            switch (getMode()) {
                case 0:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_clod));
                    break;
                case 1:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_dry));
                    break;
                case 2:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_hot));
                    break;
                case 3:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_wind));
                    break;
                case 4:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_auto));
                    break;
                case 5:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_lock));
                    break;
            }
        }

        if (hasWindSpeed) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_wind_speed) + ":");
            switch (getWindSpeed()) {
                case 0:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_auto));
                    break;
                case 1:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_low));
                    break;
                case 2:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_mid));
                    break;
                case 3:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_high));
                    break;
                case 4:
                    sb.append(getWindSpeed() + X2Application.getApp().getResources().getString(R.string.public_level));
                    break;
            }
        }
        if (hasWindDirection) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_wind_direction) + ":");
            // Directions 0 and 1 get labels; any other value leaves only the label and colon.
            switch (getWindDirection()) {
                case 0:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_dir_lr));
                    break;
                case 1:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_dir_ud));
                    break;
            }
        }
        if (hasPlay) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // The run state words here are fixed literals, so only the label before the colon
            // comes from resources.
            sb.append(X2Application.getApp().getResources().getString(R.string.device_motion_runstate) + ":" + (getPlay() == 1 ? "Play" : "Pause"));
        }
        if (hasSwitch) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_switch) + ":" + getSwitch());
        }
        if (hasSmartSocket) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_smart_socket)+ ":" + getSmartSocket());
        }
        if (hasCurtainOpen) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_curtain_current) + ":" + getCurtainOpen());
        }
        if (hasBodyCatch) {
            if (sb.length() > 0) {
                sb.append(" ");
            }

            sb.append( X2Application.getApp().getResources().getString(R.string.public_body_sensor) + ":" + (getBodyCatch() ? X2Application.getApp().getResources().getString(R.string.public_body_sensor1) : X2Application.getApp().getResources().getString(R.string.public_body_sensor0)));
        }

        // Same layout as toString: label, comparison label, value, no colon; the default branch
        // appends nothing.
        if (hasHumidity) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_hum));
            switch (Than){
                case 0:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_than_less));
                    break;
                case 1:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_than_allow));
                    break;
                case 2:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_than_more));
                    break;
                default:
                    sb.append("");
                    break;
            }
            sb.append(getHumidity());

        }
        if (hasTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_tem) +  ":" + getTempure());
        }

        if (hasPM) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_PM) + ":" + PM);
        }

        if (hasVOC) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_VOC) + ":" + getVOC());
        }
        if (hasVOCValue) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_VOC) + ":" + getVOCValue());
        }

        if (hasFilterData) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_Filter_Data) + ":" + getFilterData());
        }

        if (hasPresetTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_preset_tempure) + ":" + getPresetTempure());
        }

        if (hasWarningTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_warning_tempure) +  ":" + getWarningTempure());
        }

        if (hasRealTimeTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_real_tempure));
            switch (Than) {
                case 0:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_than_less));
                    break;
                case 1:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_than_allow));
                    break;
                case 2:
                    sb.append(X2Application.getApp().getResources().getString(R.string.public_than_more));
                    break;
                default:
                    sb.append("");
                    break;
            }
            sb.append(getRealTimeTempure());
        }

        if (hasLinkNode) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_link_node) + ":" + getLinkNode());
        }

        if (hasClodTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_clod)+ X2Application.getApp().getResources().getString(R.string.public_tem)  + ":" + getClodTempure());
        }

        if (hasDryTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_dry)+ X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + getDryTempure());
        }

        if (hasHotTempure) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_hot)+ X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + getHotTempure());
        }

        if (hasCurtainAlign) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_curtain_align) + ":" + getCurtainAlign());
        }

        if (hasGateSensor) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_gate) + (getGateSensor() ? X2Application.getApp().getResources().getString(R.string.public_gate_open) : X2Application.getApp().getResources().getString(R.string.public_gate_close)));
        }

        if (hasRadarDistanceLevel) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_radar_distance_level) + getRadarDistanceLevel());
        }

        if (hasMachineNo) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_machine_no)  + ":" + (getMachineNo() == 255 ? "ALL" : getMachineNo() + ""));
        }

        if (hasControlIndex) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_ctrl_pad_no) + getControlIndex());
        }

        if (hasBattery) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_battery_power)+ getBattery());
        }

        if (hasFaceCatch) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_face_sensor) + ":" +  (getFaceCatch() ? X2Application.getApp().getResources().getString(R.string.public_body_sensor1) : X2Application.getApp().getResources().getString(R.string.public_body_sensor0)));
        }

        if (hasWhiteBrigness) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_white_light) + ":" + getWhiteBrigness());
        }

        if (hasOverVol) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append( X2Application.getApp().getResources().getString(R.string.public_overvol) + ":" + getOverVol());
        }

        if (hasUnderVol) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_undervol) + ":" + getUnderVol());
        }

        if (hasEleUsage) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_usage) + ":" + getEleUsage());
        }

        if (hasEleInterval) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_post_inter) + ":" + getEleInterval());
        }

        if (hasElePn) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(X2Application.getApp().getResources().getString(R.string.public_pn) + ":" + getElePn());
        }

        String shutModeString;
        if (hasShutMode) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            switch (shutMode) {
                case 1:
                    shutModeString = X2Application.getApp().getResources().getString(R.string.public_shutmode_before);
                    break;
                case 2:
                    shutModeString = X2Application.getApp().getResources().getString(R.string.public_on);
                    break;
                case 3:
                    shutModeString = X2Application.getApp().getResources().getString(R.string.public_close);
                    break;
                default:
                    shutModeString = X2Application.getApp().getResources().getString(R.string.public_shutmode_before);
                    break;
            }
            sb.append(shutModeString);
        }

        if (hasBrageness){
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append("ssid:" + brageness);
        }

        if (hasTramsformer){
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append("互感器倍数:"+tramsformer);
        }

        return sb.toString();
    }
}
