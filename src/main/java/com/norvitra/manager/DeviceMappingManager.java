/*
 * Defines device type codes as string constants and looks up the stored DeviceMapping row for a
 * code. Two-letter codes such as AD group a family, and five-character codes append a three-digit
 * model number to that prefix: ZB灯泡_彩 is AD001 under _灯泡 AD. The GW_ constants hold two hex bytes
 * as text instead. init creates one shared instance from the application object, getInstance
 * returns it, or null before init, and mapCode runs one DBFlow query per call without caching.
 */
package com.norvitra.manager;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.norvitra.db.table.DeviceMapping;
import com.norvitra.db.table.DeviceMapping_Table;
import com.norvitra.ui.base.X2Application;
import com.norvitra.util.Logger;

/**
 * Every constant is a compile-time String, so Java inlines its value into the code that uses it;
 * changing a value means rebuilding every user of it.
 */
public class DeviceMappingManager {

	/**
	 * GW_ values are two comma-separated hex bytes written as text, such as 0x00,0x00, so a string
	 * comparison must match the exact spelling, case and comma with no space.
	 */
	public final static String GW_B型板                     = "0x00,0x00";
	public final static String GW_C型板                     = "0x00,0x01";
	public final static String GW_彩色灯泡                   = "0x00,0x02";
	public final static String GW_黄白灯泡                   = "0x00,0x03";

	/**
	 * In this group the second byte is always 0xFF and only the first changes, for example 0x01
	 * for GW_窗帘 and 0x07 for GW_门锁.
	 */
	public final static String GW_窗帘                       = "0x01,0xFF";
	public final static String GW_门锁                       = "0x07,0xFF";
	public final static String GW_新风机                     = "0x08,0xFF";
	public final static String GW_红外空调遥控                 = "0x15,0xFF";
	public final static String GW_中央空调                   = "0x12,0xFF";
	public final static String GW_VRV空调                  = "0x13,0xFF";

	/**
	 * These four use first bytes 0x0A and 0x11; the three 0x11 entries differ only in the second
	 * byte, 0x10, 0x20 and 0x00.
	 */
	public final static String GW_回路盒                     = "0x0A,0x00";
	public final static String GW_断路器                     = "0x11,0x10";
	public final static String GW_集线控制器                   = "0x11,0x20";
	public final static String GW_配电箱                     = "0x11,0x00";

	/**
	 * Two-letter family prefixes. Most five-character codes below begin with one of them, such as
	 * 超级网关 AA005 under _网关 AA. _电子猫眼 is itself a full code, AU001, has no two-letter AU constant,
	 * and holds the same value as Yu猫眼_摄像头, so a comparison with either constant matches both.
	 */
	public final static String _网关            = "AA";
	public final static String _回路盒            = "AB";
	public final static String _随意贴            = "AC";
	/**
	 * AM codes declared further down run from AM001 to AM011, plus AM013.
	 */
	public final static String _控制器            = "AM";
	public final static String _灯珠            = "AX";
	public final static String _灯泡            = "AD";
	public final static String _筒灯            = "AE";
	public final static String _路灯            = "AH";
	public final static String _灯带            = "AV";
	public final static String _射灯            = "AF";
	public final static String _投光灯           = "AW";
	public final static String _条形灯           = "AG";
	public final static String _智能窗帘          = "AR";
	public final static String _智能锁           = "AJ";
	public final static String _智能电表          = "AQ";
	public final static String _智能传感器         = "AK";
	/**
	 * VRV空调 AZ001 is the only five-character code with this prefix.
	 */
	public final static String _空调            = "AZ";
	public final static String _遥控            = "AN";
	public final static String _断路器           = "BB";
	public final static String _模型照明板         = "BA";
	/**
	 * BE also prefixes the lamp codes BE001 to BE008 and 遥控器模块 BE009.
	 */
	public final static String _1_7模块        = "BE";
	/**
	 * AT prefixes 虚拟协调器 AT000 and the second-level gateway codes AT006, AT007, AT010, AT011 and
	 * AT012.
	 */
	public final static String _二级网关         = "AT";
	public final static String _私人玩具         = "AL";
	public final static String _PAD控制面板      = "AP";
	/** 电子猫眼 */
	public final static String _电子猫眼         = "AU001";
	/** 插座 */
	public final static String _插座            = "AS";
	/** 配电箱 */
	public final static String _配电箱           = "BC";
	/** Yu驱动灯 */
	public final static String _Yu驱动灯        = "AY";
	/** 智能配电箱 */
	public final static String _智能配电箱         = "BD";

