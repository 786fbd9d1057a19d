/*
 * Wraps a single integer question count and nothing else.
 */
package com.zennotro.zmosce.bean.teach;

public class QuestionSizeBean {
   public int questionSize;
}
