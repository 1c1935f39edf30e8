/*
 * Builds full request URLs by appending one fixed path each to the base address; the paths are
 * private, so callers go through the four getters.
 */
package com.dramerio.push.constant;

public class UrlConstant {
    public static final String ADDRESS = "http://msg.push.example";
    private static final String URL_BIND = "/common/bind";
    private static final String URL_UPDATE_READ_STATUS = "/message/updateReadStatus";
    private static final String URL_LIST = "/message/list";
    private static final String URL_DETAIL = "/message/detail";

    public static String getUrlBind() {
        return ADDRESS + URL_BIND;
    }

    public static String getUrlUpdateReadStatus() {
        return ADDRESS + URL_UPDATE_READ_STATUS;
    }

    public static String getUrlList() {
        return ADDRESS + URL_LIST;
    }

    public static String getUrlDetail() {
        return ADDRESS + URL_DETAIL;
    }
}
