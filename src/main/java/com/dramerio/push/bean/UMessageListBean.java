package com.dramerio.push.bean;

import java.util.ArrayList;

/**
 * Answer of the message list request.
 */
public class UMessageListBean {
    private int code;
    private String message;
    private ArrayList<UMessageBean> uMessageBeans;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<UMessageBean> getuMessageBeans() {
        return uMessageBeans;
    }

    public void setuMessageBeans(ArrayList<UMessageBean> uMessageBeans) {
        this.uMessageBeans = uMessageBeans;
    }
}
