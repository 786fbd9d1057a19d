/*
 * EventBus payload: a code string that subscribers switch on, with optional data of any type.
 */
package com.zennotro.zmosce.common;

public class EventCenter<T> {
    private final String code;
    private T data;

    public EventCenter(String code) {
        this.code = code;
    }

    public EventCenter(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
