/*
 * Data part of a list reply: {"list":[...]}.
 */
package com.zennotro.zmosce.http.bean;

import java.util.List;

public class ListResponse<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
