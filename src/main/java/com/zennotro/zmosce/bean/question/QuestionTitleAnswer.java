/*
 * Holds a student's answer to one sub-item as a list of strings, identified by tuuid or by problem
 * text and order number.
 */
package com.zennotro.zmosce.bean.question;

import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionTitleAnswer {
    public String tuuid;
    public String problem;//选择题题目，问答题/视频题目追问

    public int orderNum;//序号
    public String videoAnswer;//视频链接地址

    public List<String> answerList;

    /**
     * 视频题答案，（设置tuuid，一个答案）
     */
    public QuestionTitleAnswer(String tuuid, String... stuanswer) {
        this.tuuid = tuuid;

        // answerList is created only when at least one answer is passed and the first passes
        // ZMStringUtil.isNotEmpty; otherwise it stays null, so callers must null-check it. Later
        // entries are not checked. For example, ("t1", "A", "") gives [A, ""] while ("t1", "",
        // "B") leaves the list null.
        if (stuanswer != null && stuanswer.length > 0 && ZMStringUtil.isNotEmpty(stuanswer[0])) {
            answerList = new ArrayList<>();
            answerList.addAll(Arrays.asList(stuanswer));
        }
    }

    /**
     * 视频题答案，（题目标题序号相同的答案）
     */
    public QuestionTitleAnswer(String problem, int orderNum, String... stuanswer) {
        this.problem = problem;
        this.orderNum = orderNum;
        //一个题目的多个答案（填空多空格）
        if (stuanswer != null && stuanswer.length > 0 && ZMStringUtil.isNotEmpty(stuanswer[0])) {
            answerList = new ArrayList<>();
            answerList.addAll(Arrays.asList(stuanswer));
        }
    }

    /**
     * 视频题答案，（设置tuuid，一个答案）
     */
    public QuestionTitleAnswer(String tuuid, String problem, int orderNum, String... stuanswer) {
        this.tuuid = tuuid;
        this.problem = problem;
        this.orderNum = orderNum;
        //一个题目的多个答案（填空多空格）
        if (stuanswer != null && stuanswer.length > 0 && ZMStringUtil.isNotEmpty(stuanswer[0])) {
            answerList = new ArrayList<>();
            answerList.addAll(Arrays.asList(stuanswer));
        }
    }

}
