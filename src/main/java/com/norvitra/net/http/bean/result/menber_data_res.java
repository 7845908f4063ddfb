/*
 * Response whose member list sits under data.controllerMembers. Each member has a name and the
 * string memberNodeNo.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;
import java.util.List;

public class menber_data_res extends base_res {
    public MemberBean data;

    public static class MemberBean implements Serializable {
        public List<MemberObject> controllerMembers;
    }

    public static class MemberObject implements Serializable {
        public String memberName;
        public String memberNodeNo;
    }
}
