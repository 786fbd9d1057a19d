/*
 * Stand-in for the unserved library GSYVideoPlayer, written for this project: the render type shared
 * by every player (a static setting, as in the library).
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int sRenderType;

    public static void setRenderType(int type) {
        sRenderType = type;
    }

    public static int getRenderType() {
        return sRenderType;
    }
}
