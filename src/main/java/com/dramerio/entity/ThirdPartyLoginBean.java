/*
 * Carries a third-party login request (app id, provider, token, open id) and its result as a
 * success flag, error code and message.
 */
package com.dramerio.entity;

/**
 * 第三方登陆实体类
 * 
 */
public class ThirdPartyLoginBean {
	public String appid;
	/**
	 * SINA，QQ，BAIDU
	 */
	public String thirdparty;
	/**
	 * 授权码，用户登陆时，SINA将授权码传给平台，平台需要将授权码转为以下两个参数才能获取服务
	 */
	public String app_token;

	public String open_id;
	/**
	 * 判断是否使用当前第三方登陆成功
	 */
	public boolean isLoginSuccess;

	public int errorCode;
	public String errorMessage;
}
