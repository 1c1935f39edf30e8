/*
 * One void Logout call that takes a LogoutBean.
 */
package com.dramerio.model;

import com.dramerio.entity.LogoutBean;

public interface ILogoutModel {
    void Logout(LogoutBean logoutBean);
}
