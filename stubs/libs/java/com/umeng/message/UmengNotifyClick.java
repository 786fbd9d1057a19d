/*
 * Stand-in for the unserved Umeng push library, written for this project: a helper that an activity
 * feeds its intents to (onCreate, then onNewIntent). When an intent carries a message, as the
 * Serializable extra "umeng_message", it is handed to onMessage; without a push service that only
 * happens when a caller puts one there.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import java.io.Serializable;

public abstract class UmengNotifyClick {
    public static final String KEY_MESSAGE = "umeng_message";

    public abstract void onMessage(UMessage msg);

    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    public void onNewIntent(Intent intent) {
        Serializable msg = intent.getSerializableExtra(KEY_MESSAGE);
        if (msg instanceof UMessage) {
            onMessage((UMessage) msg);
        }
    }
}
