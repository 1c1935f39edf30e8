/*
 * One void modifyPwd call that takes a PwdBean.
 */
package com.dramerio.model;

import com.dramerio.entity.PwdBean;

public interface IModifyPwdModel {
    void modifyPwd(PwdBean pwdBean);
}
