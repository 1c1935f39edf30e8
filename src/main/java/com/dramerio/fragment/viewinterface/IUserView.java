/*
 * Declares the callback through which a view receives a UserBean to display.
 */
package com.dramerio.fragment.viewinterface;

import com.dramerio.entity.UserBean;

public interface IUserView {

    void setUserInfo(UserBean userBean);
}
