package com.dramerio.presenter;

import com.dramerio.fragment.viewinterface.IUserView;
import com.dramerio.model.IUserModel;
import com.dramerio.model.impl.UserModel;

/**
 * Login with an account, or with a third-party (WeChat, QQ) authorisation. The results arrive on
 * the event bus as UserBean / ThirdPartyLoginBean.
 */
public class UserPresenter {

    private IUserModel userModel = new UserModel();
    private IUserView userView;

    public UserPresenter(IUserView userView) {
        this.userView = userView;
    }

    public void login(String userName, String userPwd) {
        userModel.login(userName, userPwd);
    }

    /**
     * @param thirdparty "wechat" or "qq"
     */
    public void thirdLogin(String appid, String openid, String accessToken, String thirdparty) {
        userModel.thirdpartylogin(appid, openid, accessToken, thirdparty);
    }
}
