/*
 * Request body for a verification code, given by business type, contact channel, contact value and
 * region code.
 */
package com.norvitra.net.http.bean.request;

public class verify_req {

    public int businessType;//业务类型(验证码类型:注册1,找回密码2,操作验证3)
    public int verifyType; // 验证类型(手机号 1,邮箱 2)
    public String contact ;//电话或邮箱
    public String regionCode;//地区码 86，886，852，853大陆，台湾，香港，澳门

    /**
     * The argument order (businessType, verifyType, regionCode, contact) differs from the field
     * order, so callers must pass regionCode before contact.
     */
    public verify_req(int businessType, int verifyType, String regionCode, String contact) {
        this.businessType = businessType;
        this.verifyType = verifyType;
        this.contact = contact;
        this.regionCode = regionCode;
    }

    /**
     * Prints all four fields in their declared order.
     */
    @Override
    public String toString() {
        return  " businessType[" + businessType +"] verifyType[" + verifyType+"] contact[" + contact+"] regionCode[" + regionCode +"]";
    }
}
