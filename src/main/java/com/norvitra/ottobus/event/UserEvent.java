/*
 * Carries the result of a user-related operation on the event bus: an int code taken from the
 * constant groups below, plus optional payloads attached through setters that return this. Most
 * operations get a triple of in-progress, failure and success codes, the sort group sits apart at
 * 601–603, and avatar upload also has a lone progress-change code. A sender builds the event with
 * a code and attaches whatever payload it needs (target user, progress, avatar path, friends data
 * or the current Action). Subscribers switch on getCode() and then read the matching getter.
 * Payload fields that were never set stay null or zero.
 */
package com.norvitra.ottobus.event;

import com.norvitra.db.table.UserTable;
import com.norvitra.net.http.bean.result.friends_get_res;

public class UserEvent {
    /**
     * GET_ING shares the value -1 with the code field's initializer, but that initializer is never
     * observable because the only constructor overwrites it.
     */
    public static final int GET_ING = -1;
    public static final int GET_FAIL = 0;
    public static final int GET_SUCCESS = 1;

    public static final int CHANGE_ING = 2;
    public static final int CHANGE_FAIL = 3;
    public static final int CHANGE_SUCCESS = 4;

    public static final int UPLOAD_HEAD_ING = 5;
    public static final int UPLOAD_HEAD_FAIL = 6;
    public static final int UPLOAD_HEAD_SUCCESS = 7;

    public static final int VERIFY_GET_ING = 8;
    public static final int VERIFY_GET_FAIL = 9;
    public static final int VERIFY_GET_SUCCESS = 10;
    public static final int VERIFY_CODE_ING = 11;
    public static final int VERIFY_CODE_FAIL = 12;
    public static final int VERIFY_CODE_SUCCESS = 13;

    public static final int CHANGE_INAREA_ING = 14;
    public static final int CHANGE_INAREA_FAIL = 15;
    public static final int CHANGE_INAREA_SUCCESS = 16;

    public static final int GET_TARGET_ING = 17;
    public static final int GET_TARGET_FAIL = 18;
    public static final int GET_TARGET_SUCCESS = 19;

    public static final int GET_FILTER_ING = 20;
    public static final int GET_FILTER_FAIL = 21;
    public static final int GET_FILTER_SUCCESS = 22;

    public static final int GET_FRIEND_ING = 23;
    public static final int GET_FRIEND_FAIL = 24;
    public static final int GET_FRIEND_SUCCESS = 25;

    public static final int ADD_FRIEND_ING = 26;
    public static final int ADD_FRIEND_FAIL = 27;
    public static final int ADD_FRIEND_SUCCESS = 28;

    /**
     * Unlike the groups around it, this is a single code with no fail or success partner.
     */
    public static final int UPLOAD_HEAD_PROGRESS_CHANGE = 29;

    public static final int CHANGE_PWD_ING = 30;
    public static final int CHANGE_PWD_FAIL = 31;
    public static final int CHANGE_PWD_SUCCESS = 32;

    /**
     * 排序中
     */
    public static final int SORT_ING = 601;
    /**
     * 排序失败
     */
    public static final int SORT_FAIL = 602;
    /**
     * 排序成功
     */
    public static final int SORT_SUCCESS = 603;

    /**
     * Tells subscribers which kind of change a CHANGE_* event reports; BanddingActivity, for
     * example, finishes only on CHANGE_SUCCESS combined with CHG_CONTACT.
     */
    public enum Action {
        CHG_PUSH_SHIELD_STATUS_ON/*开启通知*/, CHG_PUSH_SHIELD_STATUS_OFF/*关闭通知*/
        , CHG_NICK/*修改昵称*/, CHG_PWD/*修改密码*/, CHG_CONTACT/*修改手机*/
        , CHG_IS_ALI_BIND/*修改支付宝绑定*/
    }

    /**
     * Replaced by the constructor argument in every instance, since there is only one constructor.
     */
    private int code = -1;
    private Action nowAction;             //当前的操作
    private int progress;                   //上传进度
    private UserTable targetUser;         //目标用户的信息

    private String avatarPath;            //上传的头像的链接

    private friends_get_res.FriendsBean friends;

    /**
     * Despite the parameter name, any of the code constants is accepted, e.g. new
     * UserEvent(UserEvent.CHANGE_SUCCESS).
     */
    public UserEvent(int isSuccess) {
        this.code = isSuccess;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns this so payloads chain onto construction, e.g. new
     * UserEvent(code).setTargetUserInfo(data); the reference is stored as given.
     */
    public UserEvent setTargetUserInfo(UserTable data) {
        targetUser = data;
        return this;
    }

    public UserEvent setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public UserEvent setAvatarPath(String path) {
        avatarPath = path;
        return this;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public UserTable getTargetUser() {
        return targetUser;
    }

    /**
     * Stores the bean that getFriends later returns; a null argument clears it.
     */
    public UserEvent setFrends(friends_get_res.FriendsBean data) {
        friends = data;
        return this;
    }

    public UserEvent setNowAction(Action action) {
        nowAction = action;
        return this;
    }

    public Action getNowAction() {
        return nowAction;
    }

    public friends_get_res.FriendsBean getFriends() {
        return friends;
    }
}
