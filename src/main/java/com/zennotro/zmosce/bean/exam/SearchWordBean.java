/*
 * Holds a search term and its type code, both set once by the constructor.
 */
package com.zennotro.zmosce.bean.exam;

public class SearchWordBean {
    public String currType;//1:班级 2:学生
    public String searchWord;

    public SearchWordBean(String type,String word){
        this.currType = type;
        this.searchWord = word;
    }
}