	/** 虚拟协调器 */
	public final static String 虚拟协调器         = "AT000";

	/** ZB单开 */
	public final static String ZB单开        = "AC001";
	/** ZB双开 */
	public final static String ZB双开        = "AC002";
	/** ZB回路盒 */
	public final static String ZB回路盒       = "AB001";
	/** ZB彩色灯泡 */
	public final static String ZB灯泡_彩      = "AD001";
	/** ZB RGBW灯泡 */
	public final static String ZB灯泡_RGBW = "AD002";
	/** ZB黄白灯泡 */
	public final static String ZB灯泡_WY   = "AD003";
	/** ZB单色灯(R-G-B-W-Y) */
	public final static String ZB单色灯_R_G_B_W_Y = "AD004";
	/** ZB彩色筒灯 */
	public final static String ZB筒灯_彩      = "AE001";
	/** ZB RGBW筒灯 */
	public final static String ZB筒灯_RGBW = "AE002";
	/** ZB黄白筒灯 */
	public final static String ZB筒灯_WY   = "AE003";
	/** ZB单色筒灯(R-G-B-W-Y) */
	public final static String ZB单色筒灯_R_G_B_W_Y = "AE004";
	/** ZB彩色路灯 */
	public final static String ZB路灯_彩      = "AH001";
	/** ZB RGBW路灯 */
	public final static String ZB路灯_RGBW = "AH002";
	/** ZB黄白路灯 */
	public final static String ZB路灯_WY   = "AH003";
	/** ZB单色路灯(R-G-B-W-Y) */
	public final static String ZB单色路灯_R_G_B_W_Y = "AH004";
	/** ZB彩色射灯 */
	public final static String ZB射灯_彩      = "AF001";
	/** ZB RGBW射灯 */
	public final static String ZB射灯_RGBW = "AF002";
	/** ZB黄白射灯 */
	public final static String ZB射灯_WY   = "AF003";
	/** ZB RGB射灯 */
	public final static String ZB沃尔玛射灯_RGB = "AF004";
	/** ZB单色射灯(R-G-B-W-Y) */
	public final static String ZB单色射灯_R_G_B_W_Y = "AF005";
	/** ZB彩色条形灯 */
	public final static String ZB条形灯_彩      = "AG001";
	/** ZB RGBW条形灯 */
	public final static String ZB条形灯_RGBW = "AG002";
	/** ZB黄白条形灯 */
	public final static String ZB条形灯_WY   = "AG003";
	/** ZB单色条形灯(R-G-B-W-Y) */
	public final static String ZB单色条形灯_R_G_B_W_Y = "AG004";

