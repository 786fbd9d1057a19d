/*
 * One image or audio resource of a question: its path, its order and the quuid it belongs to.
 */
package com.zennotro.zmosce.bean.question;

import java.io.Serializable;

/**
 * @Describe：题目的图片音频资源属性
 */
public class QuestionResBean implements Serializable {
    /**
     * order : 1
     * quuid : d6064173fa890
     */

    public String path;
    public int order;
    public String quuid;
}
