/*
 * Stand-in for the unserved Umeng push library, written for this project: the base of an activity
 * that a tapped push notification opens. The library calls onMessage with the pushed message; with no
 * push service behind the stand-in, nothing calls it but subclasses.
 */
package com.umeng.message;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.message.entity.UMessage;

public class UmengNotifyClickActivity extends AppCompatActivity {
    protected void onMessage(UMessage msg) {
    }
}
