/*
 * String identifiers for requests and actions across login, registration, device control,
 * playback, sharing, cloud storage, alarms and language. Each value is a compile-time constant,
 * and all values here are distinct, so a receiver can switch or match on them without collisions.
 * Several names differ from their values; for example, RESETPWD_BYPHONE_CODE is "resetPwd" and
 * REFRESH_MY_ONLINE_DEVICE_LIST is "RefreshMyOnlineDeviceSuccess". Code that matches on these IDs
 * should therefore use the constants, not a string inferred from the field name.
 */
package com.dramerio.common;

public class RequestIds {

    public final static String LOGIN_REQUEST_ID = "login";

    public final static String GET_RESETPWD_CODE = "getResetPwd";

    public final static String RESETPWD_BYEMAIL_CODE = "resetPwdByEmail";
    public final static String RESETPWD_BYPHONE_CODE = "resetPwd";

    public final static String GET_REGISTER_AUTH_CODE = "getRegisterAuthCode";

    public final static String REGISTER_USER_INFO = "register";

    public final static String REGISTERBYEMAIL_USER_INFO = "registerByEmail";

    public static final String REFRESH_DEVICE_LIST = "refreshDeviceList";

    public static final String LOGOUT = "logout";

    public static final String START_RECORD = "startrecord";

    public static final String STOP_RECORD = "stoprecord";

    /**
     * PAUSE_PLAY and PAUSE_PLAYER differ only by a trailing "er" (pauseplay versus pauseplayer);
     * they are two separate IDs.
     */
    public static final String PAUSE_PLAY = "pauseplay";

    public static final String QUIT_VIDEO_PLAYER = "quitvideoplayer";

    public static final String RESUME_PLAY = "resumeplay";

    public static final String CAPTURE_SCREEN = "capturescreen";

    public static final String CHANGE_RATE = "change_rate";

    public static final String SPEAK = "speak";

    public static final String QueryMDTSensitivity = "QueryMDTSensitivity";

    public static final String QueryVOXSensitivity = "QueryVOXSensitivity";

    /**
     * The two literals are concatenated at compile time into closedeviceclosedevice, so the field
     * is still a constant that can be used as a switch case label.
     */
    public static final String closedevice = "closedevice" + "closedevice";

    /**
     * setReboot and setReset carry a deviceset prefix in their values that the field names lack.
     */
    public static final String setReboot = "devicesetReboot";

    public static final String setReset = "devicesetReset";

    public static final String setMDTSensitivity = "setMDTSensitivity";

    public static final String setVOXSensitivity = "setVOXSensitivity";

    /**
     * Concatenated at compile time in the same way as closedevice, giving opendeviceopendevice.
     */
    public static final String opendevice = "opendevice" + "opendevice";

    public static final String PLAY_BACK = "playback";

    public static final String REMOVE_DEVICE = "remove_device";

    public static final String PAUSE_PLAYER = "pauseplayer";

    public static final String PAY_USER_INFO = "PAY_USER_INFO";

    public static final String getCloundDeviceInfo = "getCloundDeviceInfo";

    public static final String queryDeviceRotateState = "queryDeviceRotateState";

    public static final String setDeviceCzOrSpfz = "setDeviceCzOrSpfz";

    public static final String startDiscoveryDevice = "startDiscoveryDevice";

    public static final String stopDiscoveryDevice = "stopDiscoveryDevice";

    public static final String DEVICE_ADD_ID = "device_add_id";

    public static final String enableAlarm = "enableAlarm";

    public static final String disableAlarm = "disableAlarm";

    public static final String ADDALARMSETTING = "addAlarmSetting";

    /**
     * The value is getAlarmList, whereas the add and delete IDs keep the Setting suffix in their
     * values.
     */
    public static final String GETALARMSETTING = "getAlarmList";

    public static final String DELALARMSETTING = "delAlarmSetting";

    public static final String apConnectSetting = "apConnectSetting";

    public static final String SETDEVICENAME = "setdevicename";

    public static final String DEVICE_DETAIL_INFO = "device_detail_info";

