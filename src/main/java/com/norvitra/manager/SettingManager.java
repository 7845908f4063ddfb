/*
 * Holds app-wide settings and lookup tables as one shared instance built through init and then
 * fetched with getManager. The constructor fills three in-memory tables: server error texts,
 * selectable countries, and time zones with computed offsets. Simple flags are persisted in a
 * private SharedPreferences file named "setting", which every accessor opens lazily on first use.
 * Device methods build a key from the device's category and type, such as "AM" + "007", and use it
 * to pick an icon, a function range, a VRV-style classification, or the bottom control screen to
 * open. The verify method runs ordered login, socket and area checks before an action.
 */
package com.norvitra.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatDelegate;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.norvitra.R;
import com.norvitra.db.table.AreaPlaceTable;
import com.norvitra.db.table.AreaPlaceTable_Table;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.LoginActivity;
import com.norvitra.ui.activity.SplashActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.bottom.BottomAirConTool;
import com.norvitra.ui.activity.bottom.BottomAirTouchTool;
import com.norvitra.ui.activity.bottom.BottomBodySensorTool;
import com.norvitra.ui.activity.bottom.BottomControllerActivity;
import com.norvitra.ui.activity.bottom.BottomCurtainTool;
import com.norvitra.ui.activity.bottom.BottomEleAcbTool;
import com.norvitra.ui.activity.bottom.BottomEleBoxTool;
import com.norvitra.ui.activity.bottom.BottomEleBoxToolSmart;
import com.norvitra.ui.activity.bottom.BottomEleMeterTool;
import com.norvitra.ui.activity.bottom.BottomFirePlaceTool;
import com.norvitra.ui.activity.bottom.BottomGateSensorTool;
import com.norvitra.ui.activity.bottom.BottomLightTool;
import com.norvitra.ui.activity.bottom.BottomNewWindTool;
import com.norvitra.ui.activity.bottom.BottomSmartLockTool;
import com.norvitra.ui.activity.bottom.BottomSwitchMoreTool;
import com.norvitra.ui.activity.bottom.BottomSwitchN6Tool;
import com.norvitra.ui.activity.bottom.BottomSwitchTool;
import com.norvitra.ui.activity.bottom.BottomTemHumSensorTool;
import com.norvitra.ui.activity.bottom.BottomVRVTool;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.X2Application;
import com.norvitra.ui.bean.CountryEntity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class SettingManager extends BaseManager {

    private X2Application mContext;
    /**
     * Static, so all instances share it; it is created lazily by whichever preference accessor
     * runs first, always against the same "setting" file.
     */
    private static SharedPreferences sp;

    private UserTable userTable;
    private Logger logger = Logger.getLogger(SettingManager.class);
    /**
     * Single instance created by init; it stays null until init has been called once.
     */
    private static SettingManager mIns;
    /**
     * Order matters: setCountry stores an index into this list and getCountry reads it back, so
     * reordering entries changes what saved indexes point to.
     */
    private List<CountryEntity> countrys = new ArrayList<>();
    /**
     * Maps numeric server result codes to display messages; filled once by initError and read by
     * getError.
     */
    private ArrayMap<Integer,String> errors=new ArrayMap<>();
    /**
     * Filled and given offsets by initTimeZones; list order decides which entry getTimeZone
     * returns when several zones share an offset.
     */
    private ArrayList<TimeZoneBean> zones=new ArrayList<>();

    /**
     * Creates the instance on the first call only. Later calls ignore their argument and return
     * the first instance, so the context passed first is the one that is kept.
     */
    public static SettingManager init(X2Application appContext){
        if(mIns==null)
            mIns=new SettingManager(appContext);
        return mIns;
    }

    /**
     * Returns null if init has not run yet, so callers must run after application startup has
     * called init.
     */
    public static SettingManager getManager(){return mIns;}


    /**
     * Returns two strings for a device's category and type. "AM" + "007" gives {"0|34", "0|255"},
     * any other AM type leaves both entries null, and any other category gives {"0", "0"}. A null
     * category throws NullPointerException at the string switch.
     */
    public static String[] getFunctions(String deviceCategory, String deviceType){
        String[] statu=new String[2];
        switch (deviceCategory) {
            case "AM":
                // The inner switch matches the full category+type key, so only an exact "AM007"
                // fills the array inside the AM branch.
                switch (deviceCategory+deviceType) {
                    case "AM007":
                        statu[0]="0|34";
                        statu[1]="0|255";
                        break;
                }
                break;
            default:
                statu[0]="0";
                statu[1]="0";
                break;
        }
        return statu;
    }

    /**
     * Levels for verify. Each value is also the position of its check in the sequence, so passing
     * level N runs checks 1 through N and an ignores entry skips the check with that number.
     */
    public static final int VERIFY_LOGIN=1;
    public static final int VERIFY_SOCKET=2;
    public static final int VERIFY_HAS_AREA_LIST=3;
    public static final int VERIFY_HAS_AREA=4;
    public static final int VERIFY_IS_AREA_OWNER=5;


    /**
     * Builds the lookup tables in a fixed order. initContury needs mContext to resolve a string
     * resource, so mContext must be assigned before it runs.
     */
    public SettingManager(X2Application appContext){
        mContext=appContext;
        initError();
        initContury();
        initTimeZones();
    }

    /**
     * Keys are the result codes the server returns; any code not listed here gives null from
     * getError.
     */
    private void initError(){
        errors.put(0,"成功");
        errors.put(1,"失败");
        errors.put(100100,"账号或密码错误");
        errors.put(100101,"token失效");
        errors.put(600203,"账户已登录");
        errors.put(100103,"用户已存在");
        errors.put(100104,"用户不存在");
        errors.put(100105,"手机或邮箱已被绑定");
        errors.put(300101,"参数无效");
        errors.put(300102,"数据不存在");
        errors.put(300103,"网关忙碌中");
        errors.put(300100,"增加设备错误");
        errors.put(600100,"服务端异常");
        errors.put(600101,"验证码错误");
        errors.put(600102,"验证码已失效");
        errors.put(600103,"验证码未过期");
        errors.put(10001,"设备未入库");
        errors.put(10002,"设备状态不可用");
        errors.put(10003,"设备已被其他区域绑定");
    }

    /**
     * Index 0 is the first entry, which getCountry falls back to when no country has been saved.
     */
    private void initContury(){
        countrys.add(new CountryEntity(mContext.getString(R.string.action_china),"+86"));
        countrys.add(new CountryEntity("韩国","+82"));
        countrys.add(new CountryEntity("日本","+81"));
    }

    /**
     * Returns one row per distinct value at the next level down. Both arguments empty gives one
     * row per place. Only countryname gives one row per city within that place. placeName given
     * gives one row per area within that place and city. countryname is matched against the place
     * column and placeName against the city column.
     */
    public List<AreaPlaceTable> readAreaPlaces(String countryname,String placeName){
        List<AreaPlaceTable> list;
        if(!TextUtils.isEmpty(placeName)){
            // Checked first, so a non-empty placeName wins even if countryname is empty. The query
            // then filters on place equal to the empty or null countryname.
            list=new Select().from(AreaPlaceTable.class).where(AreaPlaceTable_Table.place.is(countryname),AreaPlaceTable_Table.city.is(placeName)).groupBy(AreaPlaceTable_Table.area).queryList();
        }else {
            if(!TextUtils.isEmpty(countryname))
                list=new Select().from(AreaPlaceTable.class).where(AreaPlaceTable_Table.place.is(countryname)).groupBy(AreaPlaceTable_Table.city).queryList();
            else
                list=new Select().from(AreaPlaceTable.class).groupBy(AreaPlaceTable_Table.place).queryList();
        }
        return list;
    }

    /**
     * The mode is applied and the app restarted only when commit reports that the flag was
     * written. On a failed write nothing changes on screen.
     */
    public void setChangeNightMode(HomeActivity activity, boolean isNight){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        if(sp.edit().putBoolean("isNight",isNight).commit()) {
            // Sets the process-wide default, so every activity created after this point, including
            // the splash screen started next, uses the new theme.
            AppCompatDelegate.setDefaultNightMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            // The splash screen is started before the loop finishes every open activity, so the
            // task is not left without a screen while the old ones close.
            Intent it=new Intent(activity,SplashActivity.class);
            activity.startActivity(it);
            activity.overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
            // Finishes every activity held in the application's list, presumably including the
            // calling HomeActivity, so no screen keeps the old theme.
            for (Activity act :X2Application.getApp().activitys) {
                act.finish();
            }
        }
    }

    /**
     * Defaults to false when the flag has never been saved, so the day theme applies on a fresh
     * install.
     */
    public boolean isNightMode(){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        return sp.getBoolean("isNight",false);
    }

    /**
     * The activity argument is not used; the flag is written synchronously with commit.
     */
    public void setTalking(BaseActivity activity, boolean isTalking){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        sp.edit().putBoolean("isTalking",isTalking).commit();
    }

    public boolean isTalking(){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        return sp.getBoolean("isTalking",false);
    }

    public void setWelcome(BaseActivity activity, boolean isWelcome){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        sp.edit().putBoolean("isWelcome",isWelcome).commit();
    }

    /**
     * Unlike the other flags, this one defaults to true, so isWelcome reports true until
     * setWelcome(false) has been saved.
     */
    public boolean isWelcome(){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        return sp.getBoolean("isWelcome",true);
    }

    public List<CountryEntity> getCountrys() {
        return countrys;
    }

    /**
     * Stores a position in countrys, not a dialing prefix; with the three built-in entries the
     * valid range is 0 to 2.
     */
    public void setCountry(int country){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        sp.edit().putInt("country",country).commit();
    }

    /**
     * Looks up the saved index in countrys. With nothing saved it returns the first entry, built
     * from R.string.action_china with "+86".
     */
    public CountryEntity getCountry(){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        return countrys.get(sp.getInt("country",0));
    }
    /**
     * Returns the same stored index that getCountry uses, not the "+86"-style code held in the
     * entry.
     */
    public int getCountryCode(){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        return sp.getInt("country",0);
    }

    /**
     * Despite the parameter name, the value is stored as an int under "lastServer", and
     * isLastServer reads it back.
     */
    public void setLastServer(int isTest){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        sp.edit().putInt("lastServer",isTest).commit();
    }

    /**
     * Returns the stored int, or 0 when nothing is saved. If "lastServer" holds a boolean, getInt
     * throws, and the catch reads the boolean instead, mapping true to 1 and false to 0.
     */
    public int isLastServer(){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        int witch=0;
        try {
            witch=sp.getInt("lastServer",0);
        }catch (Exception ex){
           boolean isTest=sp.getBoolean("lastServer",true);
            witch=isTest?1:0;
        }
        return witch;
    }

    public void updateImgSigture(){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        // Read-then-write with no locking, so two concurrent callers can store the same value.
        // Counting up from 0 goes 1, 2, 3 and wraps to a negative value after Integer.MAX_VALUE.
        int node=getImgSigture()+1;
        sp.edit().putInt("sigture",node).commit();
    }

    /**
     * Returns 0 until updateImgSigture has been called at least once.
     */
    public int getImgSigture(){
        if(sp==null)
            sp=mContext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        return sp.getInt("sigture",0);
    }

    /**
     * Uses external storage when it reports MEDIA_MOUNTED, otherwise the download cache directory;
     * "/norvitra" is appended in both cases.
     */
    public String getRootFolder(){
        String root="";
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            root=Environment.getExternalStorageDirectory().toString()+"/norvitra";
        else
            root=Environment.getDownloadCacheDirectory().toString()+"/norvitra";
        return root;
    }

    /**
     * Creates the temp directory if it is absent, but only returns a path for avatar_temp.png; the
     * file itself is not created here.
     */
    public File getTempFile(){
        String root=getRootFolder()+"/temp/";
        File file=new File(root);
        if(!file.exists())
            file.mkdirs();
        return new File(file,"avatar_temp.png");
    }

    /**
     * Same pattern as getTempFile, under a screensaver folder, with a fixed file name so each save
     * replaces the previous one.
     */
    public File getScreenSaverFile(){
        String root=getRootFolder()+"/screensaver/";
        File file=new File(root);
        if(!file.exists())
            file.mkdirs();
        return new File(file,"screensaver_temp.png");
    }

    /**
     * Returns true when a check fails and the caller should stop, and false when every applicable
     * check passes. Example: level 4 with ignores {2} runs checks 1, 3 and 4 and skips the socket
     * check. Level 0 runs nothing and returns false.
     */
    public boolean verify(BaseActivity activity,int level,Integer[] ignores){
        List<Integer> ints=null;
        // A null ignores array is treated as empty. Arrays.asList gives a fixed-size view, which
        // is enough because the list is only queried.
        if(ignores==null)
            ints=new ArrayList<>();
        else
            ints= Arrays.asList(ignores);
        int idx=0;
        // ++idx runs before the && test every time, so idx advances even when a check is skipped.
        // That keeps check numbers aligned with the VERIFY_ constants.
        if(!ints.contains((++idx))&&idx<=level){ //VERIFY_LOGIN
            // This is the only failure that also navigates, to LoginActivity; the others at most
            // show a toast.
            if(!LoginManager.getManager().isLogin()){
                ToastUtil.getManager().showShort(mContext.getString(R.string.public_please_login));
                LoginActivity.startActivity(activity);
                return true;
            }
        }
        // Fails silently with no toast, leaving any feedback to the socket layer or the caller.
        if(!ints.contains((++idx))&&idx<=level) //VERIFY_SOCKET
            if(!SocketManager.getManager().isCanUse())
                return true;
        // A missing user record stops the action without a message.
        if(!ints.contains((++idx))&&idx<=level) //VERIFY_HAS_AREA_LIST
            if(LoginManager.getManager().readUserInfo()==null)
                return true;
        // Four separate conditions give the same "no area" toast: no list, an empty list, a user
        // whose inAreaId is "0", or no selected area.
        if(!ints.contains((++idx))&&idx<=level){ //VERIFY_HAS_AREA
            List<AreaTable> list=AreaManager.getManager().readAreaList();
            if(list==null){
                ToastUtil.getManager().showShort(mContext.getString(R.string.home_no_area));
                return true;
            }
            if(list.size()<=0){
                ToastUtil.getManager().showShort(mContext.getString(R.string.home_no_area));
                return true;
            }
            // readUserInfo is called again here; if check 3 was skipped or the level was below it,
            // this is the first null-check of its result.
            if("0".equals(LoginManager.getManager().readUserInfo().inAreaId)) {
                ToastUtil.getManager().showShort(mContext.getString(R.string.home_no_area));
                return true;
            }
            if(AreaManager.getManager().readSelectAreaInfo()==null){
                ToastUtil.getManager().showShort(mContext.getString(R.string.home_no_area));
                return true;
            }
        }
        // Only roleType 0 passes; any other role shows the no-permission toast and stops.
        if(!ints.contains((++idx))&&idx<=level){ //VERIFY_IS_AREA_OWNER
            AreaTable area=AreaManager.getManager().readSelectAreaInfo();
            if(area.roleType!=0){
                ToastUtil.getManager().showShort(mContext.getString(R.string.public_no_premission));
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a device category and type to a drawable id. Either value empty gives the current-box
     * icon, and an unknown category also falls back to it. A known category with no default and an
     * unmatched key returns 0.
     */
    public int getIcon(String deviceCategory, String deviceType){
        if(TextUtils.isEmpty(deviceCategory)||TextUtils.isEmpty(deviceType))
            return R.drawable.ic_device_current_box;
        int res=0;
        String typeKey=deviceCategory+deviceType;
        // Accepts a type that already carries the category. "AC" + "011" gives the 5-character key
        // "AC011", which is used directly. "AC" + "AC011" gives "ACAC011", longer than 5, so the
        // type "AC011" alone becomes the key.
        String tempKey=(typeKey.length()<=5)?typeKey:deviceType;
        switch (deviceCategory){
            // AA, AT and AC have default branches, so every type in those categories gets an icon.
            // In AK, BA, BB, BD, AQ, BE, AR and AM an unmatched key leaves res at 0.
            case "AA":
                switch (tempKey) {
                    case "AA005":
                        res=R.drawable.ic_device_gateway_s;
                        break;
                    case "AA002":
                        res=R.drawable.ic_device_gateway_plug;
                        break;
                    case "AA009":
                        res=R.drawable.ic_device_gateway_home;
                        break;
                    default:
                        res=R.drawable.ic_device_gateway_buss;
                        break;
                }
                break;
            case "AT":
                switch (tempKey){
                    case "AT010":
                        res=R.drawable.ic_device_gateway_second_buss;
                        break;
                    default:
                        res=R.drawable.ic_device_gateway_second_home;
                        break;
                }
                break;
            case "AK":
                switch (tempKey) {
                    case "AK012":
                        res=R.drawable.ic_device_sensor_tem_hum_normal;
                        break;
                    case "AK002":
                    case "AK001":
                    case "AK003":
                        res=R.drawable.ic_device_sensor_radar_normal;
                        break;
                    case "AK007":
                        res=R.drawable.ic_device_gate_sensor;
                        break;
                    case "AK014":
                        res=R.drawable.ic_device_radar_distance;
                        break;
                }
                break;
            case "BA":
                switch (tempKey){
                    case "BA001":
                        res=R.drawable.ic_device_current_box;
                        break;

                    case "BA002":
                        res=R.drawable.ic_device_nz_switch_3;
                        break;
                }
                break;
            case "BB":
                switch (tempKey){
                    case "BB001":
                        res=R.drawable.ic_device_ele_acb;
                        break;
                }
                break;
            case "BC":
                // Every BC type shares one icon without checking the key.
                res=R.drawable.ic_device_ele_box_normal;
                break;
            case "BD":
                switch (tempKey){
                    case "BD001":
                        res=R.drawable.ic_device_ele_box_smart;
                        break;
                    case "BD002":
                        res=R.drawable.ic_device_ele_box_smart_gateway;
                        break;
                    case "BD003":
                        res=R.drawable.ic_device_ele_box_smart_room;
                        break;
                }
                break;
            case "AQ":
                switch (tempKey){
                    case "AQ001":
                        res=R.drawable.ic_device_ele_meter;
                        break;
                }
                break;
            case "BE":
                switch (tempKey){
                    case "BE003":
                        res=R.drawable.ic_device_1_7_light3;
                        break;
                    case "BE002":
                        res=R.drawable.ic_device_1_7_light2;
                        break;
                    case "BE001":
                        res=R.drawable.ic_device_1_7_light1;
                        break;
                    case "BE005":
                        res=R.drawable.ic_device_1_7_light5;
                        break;
                    case "BE004":
                        res=R.drawable.ic_device_1_7_light4;
                        break;
                    case "BE007":
                        res=R.drawable.ic_device_1_7_light7;
                        break;
                    case "BE006":
                        res=R.drawable.ic_device_1_7_light6;
                        break;
                    case "BE008":
                        res=R.drawable.ic_device_1_7_light8;
                        break;
                    case "BE009":
                        res=R.drawable.ic_device_1_7_switch;
                        break;
                }
                break;
            case "AE":
                res=R.drawable.ic_device_downlight_normal;
                break;
            case "AF":
                res=R.drawable.ic_device_spot_normal;
                break;
            // AG, AD and AH share the bulb icon whatever their type.
            case "AG":
            case "AD":
            case "AH":
                res=R.drawable.ic_device_bulb_normal;
                break;
            case "AR":
                switch (tempKey) {
                    case "AR001":
                        res=R.drawable.ic_device_curtain_normal;
                        break;
                    case "AR002":
                        res=R.drawable.ic_device_curtain_normal2;
                        break;
                }
                break;
            case "AC":
                switch (tempKey) {
                    case "AC011":
                        res=R.drawable.ic_device_switch_new_double;
                        break;
                    case "AC012":
                        res=R.drawable.ic_device_switch_new_four;
                        break;
                    case "AC014":
                        res=R.drawable.ic_device_switch_new_6_2;
                        break;
                    case "AC013":
                        res=R.drawable.ic_device_switch_new_6;
                        break;
                    case "AC008":
                        res=R.drawable.ic_device_four_click_normal;
                        break;
                    default:
                        res=R.drawable.ic_device_switch;
                        break;
                }
                break;
            case "AM":
                switch (tempKey) {
                    case "AM010":
                        res=R.drawable.ic_device_air_con_touch;
                        break;
                    case "AM007":
                        res=R.drawable.ic_device_vrv_normal;
                        break;
                    case "AM005":
                    case "AM002":
                        res=R.drawable.ic_device_control_air_normal;
                        break;
                    case "AM004":
                        res=R.drawable.ic_device_control_newwind_normal;
                        break;
                    case "AM006":
                        res=R.drawable.ic_device_curtain_controller;
                        break;
                    case "AM011":
                        res=R.drawable.ic_device_air_scon_touch;
                        break;
                    case "AM013":
                        res=R.drawable.device_fireplace;
                        break;
                }
                break;
            default:
                res=R.drawable.ic_device_current_box;
                break;
        }
        return res;
    }

    /**
     * Same as the three-argument form with ignoreStatus false, so BD devices in status 254 or 255
     * show the fault dialog instead of their control screen.
     */
    public boolean convert2Control(BaseActivity activity, DeviceTable baseDevice){
       return convert2Control(activity,baseDevice,false);
    }

    /**
     * Returns false when no screen is opened for the user: an offline device (linkStatus 0) or an
     * AB device, which is toggled in place. Every other path returns true, even when the key
     * matches no case and nothing is opened. Unlike getIcon, the key is always category+type with
     * no length check.
     */
    public boolean convert2Control(BaseActivity activity, DeviceTable baseDevice,boolean ignoreStatus){
        if(baseDevice.linkStatus==0){
            ToastUtil.getManager().showShort(activity.getString(R.string.public_offline_tip));
            return false;
        }
        String key=baseDevice.deviceCategory+baseDevice.deviceType;
        switch (baseDevice.deviceCategory){
            case "AB":
                // The local status field is flipped before the command is sent, so the UI shows
                // the new state at once. 0 becomes 1, and any non-zero value becomes 0.
                baseDevice.status=(baseDevice.status==0)?1:0;
                // The command is built from the inverse of mStatus.isOpen() and encoded into two
                // strings passed to deviceControl. It is not built from the status field just
                // flipped.
                String lshl[]= new DeviceStatus()
                        .setOpen(!baseDevice.mStatus.isOpen())
                        .encode();
                DeviceManager.getManager().deviceControl(baseDevice,baseDevice.deviceId,lshl[0],lshl[1],null);
                return false;
            case "BB":
                switch (key){
                    case "BB001":
                        BottomEleAcbTool.startActivity(activity,baseDevice,900);
                        break;
                }
                break;
            case "BA":
                switch (key){
                    case "BA001":
                    case "BA002":
                        BottomEleBoxTool.startActivity(activity,baseDevice,900);
                        break;
                }
                break;
            case "BC":
            case "BD":
                switch (key){
                    case "BC001":
                        BottomEleBoxTool.startActivity(activity,baseDevice,900);
                        break;
                    case "BD001":
                    case "BD002":
                    case "BD003":
                        // 255 shows the dialog with a true flag and the device_fault_part text,
                        // while 254 shows it with false and device_fault_all. Passing ignoreStatus
                        // true skips the dialog and opens BottomEleBoxToolSmart directly.
                        if(!ignoreStatus&&(baseDevice.status==254||baseDevice.status==255)){
                            _Dialog.showFault(activity,(baseDevice.status==255)?true:false,activity.getString((baseDevice.status==255)?R.string.device_fault_part:R.string.device_fault_all),R.color.toolbarBackColorDar2,9890);
                        }else{
                            BottomEleBoxToolSmart.startActivity(activity,baseDevice,900);
                        }
                        break;
                }
                break;
            case "BE":
                switch (key){
                    case "BE002":
                    case "BE003":
                    case "BE004":
                    case "BE001":
                    case "BE005":
                    case "BE006":
                    case "BE007":
                    case "BE008":
                        BottomControllerActivity.startActivity(activity,baseDevice);
                        break;
                }
                break;
            // Every device in these nine categories opens the light screen regardless of type.
            case "AD":
            case "AE":
            case "AF":
            case "AG":
            case "AH":
            case "AV":
            case "AW":
            case "AX":
            case "AY":
                BottomLightTool.startActivity(activity, baseDevice);
                break;
            case "AR":
                switch (key){
                    case "AR001":
                        BottomCurtainTool.startActivity(activity,baseDevice);
                        break;
                    case "AR002":
                        BottomCurtainTool.startActivity(activity,baseDevice);
                        break;
                }
                break;
            // AC014, AC012, AC011 and AC008 share the multi-switch screen, AC013 has its own, and
            // any other AC type, including unknown ones, opens the basic switch screen.
            case "AC":
                switch (key) {
                    case "AC014":
                    case "AC012":
                    case "AC011":
                    case "AC008":
                        BottomSwitchMoreTool.startActivity(activity,baseDevice);
                        break;
                    case "AC013":
                        BottomSwitchN6Tool.startActivity(activity,baseDevice);
                        break;
                    default:
                        BottomSwitchTool.startActivity(activity,baseDevice);
                        break;
                }
                break;
            case "AM":
                switch (key) {
                    case "AM002":
                    case "AM005":
                        BottomAirConTool.startActivity(activity,baseDevice);
                        break;
                    case "AM004":
                        BottomNewWindTool.startActivity(activity,baseDevice);
                        break;
                    case "AM007":
                        BottomVRVTool.startActivity(activity,baseDevice);
                        break;
                    case "AM010":
                    case "AM011":
                        BottomAirTouchTool.startActivity(activity,baseDevice);
                        break;
                    // AM006 opens the same curtain screen as the AR devices.
                    case "AM006":
                        BottomCurtainTool.startActivity(activity,baseDevice);
                        break;
                    case "AM013":
                        BottomFirePlaceTool.startActivity(activity,baseDevice);
                        break;
                    default:
                        break;
                }
                break;
            case "AK":
                switch (key) {
                    case "AK007":
                        BottomGateSensorTool.startActivity(activity,baseDevice,900);
                        break;
                    case "AK012":
                        BottomTemHumSensorTool.startActivity(activity,baseDevice,900);
                        break;
                    case "AK001":
                    case "AK002":
                    case "AK003":
                    case "AK014":
                    case "AK015":
                        BottomBodySensorTool.startActivity(activity,baseDevice,900);
                        break;
                }

                break;
            case "AJ":
                switch (key) {
                    case "AJ002":
                    case "AJ004":
                        BottomSmartLockTool.startActivity(activity,baseDevice,900);
                        break;
                }
                break;
            case "AQ":
                switch (key){
                    case "AQ001":
                        BottomEleMeterTool.startActivity(activity,baseDevice,900);
                        break;
                }break;
        }
        // Reached for any online device outside AB, including categories and keys that matched no
        // case.
        return true;
    }

    /**
     * Returns null for any code not added in initError, so callers that display the result must
     * handle null.
     */
    public String getError(int errorCode){
        return errors.get(errorCode);
    }

    /**
     * Kept in memory only; both fields reset when the process restarts because nothing here saves
     * them to preferences.
     */
    private boolean isHomeGroupEdit;
    private List<String> homeSelect;

    public void setHomeGroupEdit(boolean homeGroupEdit) {
        isHomeGroupEdit = homeGroupEdit;
    }

    public boolean isHomeGroupEdited() {
        return isHomeGroupEdit;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up through getHomeSelect.
     */
    public void setHomeSelect(List<String> size) {
        homeSelect=size;
    }

    /**
     * When nothing was set, a new empty list is returned on each call, so items added to it are
     * not kept.
     */
    public List<String> getHomeSelect(){
        return homeSelect==null?new ArrayList<String>():homeSelect;
    }

    /**
     * True for exactly eight full keys: AM007 and the BA, BB, BC and BD keys listed. Type strings
     * that already include the category, as getIcon allows, do not match here.
     */
    public boolean isVrvDevice(DeviceTable tempDevice) {
        String key=tempDevice.deviceCategory+tempDevice.deviceType;
        switch (key){
            case "AM007"://VRV
            case "BA001":
            case "BA002":
            case "BB001":
            case "BC001":
            case "BD001"://智能电箱
            case "BD002"://电箱网关
            case "BD003"://智能电箱房间
                return true;
            default:
                return false;
        }
    }
    /**
     * Same key set as the DeviceTable overload, applied to a DeviceMotionTable's category and
     * type.
     */
    public boolean isVrvDevice(DeviceMotionTable tempDevice) {
        String key=tempDevice.deviceCategory+tempDevice.deviceType;
        switch (key){
            case "AM007"://VRV
            case "BA001":
            case "BA002":
            case "BB001":
            case "BC001":
            case "BD001"://智能电箱
            case "BD002"://电箱网关
            case "BD003"://智能电箱房间
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes what getTimeZone
     * searches.
     */
    public ArrayList<TimeZoneBean> getTimeZones(){
        return zones;
    }

    /**
     * gmt is the raw offset in seconds and the first match in list order wins. 28800 returns the
     * "Beijing/China" entry even though Hong Kong and Taipei share that offset. No match returns
     * null.
     */
    public TimeZoneBean getTimeZone(int gmt){
        for (int i = 0; i < zones.size(); i++) {
            if(zones.get(i).gmt==gmt) return zones.get(i);
        }
        return null;
    }

    /**
     * Clears first, so calling it again rebuilds the list instead of appending duplicates. Entries
     * are added first and given offsets in a second pass.
     */
    public void initTimeZones(){
        zones.clear();
        addTimeZone("Asia/Shanghai", "Beijing/China");
        addTimeZone("Asia/Hong_Kong", "HongKong/China");
        addTimeZone("Asia/Taipei", "Taipei/China");
        addTimeZone("Asia/Seoul", "Seoul/South Korea");
        addTimeZone("Asia/Tokyo", "Tokyo/Japan");
        addTimeZone("America/Denver", "Denver/USA");
        addTimeZone("America/Costa_Rica", "Costa_Rica/USA");
        addTimeZone("America/Chicago", "Chicago/USA");
        addTimeZone("America/Mexico_City", "Mexico_City/USA");
        addTimeZone("America/Regina", "Regina/USA");
        addTimeZone("Pacific/Majuro", "Majuro");
        addTimeZone("Pacific/Midway", "Midway");
        addTimeZone("Pacific/Honolulu", "Honolulu");
        addTimeZone("America/Anchorage", "Anchorage/USA");
        addTimeZone("America/Los_Angeles", "Los_Angeles/USA");
        addTimeZone("America/Tijuana", "Tijuana/USA");
        addTimeZone("America/Phoenix", "Phoenix/USA");
        addTimeZone("America/Chihuahua", "Chihuahua/Mexico");
        addTimeZone("America/Bogota", "Bogota/Colombia");
        addTimeZone("America/New_York", "New_York/USA");
        addTimeZone("America/Caracas", "Caracas/Venezuela");
        addTimeZone("America/Barbados", "Barbados/Atlantic");
        addTimeZone("America/Manaus", "Manaus/Amazon");
        addTimeZone("America/Santiago", "Santiago/Chile");
        addTimeZone("America/St_Johns", "St_Johns/Newfoundland");
        addTimeZone("America/Sao_Paulo", "Sao_Paulo/Brazil");
        addTimeZone("America/Argentina/Buenos_Aires", "Buenos_Aires/Argentina");
        addTimeZone("America/Godthab", "Godthab");
        addTimeZone("America/Montevideo", "Montevideo/Uruguay");
        addTimeZone("Atlantic/South_Georgia", "South_Georgia/UK");
        addTimeZone("Atlantic/Azores", "Azores/Portugal");
        addTimeZone("Atlantic/Cape_Verde", "Cape_Verde");
        addTimeZone("Africa/Casablanca", "Casablanca/Morocco");
        addTimeZone("Europe/London", "London/UK");
        addTimeZone("Europe/Amsterdam", "Amsterdam/Netherlands");
        addTimeZone("Europe/Belgrade", "Belgrade/Serbia");
        addTimeZone("Europe/Brussels", "Brussels/Belgium");
        addTimeZone("Europe/Sarajevo", "Sarajevo/Bosnia and Herzegovina");
        addTimeZone("Africa/Windhoek", "Windhoek/Namibia");
        addTimeZone("Africa/Brazzaville", "Brazzaville/the republic of Congo");
        addTimeZone("Asia/Amman", "Amman/Jordan");
        addTimeZone("Europe/Athens", "Athens/Greece");
        addTimeZone("Asia/Beirut", "Beirut/Lebanon");
        addTimeZone("Africa/Cairo", "Cairo/Egypt");
        addTimeZone("Europe/Helsinki", "Helsinki/Finland");
        addTimeZone("Asia/Jerusalem", "Jerusalem/Israel");
        addTimeZone("Europe/Minsk", "Minsk/Belarus");
        addTimeZone("Africa/Harare", "Harare/Zimbabwe");
        addTimeZone("Asia/Baghdad", "Baghdad/Iraq");
        addTimeZone("Europe/Moscow", "Moscow/Russia");
        addTimeZone("Asia/Kuwait", "Kuwait");
        addTimeZone("Africa/Nairobi", "Nairobi/Kenya");
        addTimeZone("Asia/Tehran", "Tehran/Iran");
        addTimeZone("Asia/Baku", "Baku/Azerbaijan");
        addTimeZone("Asia/Tbilisi", "Tbilisi/Georgia");
        addTimeZone("Asia/Yerevan", "Yerevan/Armenia");
        addTimeZone("Asia/Dubai", "Dubai");
        addTimeZone("Asia/Kabul", "Kabul/Afghanistan");
        addTimeZone("Asia/Karachi", "Karachi/Pakistan");
        addTimeZone("Asia/Oral", "Oral");
        addTimeZone("Asia/Yekaterinburg", "Yekaterinburg/Russia");
        addTimeZone("Asia/Calcutta", "Calcutta/India");
        addTimeZone("Asia/Colombo", "Colombo/Sri Lanka");
        addTimeZone("Asia/Katmandu", "Katmandu/Nepal");
        addTimeZone("Asia/Almaty", "Almaty/Kazakhstan");
        addTimeZone("Asia/Rangoon", "Rangoon/Myanmar");
        addTimeZone("Asia/Krasnoyarsk", "Krasnoyarsk/Russia");
        addTimeZone("Asia/Bangkok", "Bangkok");
        addTimeZone("Asia/Irkutsk", "Irkutsk");
        addTimeZone("Asia/Kuala_Lumpur", "Kuala_Lumpur");
        addTimeZone("Australia/Perth", "Perth/Australia");
        addTimeZone("Asia/Yakutsk", "Yakutsk");
        addTimeZone("Australia/Adelaide", "Adelaide");
        addTimeZone("Australia/Darwin", "Darwin");
        addTimeZone("Australia/Brisbane", "Brisbane");
        addTimeZone("Australia/Hobart", "Hobart");
        addTimeZone("Australia/Sydney", "Sydney");
        addTimeZone("Asia/Vladivostok", "Vladivostok");
        addTimeZone("Pacific/Guam", "Guam");
        addTimeZone("Asia/Magadan", "Magadan");
        addTimeZone("Pacific/Auckland", "Auckland");
        addTimeZone("Pacific/Fiji", "Fiji");
        addTimeZone("Pacific/Tongatapu", "Tongatapu");
        // The formatter uses the device's default zone, which the subtraction below cancels out.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        for (int i = 0; i < zones.size(); i++) {
            TimeZone.getDefault();
            TimeZone timeZone = TimeZone.getTimeZone(zones.get(i).id);
            TimeZoneBean bean=zones.get(i);
            // getRawOffset is the standard offset in milliseconds and leaves out daylight saving,
            // so a zone's label is the same all year.
            int time = timeZone.getRawOffset();
            // Formats the absolute offset as an HH:mm clock time. Subtracting the formatter's own
            // zone offset undoes the shift format applies. Example: on a +8 device, Tehran's
            // 12600000 ms becomes format(12600000 - 28800000), which prints 03:30, giving
            // "+03:30". New York's -18000000 prints "-05:00". This only works for offsets under 24
            // hours.
            String s = (time >= 0 ? "+" : "-") + format.format(Math.abs(time) - format.getTimeZone().getRawOffset());
            bean.GMT="GMT "+s;
            // Milliseconds to seconds. Tehran gives 12600 and New York gives -18000; getTimeZone
            // compares against this value.
            bean.gmt=time/1000;
            zones.set(i,bean);
        }
    }

    /**
     * Creates a bean with gmt still 0 and GMT still null; initTimeZones fills both in after all
     * entries are added.
     */
    private void addTimeZone(String id,String name){
        TimeZoneBean bean=new TimeZoneBean(id,name);
        zones.add(bean);
    }

    /**
     * Serializable, so a bean can be put into an Intent or Bundle as an extra.
     */
    public static class TimeZoneBean implements Serializable {
        public String id;
        public String name;
        /**
         * Offset in seconds; it can be negative for zones west of GMT.
         */
        public int gmt;
        /**
         * Display label such as "GMT +05:30", built in initTimeZones.
         */
        public String GMT;
        public TimeZoneBean(String id,String name,int gmt,String GMT){
            this.id=id;
            this.name=name;
            this.gmt=gmt;
            this.GMT=GMT;
        }
        /**
         * Used by addTimeZone; the offset fields stay unset until initTimeZones' second pass.
         */
        public TimeZoneBean(String id,String name){
            this.id=id;
            this.name=name;
        }
    }

}
