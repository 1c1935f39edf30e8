/*
 * Holds start-up options for the client: a bitmask of ClientFlag values and a local path. Every
 * accessor is deprecated.
 */
package com.tallanor.client.sdk;

public class JAYClientCfg {
    //弃用
    public class ClientFlag {
        //基础SDK标识
        @Deprecated
        public static final int EN_FLAG_NONE = 0;

        //启用原生网页
        @Deprecated
        public static final int EN_FLAG_USE_AY_WEB = 1;

        //启动教育员工模式
        @Deprecated
        public static final int EN_FLAG_AY_EDU_SUPER = 2;
    }

    //启动SDK的标识位，参考ClientFlag定义
    private int iFlag = 0;

    //本地路径
    private String strLocalPath;

    public JAYClientCfg() {
        super();
    }

    @Deprecated
    public String getLocalPath() {
        return strLocalPath;
    }

    @Deprecated
    public int getFlag() {
        return iFlag;
    }

    @Deprecated
    public void setLocalPath(String strLocalPath) {
        this.strLocalPath = strLocalPath;
    }

    @Deprecated
    public void setFlag(final int... cfg_Flag) {
        // Starts from EN_FLAG_NONE and ORs in each argument. So setFlag(1, 2) gives 3, a repeated
        // flag changes nothing, and a call with no arguments clears the mask to 0.
        iFlag = ClientFlag.EN_FLAG_NONE;
        for (int flag : cfg_Flag) {
            iFlag |= flag;
        }
    }
}
