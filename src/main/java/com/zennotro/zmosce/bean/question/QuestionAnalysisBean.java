/*
 * Describes one entry of the question analysis menu, with its title fixed by the type constant
 * passed to the constructor.
 */
package com.zennotro.zmosce.bean.question;

import java.io.Serializable;

/**
 * @Describe：题目解析（左菜单数据）
 */
public class QuestionAnalysisBean implements Serializable {
    //type 目录类型：0试题答案1答案解析2评分标准3思维导图
    public static final int TYPE_ANSWER = 0;//正确答案
    public static final int TYPE_ANALYSIS = 1;//答案解析
    public static final int TYPE_SCORE = 2;//评分标准
    public static final int TYPE_MIND = 3;//思维导图

    public int id;//数据的id

    public String title;//标题
    public String answer;//答案（笔记）
    public String path;//评分标准的文件路径
    public int type;//类型

    /**
     * Sets title from type. For TYPE_SCORE the answer string is also copied into path, e.g. type 2
     * with "a.pdf" gives path "a.pdf". Any other type value leaves title and path null.
     */
    public QuestionAnalysisBean(int type, String answer) {
        this.type = type;
        this.answer = answer;
        switch (type){
            case TYPE_ANSWER:
                title = "正确答案";
                break;
            case TYPE_ANALYSIS:
                title = "答案解析";
                break;
            case TYPE_SCORE:
                title = "评分标准";
                path = answer;
                break;
            case TYPE_MIND:
                title = "思维导图";
                break;
        }
    }
}
