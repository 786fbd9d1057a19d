/*
 * Holds the scores sent for one student, split into video and question parts.
 */
package com.zennotro.zmosce.bean.exam;

public class ScoreCommitBean {
    public String uuid;//学生id
    public double videoScore;//视频得分
    public double questionScore;//试题得分
    public double questionSumScore;//试题总分
}
