/*
 * Shared constants: an HTTP timeout, the SQL that creates and drops the single message table used
 * by UDbHelper and UDbUtils, two network error tags, and message codes for the message home
 * handler.
 */
package com.dramerio.push.constant;

public class HConstant {
    public static final int TIME_OUT_VALUE = 30 * 1000;     //HTTP连接超时
    /*Database*/
    public static final String TB_NAME_MESSAGE_LISTS = "tb_msg";
    /**
     * msg_id has no unique constraint, so updates and deletes keyed on it hit every matching row;
     * _id grows with each insert, which queryMessageLists uses to list the newest first.
     */
    public static final String SQL_CREATE_TB_MESSAGE_LISTS =
            "create table "+ TB_NAME_MESSAGE_LISTS +"(_id integer primary key autoincrement," +
                    "msg_id varchar," +
                    "msg_title varchar, " +
                    "msg_type varchar," +
                    "msg_format varchar," +
                    "send_time varchar, " +
                    "msg_content  text," +
                    "msg_url varchar," +
                    "msg_p_url varchar," +
                    "send_target varchar," +
                    "if_push varchar," +
                    "j_msg_id varchar," +
                    "status varchar," +
                    "isRead varchar," +
                    "image text," +
                    "extend2 varchar," +
                    "extend3 varchar);";
    /**
     * Used by UDbHelper.onUpgrade, which drops every stored message before the table is recreated.
     */
    public static final String SQL_DEL_TB_MESSAGE_LISTS =  "drop table " +TB_NAME_MESSAGE_LISTS;

    /*NetWork*/
    public static final String SOCKET_TIMEOUT_EXCEPTION = "socketTimeOut";      //socket连接超时
    public static final String SOCKET_HOST_EXCEPTION = "socketHost";            //HOST失败


    /**消息主页中的处理*/
    public static final int HANDLER_REQUEST_BIND = 10001;       //接收到设备绑定结果
    public static final int HANDLER_REQUEST_BIND_ERROR = 10002; //绑定设备失败
    public static final int HANDLER_REQUEST_MSG_LIST = 10003;       //获取到消息列表
    public static final int HANDLER_REQUEST_MSG_LIST_END = 10004;
}
