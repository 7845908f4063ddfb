/*
 * Holds the data of one available app version, in public fields with no logic. VersionDialog uses
 * size and des in its texts, and isForce decides whether the cancel button is shown.
 */
package com.norvitra.ui.view.versionDialog;

public class VersionEntity {

    public String clientType;
    public int versionCode;
    public String versionName;
    /**
     * When true, VersionDialog hides its cancel button, so the user cannot dismiss the update.
     */
    public boolean isForce;
    public String appName;
    public String yosPackage;
    /**
     * Kept as text and inserted into the update_pk_size string without conversion.
     */
    public String size;
    public String createTime;
    public String des;
    public String headerImage;
    public String url;

    @Override
    public String toString() {
        return "VersionEntity{" +
                "clientType='" + clientType + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", isForce=" + isForce +
                ", appName='" + appName + '\'' +
                ", yosPackage='" + yosPackage + '\'' +
                ", size='" + size + '\'' +
                ", createTime='" + createTime + '\'' +
                ", des='" + des + '\'' +
                ", headerImage='" + headerImage + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
