/*
 * Singleton Java face of a native client library. The static initializer loads three native
 * libraries and then builds the single instance that getInstance returns. Every other member is
 * native, covering version, language and callback setup, error retrieval, recording, screenshots,
 * channel control, commands, the login user and the OEM key.
 */
package com.tallanor.client.sdk.base.net;

import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.tallanor.client.sdk.JAYSDKParam;
import com.tallanor.client.sdk.JCameraChannelInfo;

public class JAYNetSDK {

    public static String TAG = "__JAYNetSDK";

    private static final JAYNetSDK single;

    static {
        // The libraries load in the order listed. A failure stops the remaining loads in this
        // block, is logged, and is not rethrown.
        try {
            System.loadLibrary("yuv");
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("AYClient_SDK_Android");
        } catch (UnsatisfiedLinkError ulink) {
            ILog.i(TAG, "Can not load library");
            ulink.printStackTrace();
        }
        // The instance is created even if loading failed; a later call to any native method would
        // then throw UnsatisfiedLinkError.
        single = new JAYNetSDK();
    }

    //静态工厂方法
    public static JAYNetSDK getInstance() {
        return single;
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private JAYNetSDK() {
    }

    public native String GetVersion();

    public native void SetLanguage(String strLanguage);

    public native void SetCallBack(AYClientSDKCallBack callBack);

    /**
     * Error details come from this method and GetLastErrorDesc; the boolean methods themselves
     * return only success or failure.
     */
    public native int GetLastErrorCode();

    public native String GetLastErrorDesc();

    public native boolean StartRecord(JCameraChannelInfo cameraChannelInfo, String strFileName);

    public native boolean StopRecord(JCameraChannelInfo cameraChannelInfo);

    public native boolean GetScreenShot(JCameraChannelInfo cameraChannelInfo, String strFileName);

    /**
     * The control action is chosen by iControlID, and its arguments travel in the JAYSDKParam.
     */
    public native boolean ControlCameraChannel(JCameraChannelInfo cameraChannelInfo, int iControlID, JAYSDKParam jSDKParam);

    public native boolean sysCmd(int jCmdStr);

    public native boolean SetLoginUser(String user);

    public native void SetOemKey(String strOEMKey);
}
