/*
 * Carries an app version record and formats it for display: getVersionName turns the compact
 * version number into dotted form, and getUpDesc falls back to default release notes.
 */
package com.zennotro.zmosce.bean.commen;

import com.zennotro.zmosce.util.ZMStringUtil;

public class VersionBean {

    public String versionNum;
    public String buildNum;
    public String downMode;
    public String releaseChannel;
    public String downUrl;
    public String upDesc;
    public String minFlag;
    public String alertFlag;
    public String proname;
    public String pt;


    public VersionBean(String versionNum, String minFlag, String alertFlag,
                       String downUrl, String upDesc) {
        this.versionNum = versionNum;
        this.downUrl = downUrl;
        this.upDesc = upDesc;
        this.minFlag = minFlag;
        this.alertFlag = alertFlag;

    }

    public String getVersionName() {
        if (ZMStringUtil.isEmpty(versionNum)) {
            return "";
        }
        int length = versionNum.length();
        // The first two characters become single parts and the remainder the last part: "123"
        // gives "V1.2.3" and "1024" gives "V1.0.24", while "12" stays "V12".
        if (length >= 3) {
            return "V" + versionNum.substring(0, 1) + "." +
                    versionNum.substring(1, 2) + "." +
                    versionNum.substring(2, length);
        } else {
            return "V" + versionNum;
        }
    }

    public String getUpDesc() {
        // When ZMStringUtil.isNotEmpty rejects upDesc, the fixed two-line default notes are
        // returned instead.
        if (ZMStringUtil.isNotEmpty(upDesc)) {
            return upDesc;
        }
        return "1.修复已知问题\n2.提升用户体验";
    }
}
