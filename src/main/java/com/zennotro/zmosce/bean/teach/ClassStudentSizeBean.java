/*
 * Wraps a single integer count of students.
 */
package com.zennotro.zmosce.bean.teach;

public class ClassStudentSizeBean {
    public int studentSize;
}
