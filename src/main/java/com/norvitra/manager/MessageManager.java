/*
 * Dispatches PushMessage objects to the app's event bus. push switches first on the message type
 * and then on its function code. Each recognized pair becomes a DeviceEvent, LoginEvent,
 * SceneEvent or PushEvent with a numeric code, and some of these events also carry type_value as
 * an id or MAC. Gateway network and link-status pushes instead ask DeviceManager to fetch gateway
 * info. Pairs with no matching case, including several declared function constants, post nothing.
 * The TYPE_ and FUNCTION_ constants at the end are the values matched against the message fields,
 * and getInstance returns null until init has run.
 */
package com.norvitra.manager;

import com.norvitra.net.socket.entity.PushMessage;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.base.X2Application;
import com.norvitra.util.Logger;

/**
 * @describe: 推送的管理器
 */

public class MessageManager extends BaseManager {

    private Logger logger = Logger.getLogger(MessageManager.class);

    private X2Application mContext;

    private static MessageManager mIns;

    public MessageManager(X2Application context) {
        this.mContext = context;
    }

    /**
     * Creates the shared instance only on the first call; later calls keep the first context.
     */
    public static MessageManager init(X2Application context) {
        if (mIns == null) {
            mIns = new MessageManager(context);
        }
        return mIns;
    }

    public static MessageManager getInstance() {
        return mIns;
    }

