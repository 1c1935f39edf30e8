/*
 * Builds the full endpoint URLs for the message service by appending fixed relative paths to the
 * ADDRESS base.
 */
package com.dramerio.jpush;

public class UrlConstant {
    public static final String ADDRESS = "http://msg.api.example/";

    /**
     * These are relative paths; ADDRESS already ends in a slash, so each getter joins its path to
     * it without adding a separator.
     */
    private static final String URL_BIND = "common/bind";
    private static final String URL_BIND2 = "common2/bind";
    private static final String URL_UPDATE_READ_STATUS = "message/updateReadStatus";
    private static final String URL_MEG_DEL = "message2/delete";
    private static final String URL_LIST = "message2/list";
    private static final String URL_DETAIL = "message/detail";

    /**
     * Returns the common/bind URL, while UHttpClient.requestBind uses the common2 path from
     * getUrlBind2.
     */
    public static String getUrlBind() {
        return ADDRESS + URL_BIND;
    }

    public static String getUrlBind2() {
        return ADDRESS + URL_BIND2;
    }

    public static String getUrlUpdateReadStatus() {
        return ADDRESS + URL_UPDATE_READ_STATUS;
    }

    public static String getUrlDelMessage() {
        return ADDRESS + URL_MEG_DEL;
    }

    public static String getUrlList() {
        return ADDRESS + URL_LIST;
    }

    public static String getUrlDetail() {
        return ADDRESS + URL_DETAIL;
    }

}
