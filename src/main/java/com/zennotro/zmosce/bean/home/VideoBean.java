/*
 * One courseware video with its cover, path, watched flag, watcher count, content and time text.
 */
package com.zennotro.zmosce.bean.home;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public int isWatch;
    public String coursewareName;
    public String cover;
    public String path;
    public int watchPersonCount;
    public String content;
    public String timeStr;
    public int coursewareId;
}
