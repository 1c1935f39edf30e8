/*
 * Resets a password by packing the user name, new password and auth code into a bean for the reset
 * model; both entry points end in the same model call.
 */
package com.dramerio.presenter;

import com.dramerio.entity.ResetPwdBean;
import com.dramerio.model.IResetPwdModel;
import com.dramerio.model.impl.ResetPwdModel;

public class ResetPwdPresenter {
    private IResetPwdModel resetPwdModel = new ResetPwdModel();

    public void resetPwd(String userId, String newPwd, String identifyingCode) {
        ResetPwdBean registerBean = new ResetPwdBean();
        registerBean.userName = userId;
        registerBean.pwd = newPwd;
        registerBean.authCode = identifyingCode;
        resetPwdModel.resetPwd(registerBean);
    }

    /**
     * The email fills userName, and the same resetPwd model call is made, so the model cannot tell
     * this path from the other one by the call.
     */
    public void resetPwdByEmail(String email, String pwd, String authCode) {
        ResetPwdBean registerBean = new ResetPwdBean();
        registerBean.userName = email;
        registerBean.pwd = pwd;
        registerBean.authCode = authCode;
        resetPwdModel.resetPwd(registerBean);
    }


}
