/*
 * Holds the user's profile fields as parsed from the API's JSON, one string per key. An absent key
 * stays null, not empty.
 */
package com.jalrilio.library.api.ljfl.bean;

/**
 * 用户信息. The field names are the JSON keys, as in MyTaskBean.
 */
public class UserInfoBean {
    /**
     * Renaming any of these fields breaks the mapping, because Gson matches the field name to the
     * key.
     */
    private String nickname;
    private String phone;
    private String email;
    private String area;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
