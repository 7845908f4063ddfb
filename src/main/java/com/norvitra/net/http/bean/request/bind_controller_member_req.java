/*
 * Request body naming one controller, a member type code and the list of member nodes to bind to
 * it.
 */
package com.norvitra.net.http.bean.request;

import java.util.List;

/**< 请求绑定节点
*/
public class bind_controller_member_req {

    public String controllerId;
    public int memberType;
    public List<Nodes> memberNodeNos;

    public bind_controller_member_req(String controllerId, int memberType, List<Nodes> memberNodeNos) {
        this.controllerId = controllerId;
        this.memberType = memberType;
        this.memberNodeNos = memberNodeNos;
    }
    /**
     * Pairs a member id with one of its node numbers. The outer list holds one entry per bound
     * node, so one member can appear several times.
     */
    public static class Nodes {
        public String memberId;
        public String memberNodeNo;
        public Nodes(String memberId, String memberNodeNo) {
            this.memberId = memberId;
            this.memberNodeNo = memberNodeNo;
        }
    }

}
