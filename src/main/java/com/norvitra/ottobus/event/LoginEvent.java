/*
 * Login event carrying one int code and, optionally, version information attached through a
 * chained setter.
 */
package com.norvitra.ottobus.event;

import com.norvitra.ui.view.versionDialog.VersionEntity;

public class LoginEvent {
    /**
     * Progress and result codes count down from -1, so SUCCESS is -2 and VERSION_FAIL is -6. The
     * failure codes below are positive, so the sign separates the two groups.
     */
    public static final int LOGINING = -1;
    public static final int SUCCESS = LOGINING - 1;
    public static final int LOGOUT = LOGINING - 2;
    public static final int KITOUT = LOGINING - 3;
    public static final int VERSION_OK = LOGINING - 4;
    public static final int VERSION_FAIL = LOGINING - 5;

    public static final int QQ_FILLTER=800001;
    public static final int FAIL_TIMEOUT = 2;
    public static final int FAIL_DATABASE = 3;
    public static final int FAIL_ERROR = 5;
    public static final int FAIL_PASS = 100100;
    public static final int FAIL_TOKEN_ERROR = 100101;
    public static final int FAIL_VERIFY_ERROR = 600101;
    public static final int FAIL_VERIFY_CANCEL = 600102;
    public static final int FAIL_SOCKET_TOKEN_ERROR = 600200;
    public static final int FAIL_TOKEN = 600203;
    /**
     * The LOGOUT initializer is replaced by the only constructor, so code always holds the value
     * passed in.
     */
    private int code = LOGOUT;
    private VersionEntity versionInfo;

    public LoginEvent(int isSuccess) {
        this.code = isSuccess;
    }

    public int getCode() {
        return code;
    }

    public LoginEvent setVersionInfo(VersionEntity data) {
        this.versionInfo = data;
        return this;
    }

    public VersionEntity getVersionInfo() {
        return versionInfo;
    }
}
