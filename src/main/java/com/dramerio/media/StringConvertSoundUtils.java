/*
 * Loads the AYClient_PCM_Android native library during class initialisation, then creates the
 * single instance returned by getInstance. The native stringConvertSound takes a byte array and
 * its length and returns a byte array; the two deprecated overloads are fixed stubs.
 */
package com.dramerio.media;

public class StringConvertSoundUtils {

    private static String TAG = "_StringConvertSoundUtils";
    private static final StringConvertSoundUtils single;

    static {
        // If loading fails, class initialisation fails, so getInstance can never be reached.
        System.loadLibrary("AYClient_PCM_Android");
        single = new StringConvertSoundUtils();
    }

    public static StringConvertSoundUtils getInstance() {
        return single;
    }

    public native byte[] stringConvertSound(byte[] senddata, final int senddatalen);

    // 已废弃，始终返回false
    @Deprecated
    public boolean stringConvertSound(byte[] senddata, int senddatalen, byte[] wavdata, long wavdatalen) {
        return false;
    }

    // 已废弃，始终返回-1
    @Deprecated
    public int getChirpLengthByByte(final int senddatalen) {
        return -1;
    }
}
