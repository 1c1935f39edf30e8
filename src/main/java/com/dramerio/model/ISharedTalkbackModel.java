/*
 * One void getSharedTalkback call that takes a SharedTalkbackBean.
 */
package com.dramerio.model;

import com.dramerio.entity.SharedTalkbackBean;

public interface ISharedTalkbackModel {
    void getSharedTalkback(SharedTalkbackBean sharedTalkbackBean);
}
