/*
 * Carries a picked class code and name together with the exam group position it was chosen for.
 */
package com.zennotro.zmosce.bean.teach;

public class ChoiceClassRefreshBean {

    public int examGroupPos;
    public String classCode;
    public String className;

    public ChoiceClassRefreshBean(int examGroupPos, String classCode, String className) {
        this.examGroupPos = examGroupPos;
        this.classCode = classCode;
        this.className = className;
    }
}
