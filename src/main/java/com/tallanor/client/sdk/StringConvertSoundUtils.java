/*
 * Provides one shared instance whose native method turns a byte payload into sound-wave audio
 * bytes; the two deprecated methods just return fixed failure values.
 */
package com.tallanor.client.sdk;

public class StringConvertSoundUtils {

    private static final StringConvertSoundUtils single;
    private static String TAG = "_StringConvertSoundUtils";
    static {
        // The library loads before the instance is built, so the native method is usable once
        // getInstance returns.
        System.loadLibrary("AYClient_SDK_Android");
        single = new StringConvertSoundUtils();
    }

    //已废弃，始终返回false
    @Deprecated
    public boolean stringConvertSound(byte[] senddata,int senddatalen, byte[] wavdata, long wavdatalen){
        return false;
    }

    //将数据转换为声波音频数据
    public native byte[] stringConvertSound(byte[] senddata,int senddatalen);

    //已废弃，始终返回-1
    @Deprecated
    public  int getChirpLengthByByte(int senddatalen){
        return -1;
    }

    public static StringConvertSoundUtils getInstance(){
        return single;
    }
}
