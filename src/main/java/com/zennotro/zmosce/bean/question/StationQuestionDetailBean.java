/*
 * Wraps one question of a station chapter with its position as currentNum of total, plus
 * completion and display flags.
 */
package com.zennotro.zmosce.bean.question;

import java.io.Serializable;

/**
 * @Describe：站点下的题目信息
 */
public class StationQuestionDetailBean implements Serializable {


    /**
     * "chapterUuid":"0b69e3c788fb11edac93246399c66ba6",
     * "chapterName":"尿常规｜肉眼、乳糜尿、尿沉淀检查",
     * "currentNum":1,
     * "total":10,
     * "completeFlag":false
     */

    public String chapterUuid;
    public String chapterName;
    public int currentNum;
    public int total;
    public boolean completeFlag;

    public boolean defaultShow;

    public QuestionDetailBean question;
}
