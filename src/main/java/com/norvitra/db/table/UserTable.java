/*
 * DBFlow model for a user profile. Most fields are @Column, and the numeric ones are boxed Integer
 * or Long so a column can hold null. w, h, imei and type are the fields without that annotation.
 * toString builds a one-line dump of the profile.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class UserTable extends BaseModel implements Serializable {
    @Column
    public String bindedQQ;
    @Column
    public Integer isMailboxPush;
    @Column
    public String name;
    @Column
    public Long lastLoginTime;
    @Column
    public String qrcodeCard;
    @Column
    public Integer clientType;
    public int w;
    @Column
    public Integer sex;
    @Column
    public Integer status;
    @Column
    public String isAliBind;
    @Column
    public String domain;
    @Column
    public String userId;
    @Column
    public String nick;
    public int h;
    @Column
    public String signInfo;
    @Column
    public String bindedWeibo;
    @Column
    public String bindedWexin;
    public String imei;

    @Column
    public String avatarThumb;
    @Column
    public String password;
    @Column
    public Long updated;
    public int type;
    @Column
    public String deviceToken;
    @Column
    public String email;
    @Column
    public Long created;
    @Column
    public String phone;
    @Column
    public String avatar;
    @Column
    public Integer bindGroupModeMax;
    @Column
    public String inAreaId;
    @Column
    public String salt;
    @Column
    public Integer pushShieldStatus;
    @Column
    public Integer roleId;
    @Column
    public Integer userType;
    @Override
    public String toString() {
        // Each field is appended as name[value] with no separator, for example userId[u1]sex[1].
        // password and salt print *** when set and null when not. updated appears under the label
        // faultTime. w, h, imei, type and bindGroupModeMax are not printed.
        return "userId["+userId+"]"
                +"sex["+sex+"]"
                +"name["+name+"]"
                +"domain["+domain+"]"
                +"nick["+nick+"]"
                +"password["+(password == null ? null : "***")+"]"
                +"salt["+(salt == null ? null : "***")+"]"
                +"phone["+phone+"]"
                +"email["+email+"]"
                +"avatar["+avatar+"]"
                +"avatarThumb["+avatarThumb+"]"
                +"qrcodeCard["+qrcodeCard+"]"
                +"userType["+userType+"]"
                +"status["+status+"]"
                +"inAreaId["+inAreaId+"]"
                +"roleId["+roleId+"]"
                +"created["+created+"]"
                +"faultTime["+updated+"]"
                +"pushShieldStatus["+pushShieldStatus+"]"
                +"signInfo["+signInfo+"]"
                +"deviceToken["+deviceToken+"]"
                +"clientType["+clientType+"]"
                +"isAliBind["+isAliBind+"]"
                +"isMailboxPush["+isMailboxPush+"]"
                +"lastLoginTime["+lastLoginTime+"]"
                +"bindedWexin["+bindedWexin+"]"
                +"bindedQQ["+bindedQQ+"]"
                +"bindedWeibo["+bindedWeibo+"]";
    }
}
