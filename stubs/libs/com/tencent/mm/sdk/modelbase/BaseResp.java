// Stand-in for the old WeChat SDK's BaseResp: errCode 0 is success, -2 user cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public int errCode;
    public String transaction;

    public abstract int getType();
}
