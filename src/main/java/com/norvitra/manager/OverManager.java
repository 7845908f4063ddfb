/*
 * Holds a single lazily created OverManager; init builds it on first call, and getInstance returns
 * null until then.
 */
package com.norvitra.manager;

import com.norvitra.util.Logger;

public class OverManager extends BaseManager {

    private Logger logger = Logger.getLogger(OverManager.class);

    private static OverManager mIns;

    public OverManager() {

    }

    public static OverManager init() {
        if (mIns == null) {
            mIns = new OverManager();
        }
        return mIns;
    }

    public static OverManager getInstance() {
        return mIns;
    }
}
