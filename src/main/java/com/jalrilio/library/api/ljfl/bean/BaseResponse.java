package com.jalrilio.library.api.ljfl.bean;

/**
 * Every reply of the API is {"code":…,"msg":…,"data":…}. The field names are the JSON keys.
 * code is an int, so a missing code reads as 0 (CODE_ERROR) rather than null.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
