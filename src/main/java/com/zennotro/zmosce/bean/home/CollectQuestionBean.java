/*
 * One collected question with its chapter, position and total, completion and default-show flags,
 * and the question detail.
 */
package com.zennotro.zmosce.bean.home;

import com.zennotro.zmosce.bean.question.QuestionDetailBean;

import java.io.Serializable;

public class CollectQuestionBean implements Serializable {
    public String chapterUuid;
    public String chapterName;
    public int currentNum;
    public int total;
    public boolean completeFlag;
    public QuestionDetailBean question;
    public boolean defaultShow;

}
