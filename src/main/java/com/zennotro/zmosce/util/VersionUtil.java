/*
 * Reads this app's version code and version name from the PackageManager, and compares dotted
 * version strings. The no-argument getters use the context from Utils.getContext(). compareVersion
 * works purely on strings: it splits each version at the dots and compares the parts one by one as
 * integers.
 */
package com.zennotro.zmosce.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VersionUtil {

    public static int getVersionCode() {
        return getVersionCode(Utils.getContext());
    }


    public static int getVersionCode(Context context) {

        // The code stays 0 if the package lookup fails, so 0 doubles as the failure value.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;//Version Code
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        return getVersionName(Utils.getContext());
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        // The name stays "" if the package lookup fails.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;//Version Name
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 比较版本1>版本2 =1，版本1<版本2 = -1, 版本1==版本2 = 0
     */
    public static int compareVersion(String version1, String version2) {
        // 都为空，则版本相同；version1为空，则version2大；version2为空，则version1大
        if (ZMStringUtil.isEmpty(version1) && ZMStringUtil.isEmpty(version2)) {
            return 0;
        } else if (ZMStringUtil.isEmpty(version1) && ZMStringUtil.isNotEmpty(version2)) {
            return -1;
        } else if (ZMStringUtil.isNotEmpty(version1) && ZMStringUtil.isEmpty(version2)) {
            return 1;
        }

        List<String> versionData1 = new ArrayList<>();
        List<String> versionData2 = new ArrayList<>();
        // split takes a regular expression, so the dot must be escaped; an unescaped "." would
        // match every character.
        versionData1.addAll(Arrays.asList(version1.split("\\.")));
        versionData2.addAll(Arrays.asList(version2.split("\\.")));


        int i = 0;
        // Only the leading parts that both versions share are compared numerically. For "1.2.10"
        // against "1.2.9", 10 > 9 returns 1, where a plain text comparison would give the opposite
        // answer.
        int count = versionData1.size() > versionData2.size() ? versionData2.size() : versionData1.size();
        for (; i < count; i++) {
            // A part that is not an integer, such as the "0-beta" in "1.0-beta", makes parseInt
            // throw NumberFormatException, which is not caught here.
            int v1 = Integer.parseInt(versionData1.get(i));
            int v2 = Integer.parseInt(versionData2.get(i));
            if (v1 > v2) {
                return 1;
            } else if (v1 < v2) {
                return -1;
            }
        }
        // When all shared parts match, the version with more parts wins, so "1.2.0" counts as
        // newer than "1.2" even though the extra part is zero.
        if (versionData1.size() > versionData2.size()) {
            return 1;
        } else if (versionData1.size() < versionData2.size()) {
            return -1;
        } else {
            return 0;
        }
    }
}
