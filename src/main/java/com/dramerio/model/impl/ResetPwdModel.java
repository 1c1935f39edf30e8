/*
 * Starts a password reset, by the default route or by email, and reports the result by posting the
 * caller's ResetPwdBean on the EventBus. resetPwd and resetPwdByEmail both store the bean in one
 * shared field. They send RequestInfos that differ only in requestId ("resetPwd" or
 * "resetPwdByEmail"). The callbacks ignore requestId and flag whatever bean is stored, through
 * setRegisterStatus.
 */
package com.dramerio.model.impl;

import com.dramerio.common.Utils;
import com.dramerio.entity.ResetPwdBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IResetPwdModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class ResetPwdModel extends BaseModel implements IResetPwdModel, ResponseExecuter {
    /**
     * Both reset methods share this field, so the bean from the latest call is the one the
     * callbacks flag and post.
     */
    private ResetPwdBean resetPwdBean;
    @Override
    public void resetPwd(ResetPwdBean resetPwdBean) {
          this.resetPwdBean  = resetPwdBean;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId= "resetPwd";
        requestInfo.resetPwdBean= resetPwdBean;
        requestInfo.executer= this;
        RequestUtils.request(requestInfo,this,new ResponseHandler(requestInfo));
    }

    @Override
    public void resetPwdByEmail(ResetPwdBean resetPwdBean) {
            this.resetPwdBean  =resetPwdBean;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId= "resetPwdByEmail";
        requestInfo.resetPwdBean= resetPwdBean;
        requestInfo.executer= this;
        RequestUtils.request(requestInfo,this,new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {
    }

    /**
     * 数据交互成功
     */
    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
            setRegisterStatus(true);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String errorMessage, String requestId) {
        // Logs the server's error text under the "hb" tag before the bean is marked as failed.
        Utils.printLog("hb","找回密码失败！" + errorMessage);
        setRegisterStatus(false);
        return false;
    }

    /**
     * The null check covers only the flag, so post is called with the field as it stands, null
     * included, if no reset call stored a bean.
     */
    private void setRegisterStatus(boolean isSuccess){
        if(resetPwdBean !=null){
            resetPwdBean.isSuccess = isSuccess;
        }
        EventBus.getDefault().post(resetPwdBean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
