/*
 * One void OpenGrant call that takes an EnableGrantBean.
 */
package com.dramerio.model;

import com.dramerio.entity.EnableGrantBean;

public interface IEnableGrantModel {
    void OpenGrant(EnableGrantBean enableGrantBean);
}
