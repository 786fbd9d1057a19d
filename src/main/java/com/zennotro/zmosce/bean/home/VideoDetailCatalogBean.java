/*
 * Lists video chapters with a video total. Each chapter holds its videos and an open flag, and
 * videoTotal is not checked against the chapter contents.
 */
package com.zennotro.zmosce.bean.home;

import java.io.Serializable;
import java.util.List;

public class VideoDetailCatalogBean implements Serializable {
    public int videoTotal;
    public List<VideoCatalog> videoCatalogList;

    public static class VideoCatalog {
        public String chapterName;
        public String chapterUuid;
        public List<VideoBean> videoMsgList;
        public boolean isOpen;
    }
}
