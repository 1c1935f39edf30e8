/*
 * Lists integer event codes for system, login, entry-server, device-query and live-session
 * messages. Some are written in hex and are not in numeric order, but every value is distinct:
 * 0xC9, 0xCA, 0x191 and 0x22C4 are 201, 202, 401 and 8900. AY_SESSION_RECV_KEY_FRAME, 126, is the
 * errorCode that DramerioNativePlayer broadcasts on each buffering update.
 */
package com.tallanor.client.sdk.base;

/**
 * Holds only constants, so code branches on an event by comparing its number with these fields.
 */
public class MessageNum {

	// ------ 系统事件 ------
	public static final int AY_UNKNOWN = 0;
	/**
	 * AY_ERROR is 2 and AY_STRINGMSG is 3, and the start-task code below is 1, so these low codes
	 * are out of declaration order.
	 */
	public static final int AY_ERROR = 2;
	public static final int AY_STRINGMSG = 3;

	public static final int AY_START_TASK = 1;

	/**
	 * 302 sits next to the debug code 301 and the 311 to 320 device codes, away from the
	 * 100-series session codes.
	 */
	public static final int AY_NET_STAT = 302; // 当前网络情况

	// ------ 账号登录 ------
	public static final int AY_ACCESS_REPLACE = 120073;

	// 发现设备
	public static final int AY_DEVICE_DISCOVERY_REPORT = 320;

	// ------ 成功获取入口服务器 ------
	public static final int AY_GET_ENTRY_CONFIG_SUCCESS = 103;

	// ------ 成功查询设备信息 ------
	public static final int AY_QUERY_DEIVCE_SUCCESS = 114;

	// ------ 成功建立实时会话 ------
	public static final int AY_SESSION_START = 121;

	// ------ 设备消息包 ------
	public static final int AY_SESSION_PRIVATE_MODE_OPEN = 313;
	/**
	 * Private mode open and close take the consecutive values 313 and 314.
	 */
	public static final int AY_SESSION_PRIVATE_MODE_CLOSE = 314;

	/* NVR */
	public static final int AY_SESSION_HAS_TFCARD_YES = 311;
	/**
	 * The two card-presence answers are 311 and 312, just below the private-mode pair.
	 */
	public static final int AY_SESSION_HAS_TFCARD_NO = 312;

	/*
	 * Debug
	 */
	public static final int AY_DEBUG_MSG = 301;

	/*
	 * 无token / 强制下线
	 */
	public static final int AY_ERROR_HAS_NO_TOKEN = 0xC9;
	/**
	 * Written in hex but equal to 201 and 202, just after the 100 to 130 entry, query and session
	 * codes.
	 */
	public static final int AY_ERROR_FORCE_OFFLINE = 0xCA;

	/*
	 * token 无效
	 */
	public static final int AY_TOKEN_INVALID = 0x191;

	/*
	 * 已接收TS
	 */
	public static final int AY_SESSION_RECV_TS = 0x22C4;

	// 获取入口配置
	public static final int AY_START_GET_ENTRY_CONFIG = 101;

	/*
	 * 获取入口失败
	 */
	public static final int AY_GET_ENTRY_CONFIG_FAILD = 102;

	/*
	 * start query device
	 */
	public static final int AY_START_QUERY_DEVICE = 111;

	// ------ 查询设备失败：消息包无效 ------
	public static final int AY_QUERY_DEVICE_INVALIDMSG = 112;

	// ------ 查询设备失败：连接失败 ------
	public static final int AY_QUERY_DEVICE_BUT_NOTCONNECTED = 113;

	/*
	 * query device faild
	 */
	public static final int AY_QUERY_DEVICE_FAILD = 115;

	/*
	 * 实时会话连接失败
	 */
	public static final int AY_SESSION_CONNECTFAILD = 122;

	/*
	 * 断开实时会话
	 */
	public static final int AY_SESSION_DISCONNECT = 125;

	/*
	 * 建立实时会话失败
	 */
	public static final int AY_SESSION_FAILD = 130;

	/*
	 * 登录CV服务失败
	 */
	public static final int AY_SESSION_LOGIN_FAILD = 123;

	/*
	 * 登录CV服务成功
	 */
	public static final int AY_SESSION_LOGIN_SUCCESS = 124;

	/*
	 * 登录DEVICE失败
	 */
	public static final int AY_SESSION_LOGIN_DEVICE_FAIL = 127;

	/*
	 * 登录DEVICE成功
	 */
	public static final int AY_SESSION_LOGIN_DEVICE_SUCCESS = 128;

	/*
	 * 已经接收到关键帧
	 */
	public static final int AY_SESSION_RECV_KEY_FRAME = 126;

	// 中止任务
	public static final int AY_STOP_TASK = 8;
}
