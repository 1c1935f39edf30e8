/*
 * Triggers a user-info fetch through its model and reads the user info held by the shared client
 * model.
 */
package com.dramerio.presenter;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JUserInfo;
import com.dramerio.model.IUserInfoModel;
import com.dramerio.model.impl.UserInfoModel;

public class UserInfoPresenter {

	private IUserInfoModel userInfoModel = new UserInfoModel();
	public UserInfoPresenter(){}
	
	public void getUserInfo(){
		userInfoModel.getUserInfo();
	}
	
	/**
	 * Reads the singleton's field directly, bypassing userInfoModel.
	 */
	public JUserInfo getUserInfoBean(){
		return ClientModel.getClientModel().mUserInfo;
	}
}
