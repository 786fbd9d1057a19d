/*
 * Stand-in for the unserved library XUpdate, written for this project: shows an app update. Built
 * with newBuild(context)...build(), update(entity) opens UpdateDialogActivity (so a plain application
 * context can show it) with the entity and prompt style when the entity has an update; that activity
 * shows the version and its notes with a 更新 button that opens the download URL. Downloading in the
 * background is the library's own feature and is not done here.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

public class XUpdate {
    private final Context mContext;
    private final PromptEntity mPrompt;

    private XUpdate(Context context, PromptEntity prompt) {
        mContext = context;
        mPrompt = prompt;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public void update(UpdateEntity entity) {
        if (entity.isHasUpdate()) {
            mContext.startActivity(new Intent(mContext, UpdateDialogActivity.class)
                    .putExtra(UpdateDialogActivity.KEY_UPDATE, entity)
                    .putExtra(UpdateDialogActivity.KEY_PROMPT, mPrompt)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static class Builder {
        private final Context context;
        private PromptEntity prompt;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder supportBackgroundUpdate(boolean support) {
            return this;
        }

        public Builder promptStyle(PromptEntity prompt) {
            this.prompt = prompt;
            return this;
        }

        public XUpdate build() {
            return new XUpdate(context, prompt);
        }
    }
}
