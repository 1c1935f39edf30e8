package com.dramerio.push.bean;

/**
 * Answer of the mark-as-read request.
 */
public class UUpdateReadStatusBean {
    private int code;
    private String message;
    private String data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }
}
