/*
 * One void request for a register code, using a GetRegisterAuthCodeBean.
 */
package com.dramerio.model;

import com.dramerio.entity.GetRegisterAuthCodeBean;

public interface IGetRegisterAuthCodeModel {
    void getRegisterCode(GetRegisterAuthCodeBean getRegisterAuthCodeBean);
}