	/**
	 * In the lamp families, ZB models take the lowest numbers, Yu ones follow and WiFi ones come
	 * after, as with ZB灯泡_彩 AD001, Yu灯泡_彩 AD005 and WiFi灯泡_彩 AD009.
	 */
	public final static String Yu插座网关       = "AA004";
	/**
	 * The AA gateway codes are spread over the class: 智能插座 AA001, 插头网关 AA002, this pair, 超级网关
	 * AA005, 铁盒子网关 AA008 and 方盒子网关 AA009.
	 */
	public final static String Yu插头网关       = "AA003";
	/**
	 * Numbering does not follow declaration order: Yu双开 is AC004 while Yu单开 just below is AC003.
	 */
	public final static String Yu双开        = "AC004";
	public final static String Yu单开        = "AC003";
	/**
	 * AC007 falls between WiFi双开 AC006 and 四开情景面板 AC008 in the AC numbering.
	 */
	public final static String Yu三开        = "AC007";
	/** 回路盒 */
	public final static String Yu回路盒       = "AB002";
	/** 彩色灯泡 */
	public final static String Yu灯泡_彩      = "AD005";
	/** 彩色筒灯 */
	public final static String Yu筒灯_彩      = "AE005";
	/** 彩色路灯 */
	public final static String Yu路灯_彩      = "AH005";
	/** 彩色射灯 */
	public final static String Yu射灯_彩      = "AF006";
	/** RGBW灯泡 */
	public final static String Yu灯泡_RGBW = "AD006";
	/** RGBW筒灯 */
	public final static String Yu筒灯_RGBW = "AE006";
	/** RGBW路灯 */
	public final static String Yu路灯_RGBW = "AH006";
	/** RGBW射灯 */
	public final static String Yu射灯_RGBW = "AF007";
	/** RGB灯泡 */
	public final static String Yu灯泡_RGB  = "AD013";
	/** RGB筒灯 */
	public final static String Yu筒灯_RGB  = "AE013";
	/** RGB路灯 */
	public final static String Yu路灯_RGB  = "AH013";
	/** RGB射灯 */
	public final static String Yu射灯_RGB  = "AF014";
	/** 黄白灯泡 */
	public final static String Yu灯泡_WY   = "AD007";
	/** 黄白筒灯 */
	public final static String Yu筒灯_WY   = "AE007";
	/** 黄白路灯 */
	public final static String Yu路灯_WY   = "AH007";
	/** 黄白射灯 */
	public final static String Yu射灯_WY   = "AF008";
	/** 单色灯泡(R-G-B-W-Y) */
	public final static String Yu单色灯泡_R_G_B_W_Y = "AD008";
	/** 单色筒灯(R-G-B-W-Y) */
	public final static String Yu单色筒灯_R_G_B_W_Y = "AE008";
	/** 单色路灯(R-G-B-W-Y) */
	public final static String Yu单色路灯_R_G_B_W_Y = "AH008";
	/** 单色射灯(R-G-B-W-Y) */
	public final static String Yu单色射灯_R_G_B_W_Y = "AF009";
	/** 单色条形灯(R-G-B-W-Y) */
	public final static String Yu单色条形灯_R_G_B_W_Y = "AG008";
	/** 人体红外传感器 */
	public final static String Yu人体红外传感器   = "AK001";
	/** 人体雷达传感器 */
	public final static String Yu人体雷达传感器   = "AK002";
	/** 人体感应器_红外_雷达 */
	public final static String Yu人体感应器_红外_雷达 = "AK003";
	/** 门磁传感器 */
	public final static String Yu门磁传感器     = "AK007";
	/** 空气质量检测仪 */
	public final static String Yu空气质量检测仪   = "AK008";
	/** 烟雾明火报警器 */
	public final static String Yu烟雾明火报警器   = "AK009";
	/** 可燃气体探测器 */
	public final static String Yu可燃气体探测器   = "AK010";
	/** 光线感应器 */
	public final static String Yu光线感应器     = "AK011";
	/** 温湿度感应器 */
	public final static String Yu温湿度感应器    = "AK012";
	/** 智能锁 */
	public final static String Yu智能锁       = "AJ002";

	/** 风雨传感器 */
	public final static String Yu风雨传感器     = "AK013";

	/** 雷达传感器 */
	public final static String Yu雷达传感器     = "AK014";

