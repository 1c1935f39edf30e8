/*
 * Closing and opening of shared talkback, each with its own bean type and no return value.
 */
package com.dramerio.model;

import com.dramerio.entity.CloseShareTalkbackBean;
import com.dramerio.entity.OpenShareTalkbackBean;

public interface IShareTalkbackRightModel {
    void closeShareTalkback(CloseShareTalkbackBean closeShareTalkbackBean);
    void openShareTalkback(OpenShareTalkbackBean openShareTalkbackBean);
}
