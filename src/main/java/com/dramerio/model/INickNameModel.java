/*
 * One void changeINickName call that takes a NickBean.
 */
package com.dramerio.model;

import com.dramerio.entity.NickBean;

public interface INickNameModel {
    void changeINickName(NickBean nickBean);
}