	/** 人脸识别器 */
	public final static String Yu人脸识别器     = "AK015";
	/** 智能电表 */
	public final static String Yu智能电表      = "AQ001";
	/** 智能窗帘(无校准版) */
	public final static String Yu智能窗帘_无校准版 = "AR002";
	/** 智能窗帘 */
	public final static String Yu智能窗帘      = "AR001";
	/** 智能空开 */
	public final static String Yu智能空开      = "BB001";
	/** 灯带(单色) */
	public final static String Yu灯带_单色     = "AV001";
	/** 灯带_黄白 */
	public final static String Yu灯带_WY      = "AV002";
	/** 灯带_RGB */
	public final static String Yu灯带_RGB     = "AV003";
	/** 灯带_RGBW */
	public final static String Yu灯带_RGBW    = "AV004";
	/** 灯带_RGBWY */
	public final static String Yu灯带_RGBWY   = "AV005";
	/** 条形灯_彩 */
	public final static String Yu条形灯_彩     = "AG005";
	/** 条形灯_RGBW */
	public final static String Yu条形灯_RGBW     = "AG006";
	/** 条形灯_WY */
	public final static String Yu条形灯_WY = "AG007";
	/** 条形灯_RGB */
	public final static String Yu条形灯_RGB = "AG013";
	/** 投光灯_单色 */
	public final static String Yu投光灯_单色     = "AW001";
	/** 投光灯_WY */
	public final static String Yu投光灯_WY       = "AW002";
	/** 投光灯_RGB */
	public final static String Yu投光灯_RGB      = "AW003";
	/** 投光灯_RGBW */
	public final static String Yu投光灯_RGBW     = "AW004";
	/** 投光灯_RGBWY */
	public final static String Yu投光灯_RGBWY    = "AW005";
	/** 灯珠(单色) */
	public final static String Yu灯珠_单色     = "AX001";
	/** 灯珠_WY */
	public final static String Yu灯珠_WY       = "AX002";
	/** 灯珠_RGB */
	public final static String Yu灯珠_RGB      = "AX003";
	/** 灯珠_RGBW */
	public final static String Yu灯珠_RGBW     = "AX004";
	/** 灯珠_RGBWY */
	public final static String Yu灯珠_RGBWY    = "AX005";
	/** 飞机杯 */
	public final static String Yu飞机杯      = "AL001";
	/** 按摩棒 */
	public final static String Yu按摩棒      = "AL002";
	/** 振动器 */
	public final static String Yu振动器      = "AL003";
	/** 电子猫眼_摄像头  */
	public final static String Yu猫眼_摄像头        = "AU001";
	/** 智能转换插头(Yu)  */
	public final static String 智能转换插头_Yu        = "AS001";
	/** 智能插排(Yu)  */
	public final static String 智能插排_Yu          = "AS002";
	/** 模型照明板(Yu)  */
	public final static String Yu模型照明板        = "BA001";
	/** 配电箱  */
	public final static String Yu配电箱           = "BC001";
	/** 智能配电箱   */
	public final static String 智能配电箱          = "BD001";
	/** 智能配电箱(网关)    */
	public final static String 智能配电箱_网关      = "BD002";
	/** 户内型     */
	public final static String 户内型配电箱       = "BD003";
	/** 遥控器模块 */
	public final static String 遥控器模块         = "BE009";
	/** ZB智能锁 */
	public final static String ZB智能锁  = "AJ001";
	/** 单色灯 */
	public final static String 单色灯 = "BE001";
	/** 调光灯 */
	public final static String 调光灯  = "BE002";
	/** 调色灯 */
	public final static String 调色灯  = "BE003";
	/** 调光调色灯 */
	public final static String 调光调色灯 = "BE004";
	/** RGB灯 */
	public final static String RGB灯   = "BE005";
	/** RGBW灯 */
	public final static String RGBW灯  = "BE006";
	/** RGBY灯 */
	public final static String RGBY灯  = "BE007";
	/** RGBWY灯 */
	public final static String RGBWY灯 = "BE008";
	/**
	 * AP001 here and AP002 just below are the two codes under the _PAD控制面板 prefix AP.
	 */
	public final static String Android附pad = "AP001";
	/** ipad咻享智能商用版*/
	public final static String ipad咻享智能商用版 = "AP002";
	/** B型板灯(WY) */
	public final static String B型板灯_WY = "AY001";
	/** C型板灯(RGBW) */
	public final static String C型板灯_RGBW = "AY002";
	/**********************************************************/
	/** 随意贴 */
	public final static String 触控面板_5键    = "AC009";

