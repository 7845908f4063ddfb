/*
 * Response for the contact list, plus the request body for adding a contact. data is a page of
 * FriendBean records. Callers build AddFriendBean with the lookup type, the value and a width and
 * height.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;
import java.util.List;

public class friends_get_res extends base_res {
    public FriendsBean data;

    public static class FriendsBean implements Serializable {
        public int current;
        public List<FriendBean> records;
    }

    /** 联系人；relationType 3 为平板(relatedUserId 为其 imei，带宽高) */
    public static class FriendBean implements Serializable {
        public String relatedUserId;
        public int relationType;
        public String nick;
        public String phone;
        public String avatar;
        public int width;
        public int high;
    }

    /** 添加联系人请求：type 为 UID/PAD 或查找方式，value 为对应值 */
    public static class AddFriendBean implements Serializable {
        /**
         * The constructor does not set this field, so it stays null unless a caller assigns it.
         */
        public String keyUserId;
        public String type;
        public String value;
        public int w;
        public int h;

        public AddFriendBean(String type, String value, int w, int h) {
            this.type = type;
            this.value = value;
            this.w = w;
            this.h = h;
        }
    }
}
