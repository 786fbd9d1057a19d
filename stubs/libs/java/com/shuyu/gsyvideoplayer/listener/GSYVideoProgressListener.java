/*
 * Stand-in for the unserved library GSYVideoPlayer, written for this project: the listener a player
 * reports its playback progress to, in milliseconds.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