	/**
	 * With AC009 and AC010 between 四开情景面板 AC008 and the 随意贴_新 codes AC011 to AC014, the AC series
	 * covers AC001 to AC014 without a gap across the class.
	 */
	public final static String 触控面板_16键   = "AC010";
	/** 随意贴_新双开 */
	public final static String 随意贴_新双开    = "AC011";
	/** 随意贴_新四开 */
	public final static String 随意贴_新四开    = "AC012";
	/** 随意贴_新六开 */
	public final static String 随意贴_新六开    = "AC013";
	/** 随意贴_新六开2 */
	public final static String 随意贴_新六开2   = "AC014";
	/** 四开情景面板 */
	public final static String 四开情景面板       = "AC008";
	/** 回路盒 */
	public final static String WiFi回路盒                       = "AB003";
	/** 回路盒(电检版) */
	public final static String 回路盒_电检版     = "AB004";
	/** WiFi单开 */
	public final static String WiFi单开 = "AC005";
	/** WiFi双开 */
	public final static String WiFi双开 = "AC006";
	/** 单色灯泡(R-G-B-W-Y) */
	public final static String WiFi单色灯泡_R_G_B_W_Y = "AD012";
	/** 单色筒灯(R-G-B-W-Y) */
	public final static String WiFi单色筒灯_R_G_B_W_Y = "AE012";
	/** 单色路灯(R-G-B-W-Y) */
	public final static String WiFi单色路灯_R_G_B_W_Y = "AH012";
	/** 单色条形灯(R-G-B-W-Y) */
	public final static String WiFi单色条形灯_R_G_B_W_Y = "AG012";
	/** 单色射灯(R-G-B-W-Y) */
	public final static String WiFi单色射灯_R_G_B_W_Y = "AF013";
	/** 灯泡彩色 */
	public final static String WiFi灯泡_彩      = "AD009";
	/** 灯泡RGBW*/
	public final static String WiFi灯泡_RGBW = "AD010";
	/** 灯泡黄白*/
	public final static String WiFi灯泡_WY   = "AD011";
	/** 筒灯彩色 */
	public final static String WiFi筒灯_彩      = "AE009";
	/** 筒灯RGBW */
	public final static String WiFi筒灯_RGBW = "AE010";
	/** 筒灯黄白*/
	public final static String WiFi筒灯_WY   = "AE011";
	/** 路灯彩色 */
	public final static String WiFi路灯_彩      = "AH009";
	/** 路灯RGBW */
	public final static String WiFi路灯_RGBW = "AH010";
	/** 路灯黄白*/
	public final static String WiFi路灯_WY   = "AH011";
	/** 条形灯彩色 */
	public final static String WiFi条形灯_彩      = "AG009";
	/** 条形灯RGBW */
	public final static String WiFi条形灯_RGBW = "AG010";
	/** 条形灯黄白*/
	public final static String WiFi条形灯_WY   = "AG011";
	/** 射灯彩色 */
	public final static String WiFi射灯_彩      = "AF010";
	/** 射灯RGBW */
	public final static String WiFi射灯_RGBW = "AF011";
	/** 射灯黄白*/
	public final static String WiFi射灯_WY   = "AF012";
	/** WiFi人体感应器(红外 雷达) */
	public final static String WiFi人体感应器_红外_雷达 = "AK006";
	/** WiFi智能锁 */
	public final static String WiFi智能锁       = "AJ003";
	/** 智能锁(人脸 指纹 蓝牙 NFC) */
	public final static String 智能锁_人脸_指纹_蓝牙_NFC = "AJ004";
	/** WiFi振动器 */
	public final static String WiFi振动器      = "AL006";
	/** WiFi按摩棒 */
	public final static String WiFi按摩棒      = "AL005";
	/** WiFi飞机杯 */
	public final static String WiFi飞机杯      = "AL004";
	/** WiFi雷达传感器 */
	public final static String WiFi雷达传感器     = "AK005";
	/** WiFi红外传感器 */
	public final static String WiFi红外传感器     = "AK004";
	/** 控制器类 */
	/** 新风控制器 */
	public final static String 新风控制器 = "AM004";
	/** 窗帘控制器 */
	public final static String 窗帘控制器 = "AM006";
	/** 美的VRV空调 */
	public final static String 美的VRV空调网关 = "AM007";
	/** VRV空调 */
	public final static String VRV空调 = "AZ001";
	/** 本地应急控制器 */
	public final static String 本地应急控制器 = "AM003";
	/** 红外空调控制器 */
	public final static String 红外空调控制器 = "AM002";
	/** 红外空调感应控制器 */
	public final static String 红外空调感应控制器 = "AM005";
	/** 红外万能控制器 */
	public final static String 红外万能控制器 = "AM008";
	/** 万能控制器_433 */
	public final static String 万能控制器_433 = "AM009";
	/** 场景控制面板 */
	public final static String 场景控制面板 = "AM001";
	/** 壁炉控制器 */
	public final static String 壁炉控制器 = "AM013";
	/** 触控板 */
	public final static String 空调触控板 = "AM010";
	/** 感应触控板 */
	public final static String 空调感应触控板 = "AM011";
	/** 网关 */
	/** 超级网关 */
	public final static String 超级网关 = "AA005";
	/** 铁盒子网关 */
	public final static String 铁盒子网关 = "AA008";
	/** 方盒子网关 */
	public final static String 方盒子网关 = "AA009";
	/** 智能插座 */
	public final static String 智能插座 = "AA001";
	/** 插头网关 */
	public final static String 插头网关 = "AA002";

