package com.jalrilio.library.api.ljfl.bean;

/**
 * 登录结果. token is sent back as the XX-Token header of the calls that need a login.
 */
public class LoginBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
