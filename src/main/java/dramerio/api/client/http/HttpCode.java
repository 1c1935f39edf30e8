package dramerio.api.client.http;

/**
 * @Description 协议请求Code
 */
public class HttpCode {
    /**注册验证四请求CODE*/
    public static final int CODE_REGISTER_VALID = 1001 ;
    /**发送验证码请求CODE*/
    public static final int CODE_SMS_CREATE = 1002 ;
    /**验证短信请求CODE*/
    public static final int CODE_SMS_VALIDATE = 1003 ;
    /**注册请求CODE*/
    public static final int CODE_REGISTER = 1004 ;
    /**登陆请求CODE*/
    public static final int CODE_LOGIN = 1005 ;
    /**注销请求CODE*/
    public static final int CODE_LOGOUT = 1008 ;
    /**找回密码请求CODE*/
    public static final int CODE_USER_FORGET_PASSWORD = 1011 ;
    /**重置密码请求CODE*/
    public static final int CODE_USER_REST_PASSWORD = 1012 ;
    /**分享请求CODE*/
    public static final int CODE_VIDEO_SHARE = 1013 ;
    /**获取版本号请求CODE*/
    public static final int CODE_APP_VERSION = 1014 ;
    /**驱动消息请求CODE*/
    public static final int CODE_SITE_MESSAGE = 1015 ;
    /**分享列表请求CODE*/
    public static final int CODE_SHARE_INDEX = 1016 ;
    /**查询设备在于不在线请求CODE*/
    public static final int CODE_SHARE_SEARCH = 1017 ;
    /**取消分享设备请求CODE*/
    public static final int CODE_SHARE_DELETE = 1018 ;
    /**修改用户名密码请求CODE*/
    public static final int CODE_USER_UPPASSWD = 1019 ;
    /**回放列表请求CODE*/
    public static final int CODE_DEVICE_PLAYBACK = 1020 ;
    /**编辑检查请求CODE*/
    public static final int CODE_ASSISTANT_FORMATE = 1021 ;

    /**首页检查请求CODE*/
    public static final int CODE_INDEX_CHECK = 1031 ;
    /**设备列表请求CODE*/
    public static final int CODE_DEVICE_INDEX = 1101 ;
    /**设备创建请求CODE*/
    public static final int CODE_DEVICE_CREATE = 1102 ;
    /**设备修改请求CODE*/
    public static final int CODE_DEVICE_VIEW = 1103 ;
    /**设备删除请求CODE*/
    public static final int CODE_DEVICE_DELETE = 1104 ;
    /**设备重命名请求CODE*/
    public static final int CODE_DEVICE_RENAME = 1105 ;
    /**设备重现请求CODE*/
    public static final int CODE_DEVICE_SHOW = 1106 ;

    /**调光列表请求CODE*/
    public static final int CODE_CONTROL_INDEX = 2001 ;
    /**调光查看请求CODE*/
    public static final int CODE_CONTROL_VIEW = 2002 ;
    /**调光更新请求CODE*/
    public static final int CODE_CONTROL_UPDATE = 2003 ;
    /**返回class的更新*/
    public static final int CODE_RETURNS_UPDATE = 2004 ;
    /**用户帐户更新请求*/
    public static final int CODE_USER_RENAME = 2005 ;
    /**用户帐户查看请求*/
    public static final int CODE_USER_VIEW = 2006 ;
    /** 绑定消息推送的请求*/
    public static final int CODE_USER_MSG_BIND = 2007 ;
    /**消息推送列表的请求**/
    public static final int CODE_USER_MSG_LIST = 2008 ;
    /**监控录像的请求**/
    public static final int CODE_USER_MSG_RECODER = 2009 ;
    /**查看消息详情*/
    public static final int CODE_USER_MSG_DETAIL = 2010 ;
    /**查看设备是否在线请求CODE*/
    public static final int CODE_USER_DEVICE_STATUS = 2011 ;
}
