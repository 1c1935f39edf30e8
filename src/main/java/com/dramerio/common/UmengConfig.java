/*
 * Short string codes grouped by app section: login and register, the home square list, device add
 * and play, messages, and settings. The fields are static but not final, so any code can reassign
 * them at run time.
 */
package com.dramerio.common;

public class UmengConfig {
    /**
     * 账号登陆
     */
    public static String user_login = "U1";
    public static String user_register = "U2";


    /**
     * 首页
     */
    public static String square_device_list = "B";
    public static String square_device_play = "B1";


    /**
     * 添加设备
     */
    public static String device_add = "A2";

    /**
     * 播放监控
     */
    public static String device_play = "A1";

    /**
     * 消息列表
     */
    public static String message_main = "C";
    public static String message_other = "C1";
    public static String message_motion = "C2";

    /**
     * 设置
     */
    public static String device_set = "A4";
    public static String device_set_share = "A4_2";
    public static String device_share_list = "A3";
    public static String device_set_cloud = "A4_1";
}
