/*
 * One page of a paged reply, {"list":[...],"total":N,"pageNum":p,...}; only the list is read.
 */
package com.zennotro.zmosce.http.bean;

import java.util.List;

public class PageResponse<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
