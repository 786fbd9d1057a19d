/*
 * Stand-in for the unserved library GSYVideoPlayer, written for this project: the base of custom GL
 * renderers that a player can be given. The stand-in player draws no frames, so it holds nothing.
 */
package com.shuyu.gsyvideoplayer.render.view;

public class GSYVideoGLViewBaseRender {
}
