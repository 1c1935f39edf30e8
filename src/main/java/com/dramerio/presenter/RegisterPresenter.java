/*
 * Registers an account by packing credentials into a bean for the register model, with separate
 * paths for signup by phone code and by email.
 */
package com.dramerio.presenter;

import com.dramerio.entity.RegisterBean;
import com.dramerio.model.IRegisterModel;
import com.dramerio.model.impl.RegisterModel;

public class RegisterPresenter {

    private IRegisterModel registerModel = new RegisterModel();

    public void register(String phone, String pwd, String identifyingCode) {
        RegisterBean registerBean = new RegisterBean();
        registerBean.registerName = phone;
        registerBean.pwd = pwd;
        registerBean.authCode = identifyingCode;
        registerModel.register(registerBean);

    }

    /**
     * Puts the email in registerName and leaves authCode unset, unlike the phone path.
     */
    public void registerByEmail(String email, String password) {
        RegisterBean registerBean = new RegisterBean();
        registerBean.registerName = email;
        registerBean.pwd = password;
        registerModel.registerByEmail(registerBean);

    }

}
