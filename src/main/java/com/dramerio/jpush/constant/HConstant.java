/*
 * Shared constants for the push-message code: error keys, a timeout value, the schema and drop
 * statement of the local message table, and numeric codes for handler messages.
 */
package com.dramerio.jpush.constant;

public class HConstant
{
	/** socket */
	public static final String SOCKET_HOST_EXCEPTION = "socketHost";
	public static final String SOCKET_TIMEOUT_EXCEPTION = "socketTimeOut";
	
	public static final int TIME_OUT_VALUE = 30000;

	
	public static final String TB_NAME_MESSAGE_LISTS = "tb_msg";
	/**
	 * IF NOT EXISTS lets UDbUtils run this each time it opens the database without failing. The
	 * image column is written only by updateMessageImageByMsgId and is never read back by the
	 * query methods.
	 */
	public static final String SQL_CREATE_TB_MESSAGE_LISTS = "CREATE TABLE IF NOT EXISTS  " +TB_NAME_MESSAGE_LISTS + "(" +
			"_id integer primary key autoincrement," +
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
			"extend3 varchar" +
			");" ;
	
	/**
	 * Drops the whole table, not just its rows; the table exists again only after the create
	 * statement runs.
	 */
	public static final String SQL_DEL_TB_MESSAGE_LISTS = "drop table " +TB_NAME_MESSAGE_LISTS;
	
	
	/** handler */
	public static final int HANDLER_REQUEST_BIND = 10001;
	public static final int HANDLER_REQUEST_BIND_ERROR = 10002;
	
	public static final int HANDLER_REQUEST_MSG_LIST = 10003;
	public static final int HANDLER_REQUEST_MSG_LIST_END = 10004;
	
	public static final int HANDLER_REFRESH_ADAPTER = 10005;
	public static final int HANDLER_FAILTO_DELETE_MESSAGE = 10006;
	
	public static final int HANDLER_REQUEST_HISTORY_MSG_LIST = 10007;
	public static final int HANDLER_REQUEST_HISTORY_MSG_LIST_END = 10008;


}
