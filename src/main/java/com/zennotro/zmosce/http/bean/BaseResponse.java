/*
 * Envelope of every server reply, {"flag":0,"message":"","data":...}: flag 0 means success, any
 * other flag comes with a message for the user.
 */
package com.zennotro.zmosce.http.bean;

public class BaseResponse<T> {
    private int flag;
    private String message;
    private T data;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
