/*
 * Central holder of app-wide constants: string keys, numeric and string status codes for devices
 * and SD cards, endpoint URL prefixes, language tags and IDs, and share-permission flags.
 * LocalHelper reads the language strings and IDs here to turn the system locale into an app
 * language ID and to switch the app's resources. A few fields are not constants: appUpdateBean,
 * userinfo and the four SD card value strings are plain mutable statics. Any class can read or
 * overwrite them at run time, so they act as global state.
 */
package com.dramerio.common;

import com.dramerio.entity.AppUpdateBean;
import com.dramerio.entity.UserInfoBean;

public class Constant {

    public static final String CAMERA_OPEN = "camera_open";
    public static final String CAMERA_RESET = "camera_reset";
    public static final String CAMERA_REBOOT = "camera_reboot";

    public static final String DETECT_SENSITIVITY = "detect_sensitivity";
    public static final String WIFI_ACCOUNT = "wifiaccount";

    public static final String WIFI_PASSWORD = "wifipassword";

    /**
     * Several string codes in this class share a value; for example, DOWN_LIMIT and SWITCHRECORD
     * are both "4". Where such codes are mixed in one lookup or switch, a value alone cannot tell
     * which meaning was meant.
     */
    public static final String DOWN_LIMIT = "4";

    public static final String UPPER_LIMIT = "3";

    public static final String MOTION_DETECTION = "24";

    public static final String PIC_LOST = "28";

    public static final String HUOTI_MOTION_DETECTION = "11";

    public static final String BLOCK = "30";


    /**
     * Ends with '?', so a query string can be appended directly to build the request.
     */
    public static final String APP_UPDATE_URL = "http://update.example/app/upgrade?";
    /**
     * Mutable and shared by every reader of Constant; as a static reference it stays null until
     * some code assigns it.
     */
    public static AppUpdateBean appUpdateBean;

    /**
     * SD card state codes; the four values 10, 20, 5 and 30 are distinct, so each state can be
     * told apart in a switch.
     */
    public static final int UNUSUALSDCARD = 10;
    public static final int NORMALCARD = 20;
    public static final int HARMEDSDCARD = 5;
    public static final int NOSDCARD = 30;

    public static final int REFRESHMYDEVICE = 11;

    public static final int REFRESHSDCARDINFO = 200;

    public static final int STOPREFRESH = 201;

    public static final String LOGINUSERNAME = "loginUserName";

    public static final String LOGINPASSWORD = "loginPassword";

    public static final String REMEMBERPASSWORD = "rememberpassword";

    /**
     * These four code strings are not final and can be reassigned at run time; SDCARDVALUE also
     * shares "1" with SDSWITCHRECORDOPEN.
     */
    public static String SDCARDVALUE = "1";

    public static String SDCARDTOTALVALUE = "2";

    public static String SDCARDFREEVALUE = "3";

    public static String SWITCHRECORD = "4";

    public static final String DEVICENAME = "devicename";

    public static final String SDSWITCHDETECT = "2";

    public static final String VERSIONNAME = "versionname";

    /**
     * Ends with '/', so endpoint paths are appended without adding a separator.
     */
    public static final String MESSAGE_API_URL_BASE = "http://msg.example/";


    /* 语言类型 */
    public static final String LANG_CHINA_CN_STR = "zh_CN";
    /**
     * LocalHelper.changeAppLanguage maps zh_CN and zh to simplified Chinese, and en_US and en to
     * English. Other tags here, such as ja, fall back to the default locale there.
     */
    public static final String LANG_ENGLISH_US_STR = "en_US";
    public static final String LANG_CHINA_STR = "zh";
    public static final String LANG_JAPAN_STR = "ja";    // 日语
    public static final String LANG_ENGLISH_STR = "en";

    public static final String SET_LANG_STR_CN = "chs";
    public static final String SET_LANG_STR_EN = "en";

    /**
     * LocalHelper.getSystemLanguage returns one of these two IDs or -1; it never returns
     * LANG_AUTO.
     */
    public static final int LANG_CHINA_ID = 1;
    public static final int LANG_ENGLISH_ID = 2;
    public static final int LANG_AUTO = 0;

