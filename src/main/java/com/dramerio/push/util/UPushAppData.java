package com.dramerio.push.util;

import com.dramerio.jpush.bean.UMessageBean;

/**
 * State of the push messages: this device's push registration, the signed-in user, the app's
 * name at the message service and the message being shown.
 */
public class UPushAppData {
    /** The push registration of this device; empty until the push service gives one. */
    public static String REGISTER_ID = "";
    /** The app's name at the message service. */
    public static String app_id = "tallanor";

    private static String user_id = "";
    private static UMessageBean messageBean;

    public static String getAppId() {
        return app_id;
    }

    public static String getUser_id() {
        return user_id;
    }

    public static void setUser_id(String id) {
        user_id = id;
    }

    public static UMessageBean getMessageBean() {
        return messageBean;
    }

    public static void setMessageBean(UMessageBean bean) {
        messageBean = bean;
    }
}
