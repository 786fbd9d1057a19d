/*
 * Holds one student's answer to a question: the question uuid, an optional video answer, a list of
 * per-title answers and a practice mode number. Callers either wrap the answers for a single title
 * or pass a ready list.
 */
package com.zennotro.zmosce.bean.question;

import com.zennotro.zmosce.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class StuAnswerBean {
    public String quuid;//题目Uuid
    public String videoAnswer;//题目答案
    public List<QuestionTitleAnswer> questionTitleAnswerList;
    public int practiceType;//练习模式字段

    /**
     * Wraps one title uuid and its answers into a new one-element list. videoAnswer stays null,
     * and practiceType stays 0 until setPracticeType is called.
     */
    public StuAnswerBean(String quuid, String tuuid, String... answer) {
        LogUtil.e("--->"+ "提交答案StuAnswerBean（）");
        this.quuid = quuid;
        questionTitleAnswerList = new ArrayList<>();
        QuestionTitleAnswer questionTitleAnswer = new QuestionTitleAnswer(tuuid, answer);
        questionTitleAnswerList.add(questionTitleAnswer);
    }

    public StuAnswerBean(String quuid, List<QuestionTitleAnswer> titles) {
        // Delegates with a null video position, so videoAnswer ends up null.
        this(quuid, null, titles);
    }

    public StuAnswerBean(String quuid, String videoPosition, List<QuestionTitleAnswer> titles) {
        this.quuid = quuid;
        this.videoAnswer = videoPosition;
        // The caller's list is stored by reference, so later changes to it show up here.
        this.questionTitleAnswerList = titles;
    }

    public void setPracticeType(int num) {
        practiceType = num;
    }
}
