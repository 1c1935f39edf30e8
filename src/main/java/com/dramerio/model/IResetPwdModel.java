/*
 * Two void password resets, one of them by email, sharing ResetPwdBean.
 */
package com.dramerio.model;

import com.dramerio.entity.ResetPwdBean;

public interface IResetPwdModel {
    void resetPwd(ResetPwdBean resetPwdBean);

    void resetPwdByEmail(ResetPwdBean resetPwdBean);
}
