/*
 * Body of an HTTP 500 reply, {"flag":550,"message":"..."}; flag 550 means the token has expired.
 */
package com.zennotro.zmosce.http.bean;

public class ErrorResponse {
    private int flag;

    public int getFlag() {
        return flag;
    }
}
