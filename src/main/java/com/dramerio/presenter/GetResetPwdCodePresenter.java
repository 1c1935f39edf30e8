/*
 * Builds a password-reset code request from a phone number or an email address, chosen by a flag
 * string, and passes it to the model.
 */
package com.dramerio.presenter;

import android.text.TextUtils;

import com.dramerio.entity.GetResetPwdCodeBean;
import com.dramerio.model.IGetResetPwdCodeModel;
import com.dramerio.model.impl.GetResetPwdCodeModel;

public class GetResetPwdCodePresenter {
    /**
     * The anonymous subclass has an empty body, so it adds no behaviour.
     */
    private IGetResetPwdCodeModel resetPwdModel=new GetResetPwdCodeModel(){};
public void getResetPwdCode(String resetPwdInfo,String flag){
    GetResetPwdCodeBean resetPwdCodeBean=new GetResetPwdCodeBean();
    // Only "phone" or "email" fill the bean; any other flag, empty or null, still sends the
    // request with the fields unset.
    if (!TextUtils.isEmpty(flag)&&flag.equals("phone")){
        resetPwdCodeBean.phone=resetPwdInfo;
        resetPwdCodeBean.flag="phone";
    }else if (!TextUtils.isEmpty(flag)&&flag.equals("email")){
        resetPwdCodeBean.email=resetPwdInfo;
        resetPwdCodeBean.flag="email";
    }
    resetPwdModel.getResetPwdCode(resetPwdCodeBean);
}
}
