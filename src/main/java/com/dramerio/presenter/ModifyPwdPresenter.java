/*
 * Packs a user id with the old and new passwords into one bean and hands it to the password-modify
 * model, so all three values arrive in a single call.
 */
package com.dramerio.presenter;

import com.dramerio.entity.PwdBean;
import com.dramerio.model.IModifyPwdModel;
import com.dramerio.model.impl.ModifyPwdModel;

public class ModifyPwdPresenter {
    private IModifyPwdModel modifyPwdModel = new ModifyPwdModel();

    public void modifyPwd(String userId, String oldPwd, String newPwd) {
        PwdBean pwdBean = new PwdBean();
        pwdBean.userId = userId;
        pwdBean.oldPwd = oldPwd;
        pwdBean.newpwd = newPwd;
        modifyPwdModel.modifyPwd(pwdBean);
    }


}
