/*
 * Compares the installed version code with two thresholds from a VersionBean. When either
 * threshold is higher, it opens an XUpdate dialog that offers or forces the download.
 */
package com.zennotro.zmosce.manage;

import android.graphics.Color;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.commen.VersionBean;
import com.zennotro.zmosce.util.Utils;
import com.zennotro.zmosce.util.VersionUtil;

public class VersionManage {

    /**
     * 检测并展示版本升级
     * @param entity
     */
    public static void checkAndShowVersionUpdate(VersionBean entity){
        if(entity == null){
            return;
        }

        int current = VersionUtil.getVersionCode();
        int alertFlag = 0;
        try {
            // A flag that fails to parse stays at 0, so it can only exceed a negative current
            // version code.
            alertFlag = Integer.parseInt(entity.alertFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int minFlag = 0;
        try {
            minFlag = Integer.parseInt(entity.minFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With current at 10, alertFlag 12 and minFlag 9, the update is optional; minFlag 11 makes
        // it forced, and a forced update alone is enough to show the dialog.
        boolean isHasUpdate = alertFlag > current;
        boolean isForceUpdate = minFlag > current;
        if(isHasUpdate || isForceUpdate){
            UpdateEntity updateEntity = new UpdateEntity();
            updateEntity.setHasUpdate(true);
            updateEntity.setForce(isForceUpdate);
            updateEntity.setVersionName(entity.getVersionName());
            updateEntity.setUpdateContent(entity.getUpDesc());
            updateEntity.setDownloadUrl(entity.downUrl);
            // The download is set to install automatically, and background updating is turned off
            // when the dialog is built.
            updateEntity.setIsAutoInstall(true);

            PromptEntity promptEntity = new PromptEntity();
            promptEntity.setThemeColor(Color.parseColor("#20B787"));
            promptEntity.setButtonTextColor(Color.WHITE);
            promptEntity.setTopResId(R.mipmap.bg_version_update);
            promptEntity.setWidthRatio(0.7f);

            XUpdate.newBuild(Utils.getContext())
                    .supportBackgroundUpdate(false)
                    .promptStyle(promptEntity)
                    .build()
                    .update(updateEntity);
        }
    }
}
