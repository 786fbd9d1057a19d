/*
 * Station summary with completed and total counts, plus per-chapter progress in questionRateList,
 * where each StationChild carries its own total and completedCount.
 */
package com.zennotro.zmosce.bean.question;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe：站点信息
 */
public class StationBean implements Serializable {

    public String description;
    public int stationType;
    public int completedCount;
    public int total;
    public String stationName; //理论或操作

    //全部章节作答情况
    public List<StationChild> questionRateList;

    public static class StationChild {
        public String chapterUuid;//章节的id
        public String courseName;//章节的名字
        //题目总数量
        public int total;
        //作答完成的数量
        public int completedCount;
        public int courseId;

    }
}
