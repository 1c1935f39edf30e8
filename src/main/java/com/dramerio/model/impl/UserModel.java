/*
 * Sends password and third-party login requests and turns their results into events posted on the
 * default EventBus. Each login method stores its request bean in a public field, attaches it to a
 * RequestInfo keyed by a request id, and registers this object as the executer. When the reply
 * comes back, the success and error callbacks switch on that id. They set the stored bean's
 * isLoginSuccess flag and post that same bean, so subscribers get the credentials object with the
 * result on it.
 */
package com.dramerio.model.impl;

import com.dramerio.common.Utils;
import com.dramerio.entity.ThirdPartyLoginBean;
import com.dramerio.entity.UserBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IUserModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class UserModel extends BaseModel implements IUserModel,ResponseExecuter {

    /**
     * Replaced on every login call, so the callbacks read whichever bean was stored last.
     */
    public UserBean userBean;//post用户数据
    public ThirdPartyLoginBean thirdpartybean;





    /**
     * 登陆请求接口
     *
     * @param userName 登陆号
     * @param userPwd  登陆密码
     */
    @Override
    public void login(String userName, String userPwd) {
        //创建请求息对象
        RequestInfo requestInfo = new RequestInfo();
        //唯一标识jsonMap里面的接口名字
        requestInfo.requestId = "login";
        //设置回调
        requestInfo.executer = this;
        //创建请求对象
        userBean = new UserBean();
        userBean.userName = userName;
        userBean.userPwd  = userPwd;
        //构建请求信息
        requestInfo.userBeanObj = userBean;
        //发送请求
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    /**
     * 三方登录接口
     */
    @Override
    public void thirdpartylogin(String appid, String openid, String apptoken, String thirdparty) {
        //创建请求息对象
        RequestInfo requestInfo = new RequestInfo();
        //唯一标识jsonMap里面的接口名字
        requestInfo.requestId = "thirdpartylogin";
        //设置回调
        requestInfo.executer = this;
        //创建请求对象
        thirdpartybean = new ThirdPartyLoginBean();

        thirdpartybean.appid = appid;
        thirdpartybean.open_id = openid;
        thirdpartybean.app_token = apptoken;
        thirdpartybean.thirdparty = thirdparty;
        //构建请求信息
        requestInfo.thirdpartybean = thirdpartybean;
        //发送请求
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        //请求成功后处理逻辑
        Utils.printLog("hb","loginSuccess....");
        // The id must match one set in the request methods: a null id throws NullPointerException
        // in this string switch, and any other id posts nothing.
        switch (requestId) {
            case "login":
                setLoginStatus(true);
                break;
            case "thirdpartylogin":
                setThirdPartyLoginStatus(true);
                break;
        }
        return false;
    }


    private void setLoginStatus(boolean loginStatus){
        // If a callback arrives before any password login has created a bean, nothing is posted.
        if(userBean!=null) {
            userBean.isLoginSuccess = loginStatus;
            EventBus.getDefault().post(userBean);
            Utils.printLog("hb","eventbus--post--login--status");

        }
    }

    /**
     * Mirrors the success path with false, so subscribers get the same bean type on failure and
     * must read isLoginSuccess to tell the outcomes apart.
     */
    @Override
    public boolean onResponseError(Throwable e, String errorResponse, String requestId) {

        //请求异常处理逻辑
        Utils.printLog("hb","loginFail....");
        switch (requestId) {
            case "login":
                setLoginStatus(false);
                break;
            case "thirdpartylogin":
                setThirdPartyLoginStatus(false);
                break;
        }
        return false;
    }



    /**
     * Posts the ThirdPartyLoginBean rather than the UserBean, so third-party results arrive as a
     * separate event object.
     */
    private void setThirdPartyLoginStatus(boolean thirdPartyLoginStatus){
        if(thirdpartybean!=null) {
            thirdpartybean.isLoginSuccess = thirdPartyLoginStatus;
            EventBus.getDefault().post(thirdpartybean);
            Utils.printLog("hb","eventbus--post--thirdpartylogin--status");

        }
    }

    /**
     * Empty like onBeforeRequest; all login handling happens in the success and error callbacks.
     */
    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