    public static final String APP_CREATE_CHATROOM = "http://im.example/room/create";
    public static final String APP_GETUSERNAME = "http://im.example/common/info";

    public static final String QQPACKAGENAME = "com.tencent.mobileqq";
    public static final String WECHATPACKAGENAME = "com.tencent.mm";
    public static final String WECHAT = "wechat";
    public static final String QQ = "qq";

    public static final String APP_GET_CHAT_TOKEN = "http://im.example/user/token";
    public static final String WIFISTR = "wifistr";
    public static final String ISSHAREDEVICE = "issharedevice";
    //是我分享的设备中的设备
    public static final String ISSHARED = "ishared";
    //是分享给我的设备中的设备
    public static final String ISSHARE = "ishare";
    //是分享的摄像头个数
    public static final String ISSHARECHANNELNUM = "issharechannelnum";
    //是NVR设备
    public static final String ISNVR = "isnvr";
    //共享控制
    public static final String SHARECLOUNDCONTROL = "sharecloundcontrol";
    public static final String CHANNELNUM = "channelnum";
    //共享对讲
    public static final String SHARETALKBACK = "sharetalkback";

    //共享缩放
    public static final String SHAREZOOMING = "sharezooming";

    //广场共享拉取的设备列表
    public static final String SQUARE_GROUP = "square_group";

    public static final String SDSWITCHRECORDCLOSE = "0";
    public static final String SDSWITCHRECORDOPEN = "1";
    public static final String SDFORMATOPERATE = "1000";
    public static final String SDSWITCHOPERATE = "1001";
    public static final String PHYSICAL_ZOOM = "physical_zoom";
    public static final String SHENG_BO = "sheng_bo";
    public static final String PRESET_POSITION = "preset_position";

    /**
     * The REGISTER_ and RESETPWD_ keys share the values email and phone, so code that receives
     * only the value cannot tell registration from a password reset.
     */
    public static final String REGISTER_EMAIL = "email";

    public static final String REGISTER_PHONE = "phone";

    public static final String RESETPWD_EMAIL = "email";

    public static final String RESETPWD_PHONE = "phone";


    public static final int personnickname = 100;

    public static final String REGISTER_CLAUSE_URL_CN = "register_clause_url_cn";
    public static final String REGISTER_CLAUSE_URL_ENG = "register_caluse_url_eng";

    public static final int GOSCROLL = 1;

    public static final String THird_login_nichen = "third_login_nichen";
    public static final String THird_login_photoUrl = "third_login_photoUrl";

    public static final String isThirdLogin = "isThirdLogin";
    public static final String isCameFromLogin = "isCameFromLogin";

    public static final int GETUSERINFO = 1;
    public static final String ISGETUSERINFO = "ISGETUSERINFO";

    /**
     * final fixes only the array reference; any caller can still replace the two strings inside.
     */
    public static final String[] dbname = new String[]{"_msg", "_move"};

    public static final String MOTION_DETECT = "motion_detect";

    public static final String SOOUND_DETECT = "sound_detect";

    public static final String CLOUD_STORAGE = "cloud_storage";

    public static final String SD_CARD = "sd_card";

    public static final String AP_SELECTOR = "ap_selector";

    public static final String AP_CONFIG = "ap_config";

    public static final String DEVICE_ID = "device_id";

    public static final String DB_FILE_NAME = "db_file_name";

    public static final String CURPOSITION = "CURPOSITION";

    public static final String Message_type101 = "101";//设备共享通知
    public static final String Message_type103 = "103";//取消设备共享通知
    public static final String Message_type104 = "104";//设备视频通话通知

    public static final String OEM_KEY = "oem_key";

    public static final String isFirstVideoPlayerIn_ = "isFirstVideoPlayerIn_";

    public static final String isFirstAppIn_ = "isFirstAppIn_";

    public static final String SUPPORT_PAY = "support_pay";

    public static final String PHOTO_ROTATE = "photo_rotate";

    public static final String GRANTSTATE = "grantstate";

    public static final String GRANTLIST = "grantlist";

    public static final String ULINK_NETWORK = "ulink_network";

    /**
     * Shared user info holder; null until assigned, and any reassignment is seen by every reader.
     */
    public static UserInfoBean userinfo;
}
