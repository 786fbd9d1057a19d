/*
 * Stand-in for the unserved library XUpdate, written for this project: the see-through activity that
 * XUpdate.update opens. It shows the update in a dialog, titled with the version name, with the
 * update notes, and a 更新 button in the prompt's theme colour that opens the download URL with
 * ACTION_VIEW. A forced update has no 取消 button and cannot be cancelled. Closing the dialog finishes
 * the activity. It has to be declared in the app's manifest, as the library's own manifest would do.
 */
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

public class UpdateDialogActivity extends Activity {
    static final String KEY_UPDATE = "xupdate_update";
    static final String KEY_PROMPT = "xupdate_prompt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        UpdateEntity update = (UpdateEntity) getIntent().getSerializableExtra(KEY_UPDATE);
        PromptEntity prompt = (PromptEntity) getIntent().getSerializableExtra(KEY_PROMPT);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本：" + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForce())
                .setPositiveButton("更新", (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl()))));
        if (!update.isForce()) {
            builder.setNegativeButton("取消", null);
        }
        AlertDialog dialog = builder.setOnDismissListener(d -> finish()).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(prompt.getThemeColor());
    }
}
