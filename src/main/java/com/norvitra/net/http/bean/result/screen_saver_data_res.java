/*
 * Response with the screen-saver settings: the area and share ids, two timings and a list of
 * images.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;
import java.util.List;

public class screen_saver_data_res extends base_res {
    public ScreenSaver data;

    /** 屏保设置，时间单位为毫秒 */
    public static class ScreenSaver implements Serializable {
        public String areaId;
        public String shareId;
        /**
         * Both timings are in milliseconds, so 30000 means thirty seconds.
         */
        public int standbyTime;
        public int rotationTime;
        public List<SaverImg> imgUrlList;
    }

    public static class SaverImg implements Serializable {
        public String imgId;
        public String imgUrl;
        public int sortNumber;
    }
}
