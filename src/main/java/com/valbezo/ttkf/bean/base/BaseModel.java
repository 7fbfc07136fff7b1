package com.valbezo.ttkf.bean.base;

/**
 * Envelope of every server answer: success (or status, which some endpoints set instead), a
 * message, and the payload.
 */
public class BaseModel<T> {

    private boolean success;
    private boolean status;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
