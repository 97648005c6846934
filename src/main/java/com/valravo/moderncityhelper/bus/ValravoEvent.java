package com.valravo.moderncityhelper.bus;

/**
 * An EventBus event: a code from ValravoEventCode and optional data.
 */
public class ValravoEvent<T> {
    private final int code;
    private T data;

    public ValravoEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
