/*
 * Pairs one exam's summary message with the list of per-station records belonging to that exam.
 */
package com.zennotro.zmosce.bean.exam;

import java.util.List;

public class ExamDetailBean {
    public ExamMessageBean examMessage;
    public List<ExamStationBean> list;
}
