/*
 * Data part wrapped as {"result":...}, for example around a PageResponse or a single bean.
 */
package com.zennotro.zmosce.http.bean;

public class ResultResponse<T> {
    private T result;

    public T getResult() {
        return result;
    }
}
