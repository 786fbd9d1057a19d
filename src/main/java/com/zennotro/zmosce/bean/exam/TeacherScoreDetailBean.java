/*
 * Pairs an exam's message with its list of scoring views, one per station.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;
import java.util.List;

public class TeacherScoreDetailBean implements Serializable {
    public ExamMessageBean examMessage;
    public List<ScoreStationBean> list;
}
