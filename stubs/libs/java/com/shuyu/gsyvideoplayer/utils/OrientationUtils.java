/*
 * Stand-in for the unserved library GSYVideoPlayer, written for this project: turns the activity
 * between portrait and landscape for a player. getIsLand is 1 while it holds the screen in landscape
 * and 0 otherwise. setEnable and releaseListener switch the library's sensor-driven rotation on and
 * off; the stand-in has no orientation sensor, so they do nothing.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private int mIsLand;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
    }

    public void setEnable(boolean enable) {
    }

    public int getIsLand() {
        return mIsLand;
    }

    /** Flips the screen: landscape when in portrait, portrait when in landscape. */
    public void resolveByClick() {
        mIsLand = mIsLand == 0 ? 1 : 0;
        mActivity.setRequestedOrientation(mIsLand == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void backToProtVideo() {
        if (mIsLand > 0) {
            resolveByClick();
        }
    }

    public void releaseListener() {
    }
}
