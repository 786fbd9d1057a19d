/*
 * Describes one station of collected questions, with its name, description, type and total. It
 * also lists the chapters with a question count for each.
 */
package com.zennotro.zmosce.bean.home;

import java.util.List;

public class CollectStationBean {
    public String stationName;
    public String description;
    public int stationType;
    public int total;
    public List<CollectQuestionChapter> questionChapterList;

    public static class CollectQuestionChapter {
        public String chapterName;
        public String chapterUuid;
        public int total;
    }
}
