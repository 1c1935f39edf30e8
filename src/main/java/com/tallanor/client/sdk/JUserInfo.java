/*
 * Holds a user's profile and session strings (ids, names, contact details, source address, times,
 * head and login token), each read through a getter. The class has no setter, and the constructor
 * stores nothing, so a new instance returns null from every getter.
 */
package com.tallanor.client.sdk;

public class JUserInfo {
    private String strUserId;
    private String strNickName;
    private String strRealName;
    private String strEmail;
    private String strMobile;
    private String strSourceIp;
    private String strRegisterTime;
    private String strLastUpdateTime;
    private String strLoginToken;

    public JUserInfo() {
    }

    public String getNickName() {
        return strNickName;
    }

    public String getRealName() {
        return strRealName;
    }

    public String getSourceIp() {
        return strSourceIp;
    }

    public String getEmail() {
        return strEmail;
    }

    public String getUserId() {
        return strUserId;
    }

    public String getRegisterTime() {
        return strRegisterTime;
    }

    public String getMobile() {
        return strMobile;
    }

    public String getLastUpdateTime() {
        return strLastUpdateTime;
    }

    public String getHead() {
        return strHead;
    }

    /**
     * It is declared after the getter that reads it, which Java allows for fields, and like the
     * others it starts as null.
     */
    private String strHead;

    public String getLoginToken() {
        return strLoginToken;
    }

}
