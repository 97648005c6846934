package com.valravo.moderncityhelper.domain;

/**
 * The server's plain reply: a code (200 on success) and a message.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
