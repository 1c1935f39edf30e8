/*
 * One void getResetPwdCode call taking a GetResetPwdCodeBean.
 */
package com.dramerio.model;

import com.dramerio.entity.GetResetPwdCodeBean;

public interface IGetResetPwdCodeModel {
    void getResetPwdCode(GetResetPwdCodeBean getResetPwdCodeBean);
}
