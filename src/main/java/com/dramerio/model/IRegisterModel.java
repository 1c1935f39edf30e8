/*
 * Two void registration calls, one of them by email, sharing RegisterBean.
 */
package com.dramerio.model;

import com.dramerio.entity.RegisterBean;

public interface IRegisterModel {
    void register(RegisterBean registerBean);
    void registerByEmail(RegisterBean registerBean);
}