    public void push(PushMessage message) {
        // Logs the type and function fields, type_value and content before dispatch, so each push
        // can be matched to the branch it takes.
        logger.d("receive push type[" + message.type + "] function[" + message.function + "] id[" + message.getType_value() + "]" +
                " msg_content[" + message.getMsg_content() + "]");
        switch (message.getType()) {
            case TYPE_GATEWAY:
                switch (message.getFunction()) {
                    case FUNCTION_GATEWAY_NET:
                    case FUNCTION_GATEWAY_LINK_STATUS:
                        // Depends on DeviceManager having been set up. The gateway id comes from
                        // type_value, and the result is handled by getGatewayInfo rather than
                        // posted here.
                        DeviceManager.getManager().getGatewayInfo(message.getType_value());
                        break;
                    case FUNCTION_GATEWAY_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new DeviceEvent(400));
                        break;
                    case FUNCTION_GATEWAY_UPDATE_NEW:
                        // Only the new-update case attaches the gateway id; the delete-success and
                        // update-result cases post the bare codes 400, 402 and 403.
                        BusProvider.getInstance().post(new DeviceEvent(401).setGatewayId(message.getType_value()));
                        break;
                    case FUNCTION_GATEWAY_UPDATE_SUCCESS:
                        BusProvider.getInstance().post(new DeviceEvent(402));
                        break;
                    case FUNCTION_GATEWAY_UPDATE_FAIL:
                        BusProvider.getInstance().post(new DeviceEvent(403));
                        break;
                    default:
                        //do nothing
                        break;
                }
                break;
            case TYPE_USER:
                switch (message.getFunction()) {
                    case FUNCTION_KICK_OUT:
                        // FUNCTION_KICK_OUT is the only user function handled;
                        // FUNCTION_ACCOUNT_WARING produces no event.
                        BusProvider.getInstance().post(new LoginEvent(-4));
                        break;
                }
                break;
            case TYPE_DEVICE:
                switch (message.getFunction()) {
                    case FUNCTION_DEVICE_LINK_STATUS:
                    case FUNCTION_DEVICE_ERROR:
                    case FUNCTION_DEVICE_DELETE_FAILED:
                    case FUNCTION_DEVICE_STATUS:
                        // Four device functions collapse into the same code-7 event carrying
                        // type_value as the device id, so subscribers cannot tell them apart.
                        BusProvider.getInstance().post(new PushEvent(true, 7).setDeviceId(message.getType_value()));
                        break;
                    case FUNCTION_DEVICE_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new PushEvent(true, 12).setDeviceId(message.getType_value()));
                        break;
                    default:
                        break;
                }
                break;
            case TYPE_SCENE:
                switch (message.getFunction()) {
                    case FUNCTION_SCENE_STATU_CHANGE:
                        BusProvider.getInstance().post(new SceneEvent(17));
                        break;
                    case FUNCTION_SCENE_CREATE_SUCCESS:
                    case FUNCTION_SCENE_DELETE_SUCCESS:
                        // Create and delete success share code 21. Create, delete and edit failure
                        // and edit success have no case, so they post nothing.
                        BusProvider.getInstance().post(new SceneEvent(21));
                        break;
                    //场景运行状态变化
                    case FUNCTION_SCENE_RUN:
                        // Scene-run changes use the single-argument PushEvent constructor with
                        // code 8002 and carry no scene id.
                        BusProvider.getInstance().post(new PushEvent(8002));
                        break;
                }
                break;
            case TYPE_GROUP:
                switch (message.getFunction()) {
                    case FUNCTION_GROUP_STATUS:
                        // Group and group-mode pushes post PushEvent with false and codes 1 to 6
                        // and attach no id.
                        BusProvider.getInstance().post(new PushEvent(false, 1));
                        break;
                    case FUNCTION_GROUP_DELETE_FAIL:
                        BusProvider.getInstance().post(new PushEvent(false, 2));
                        break;
                    case FUNCTION_GROUP_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new PushEvent(false, 3));
                        break;
                }
                break;
            case TYPE_GROUP_MODE:
                switch (message.getFunction()) {
                    case FUNCTION_GROUP_MODE_STATUS:
                        BusProvider.getInstance().post(new PushEvent(false, 4));
                        break;
                    case FUNCTION_MODE_DELETE_FAIL:
                        BusProvider.getInstance().post(new PushEvent(false, 5));
                        break;
                    case FUNCTION_MODE_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new PushEvent(false, 6));
                        break;
                    default:
                        //do nothing
                        break;
                }
                break;
            case TYPE_SHARE:
                switch (message.getFunction()) {
                    case FUNCTION_SHARE_APPLET_CHANGE:
                        // Only the applet change is handled for shares; FUNCTION_SHARE_CHANGE and
                        // FUNCTION_SHARE_SCREENSAVER_CHANGE are ignored.
                        BusProvider.getInstance().post(new PushEvent(false, 8).setShareId(message.getType_value()));
                        break;
                    default:
                        //do nothing
                        break;
                }
                break;
            case TYPE_AREA_MODE:
                switch (message.getFunction()) {
                    case FUNCTION_AREA_DELETE_SUCCESS:
                        // Area deletion success posts code 11; area update and delete failure are
                        // ignored.
                        BusProvider.getInstance().post(new PushEvent(false, 11));
                        break;
                }
                break;
            case TYPE_ONE_KEY:
                switch (message.getFunction()) {
                    case FUNCTION_ONE_KEY_STATUS:
                        // One-key status attaches type_value as the batch-control id, under code
                        // 9.
                        BusProvider.getInstance().post(new PushEvent(true, 9).setBatchControlId(message.getType_value()));
                        break;
                }
                break;
            case TYPE_BRIDGE:
                switch (message.getFunction()) {
                    case FUNCTION_BRIDGE_SUCCESS:
                        // For bridge success, type_value is attached as a gateway MAC rather than
                        // as an id.
                        BusProvider.getInstance().post(new DeviceEvent(404).setGatewayMac(message.getType_value()));
                        break;
                }
                break;

            case TYPE_SYSTEM:
                switch (message.getFunction()){
                    case FUNCTION_SERVER_SWITCH:
                        // A server switch posts PushEvent(true, 10) with no payload.
                        BusProvider.getInstance().post(new PushEvent(true, 10));
                        break;
                }
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * Type codes compared with getType(). TYPE_NORMAL has no case in push, so such messages reach
     * the default branch. These must stay compile-time constants because push uses them as case
     * labels.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GATEWAY = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_DEVICE = 3;
    public static final int TYPE_SCENE = 4;
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_SHARE = 6;
    public static final int TYPE_GROUP_MODE = 7;
    public static final int TYPE_AREA_MODE = 8;
    public static final int TYPE_ONE_KEY = 9;
    public static final int TYPE_BRIDGE = 10;
    public static final int TYPE_SYSTEM = 11;

    /**
     * Function codes compared with getFunction(). They are grouped by tens per type (gateway in
     * the 10s, user in the 20s, device in the 30s, and so on). Within any one inner switch each
     * value must stay distinct, or the case labels will not compile.
     */
    public static final int FUNCTION_ACCOUNT_WARING = 21;
    public static final int FUNCTION_KICK_OUT = 20;
    public static final int FUNCTION_GATEWAY_NET = 10;
    public static final int FUNCTION_GATEWAY_LINK_STATUS = 11;
    public static final int FUNCTION_GATEWAY_DELETE_SUCCESS = 12;
    public static final int FUNCTION_GATEWAY_DELETE_FAIL = 13;
    public static final int FUNCTION_GATEWAY_UPDATE_NEW = 14;
    public static final int FUNCTION_GATEWAY_UPDATE_SUCCESS = 15;
    public static final int FUNCTION_GATEWAY_UPDATE_FAIL = 16;
    public static final int FUNCTION_DEVICE_STATUS = 30;
    public static final int FUNCTION_DEVICE_LINK_STATUS = 31;
    public static final int FUNCTION_DEVICE_DELETE_SUCCESS = 32;
    public static final int FUNCTION_DEVICE_DELETE_FAILED = 33;
    public static final int FUNCTION_DEVICE_ERROR = 34;
    public static final int FUNCTION_SCENE_STATU_CHANGE = 40;
    public static final int FUNCTION_SCENE_CREATE_SUCCESS = 41;
    public static final int FUNCTION_SCENE_CREATE_FAIL = 42;
    public static final int FUNCTION_SCENE_DELETE_SUCCESS = 43;
    public static final int FUNCTION_SCENE_DEIETE_FAIL = 44;
    public static final int FUNCTION_SCENE_EDIT_SUCCESS = 45;
    public static final int FUNCTION_SCENE_EDIT_FAIL = 46;
    public static final int FUNCTION_SCENE_RUN = 47;
    public static final int FUNCTION_GROUP_STATUS = 50;
    public static final int FUNCTION_GROUP_DELETE_SUCCESS = 51;
    public static final int FUNCTION_GROUP_DELETE_FAIL = 52;
    public static final int FUNCTION_SHARE_CHANGE = 60;
    public static final int FUNCTION_SHARE_SCREENSAVER_CHANGE = 61;
    public static final int FUNCTION_SHARE_APPLET_CHANGE = 62;
    public static final int FUNCTION_GROUP_MODE_STATUS = 70;
    public static final int FUNCTION_MODE_DELETE_SUCCESS = 71;
    public static final int FUNCTION_MODE_DELETE_FAIL = 72;
    public static final int FUNCTION_AREA_UPDATE = 80;
    public static final int FUNCTION_AREA_DELETE_SUCCESS = 81;
    public static final int FUNCTION_AREA_DELETE_FAIL = 82;
    public static final int FUNCTION_ONE_KEY_STATUS = 90;
    public static final int FUNCTION_BRIDGE_SUCCESS = 100;
    public static final int FUNCTION_SERVER_SWITCH = 110;


}
