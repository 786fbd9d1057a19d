/*
 * Stand-in for the unserved Umeng push library, written for this project: the callback of
 * PushAgent.register, handed the device token.
 */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);
}