	/** 红外遥控器 */
	public final static String 红外遥控器 = "AN001";
	/** 遥控器433 */
	public final static String 遥控器433 = "AN002";

	/** 新西兰面板 */
	public final static String 新西兰面板 = "BA002";
	/** 二级网关 */
	/** 花灯二级网关1号 */
	public final static String 花灯二级网关1号 = "AT011";
	/** 花灯二级网关2号 */
	public final static String 花灯二级网关2号 = "AT012";
	/** 灯控二级网关 */
	public final static String 灯控二级网关 = "AT006";
	/** 铁盒子二级网关 */
	public final static String 铁盒子二级网关 = "AT010";
	/** 插头二级网关 */
	public final static String 插头二级网关 = "AT007";

	private Logger logger = Logger.getLogger(DeviceMappingManager.class);

	/**
	 * Set only by the constructor; through init it is the context given to the first call.
	 */
	private X2Application mContext;
	/**
	 * The shared instance: null until init runs, and kept as it is by any later init call.
	 */
	private static       DeviceMappingManager mIns;

	/**
	 * Public, so code can also create instances that init and getInstance never hand out; each
	 * keeps its own context.
	 */
	public DeviceMappingManager(X2Application context) {
		this.mContext = context;
	}

	/**
	 * Creates the instance on the first call and returns it; later calls return the same object
	 * whatever context they pass, so init(a) followed by init(b) both return the manager holding
	 * a.
	 */
	public static DeviceMappingManager init(X2Application context) {
		if (mIns == null) {
			mIns = new DeviceMappingManager(context);
		}
		return mIns;
	}

	/**
	 * Returns null until init has run, so init must come first.
	 */
	public static DeviceMappingManager getInstance() {
		return mIns;
	}

	/**
	 * 获取设备映射结果
	 *
	 */
	public DeviceMapping mapCode(String code) {
		// Builds a DBFlow query for DeviceMapping rows whose code column equals the argument and
		// returns the first row, or null when no row matches; with several rows for one code,
		// querySingle keeps only the first. The match is on the whole string, so the prefix AD
		// finds only a row stored with code AD, not AD001. The query runs synchronously on the
		// calling thread on every call.
		return new Select().from(DeviceMapping.class).where(DeviceMapping_Table.code.is(code)).querySingle();
	}

}
