package com.dramerio.push.bean;

/**
 * Answer of the message detail request.
 */
public class UDetailBean {
    private int code;
    private String message;
    private UMessageBean uMessageBean;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setuMessageBean(UMessageBean uMessageBean) {
        this.uMessageBean = uMessageBean;
    }
}
