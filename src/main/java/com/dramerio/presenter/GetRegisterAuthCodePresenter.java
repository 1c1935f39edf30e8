/*
 * Builds a code request from a phone number or an email address, chosen by a flag string, and
 * passes it to the model.
 */
package com.dramerio.presenter;

import android.text.TextUtils;

import com.dramerio.entity.GetRegisterAuthCodeBean;
import com.dramerio.model.IGetRegisterAuthCodeModel;
import com.dramerio.model.impl.GetRegisterAuthCodeModel;

public class GetRegisterAuthCodePresenter {
    private IGetRegisterAuthCodeModel registerModel=new GetRegisterAuthCodeModel();
    public void getRegisterCode(String registerInfo,String flag){
        GetRegisterAuthCodeBean registerBean=new GetRegisterAuthCodeBean();
        // Only "phone" or "email" fill the bean. Any other flag, empty or null, leaves it
        // unfilled, yet the request is still sent. For example, flag "sms" sends a bean with no
        // phone, email or flag.
        if (!TextUtils.isEmpty(flag)&&flag.equals("phone")){
            registerBean.phone=registerInfo;
            registerBean.flag="phone";
        }else if (!TextUtils.isEmpty(flag)&&flag.equals("email")){
            registerBean.email=registerInfo;
            registerBean.flag="email";
        }
        registerModel.getRegisterCode(registerBean);
    }
    }