    public static final String REFRESH_MY_ONLINE_DEVICE_LIST = "RefreshMyOnlineDeviceSuccess";

    public static final String ZOOM_OUT = "zoomout";

    public static final String ZOOM_IN = "zoomin";

    public static final String MOVE_CAMERA_UP = "move_up";

    public static final String MOVE_CAMERA_DOWN = "move_down";

    public static final String MOVE_CAMERA_LEFT = "moeve_left";

    public static final String MOVE_CAMERA_RIGHT = "move_right";

    public static final String STOP_MOVE = "stop_move";

    public static final String SDCARDINFO = "sdcardinfo";

    public static final String  GET_SHARE_URL = "get_share_url";

    public static final String  FORMATSDCARD = "formatsdcard";

    /**
     * Share zooming, talkback and camera control each have an open ID and a close ID with the same
     * stem, such as opensharezooming and closesharezooming, even though each pair is declared
     * apart.
     */
    public static final String  OPENSHAREZOOMING= "opensharezooming";

    /**
     * The Fragment and DeviceSet variants of the square-share open and close actions are four
     * separate IDs, so a receiver can tell the two variants apart.
     */
    public static final String  closeShareDeviceToSquareFragment = "closeShareDeviceToSquareFragment";

    public static final String  openShareDeviceToSquareFragment=  "openShareDeviceToSquareFragment";

    public static final String openShareDeviceToSquareDeviceSet = "openShareDeviceToSquareDeviceSet";

    public static final String closeShareDeviceToSquareDeviceSet = "closeShareDeviceToSquareDeviceSet";

    public static final String  CLOSESAHREZOOMING= "closesharezooming";

    public static final String  GETSHARETALKBACK= "getsharetalkback";

    public static final String  OPENSHARETALK= "opensharetalk";

    public static final String  CLOSESHARETALK= "closesharetalk";

    public static final String  GETCAMERACONTROL= "getcameracontrol";

    public static final String  OPENSHARECAMERA= "opensharecamera";

    public static final String  CLOSESAHRECAMERA= "closesharecamera";

    public static final String  GETSHARECAMERAAUTHORITY= "getsharecameraauthority";

    public static final String  SAVE_LAST_PLAY_IMG = "save_last_play_img";

    public static final String CLOUNDINFO = "clound_info";

    public static final String ENABLECLOUND = "enable_clound";

    public static final String CLOSECLOUND = "close_clound";

    public static final String CHANGE_NICKNAME = "changenickname";

    public static final String PLAY_VIDEO = "playVideo";

    public static final String PLAY_VIDEO_CALLBACK = "play_video_callback";

    public static final String CLOUD_STORAGE_SEEK = "cloudstorageseek";

    public static final String QUERY_CLOUD_STORAGE_TIME_LIST = "querycloudstoragetimelist";

    public static final String GetUserInfoBean = "GetUserInfoBean";

    public static final String THIRDPARTYLOGIN = "thirdpartylogin";

    public static final String REFRESH_VIDEO = "refreshvideo";

    public static final String QUERY_SQUARE_LIST = "query_square_list";

    public static final String SET_FACILITY = "setfacility";

    public static final String QUERY_FACILITY = "queryfacility";

    public static final String MODIFY_PWD = "modifyPwd";

    public static final String NVR_FOUR_CHANNEL_REALTIME_PLAY = "nvrfourchannelplay";

    public static final String NVR_FOUR_CHANNEL_REALTIME_PLAY_QUIT = "nvrfourchannelplayquit";

    public static final String QUERY_NVR_HISTORY = "qurynvrhistory";

    public static final String SET_LOCATION_FILE_NAME = "setlocationfilename";

    public static final String DEVICE_ONLINE = "device_online";

    public static final String DEVICE_ADD_ONLINE = "device_add_online";

    public static final String OPEN_VOICE = "open_voice";

    public static final String CLOSE_VOICE = "close_voice";

    public static final String OPEN_GRANT = "open_grant";

    public static final String CLOSE_GRANT = "close_grant";

    public static final String LANGUAGE_TYPE = "languagetype";

}
