/*
 * Holds a user name and password together with the login result and error details.
 */
package com.dramerio.entity;

/**
 * 登陆用户实体类
 * 
 */
public class UserBean {
	public String userName;

	public String userPwd;
	/**
	 * 判断是否使用当前用户登陆成功
	 */
	public boolean isLoginSuccess;

	public int errorCode;
	public String errorMessage;
}
