/*
 * JSON body of the password login: {"account":...,"password":...,"rememberMe":true}.
 */
package com.zennotro.zmosce.bean.login;

public class LoginRequest {
    public String account;
    public String password;
    public boolean rememberMe;

    /**
     * The constructor only copies its three arguments into public, mutable fields and checks none
     * of them for null or empty values.
     */
    public LoginRequest(String account, String password, boolean rememberMe) {
        this.account = account;
        this.password = password;
        this.rememberMe = rememberMe;
    }
}
