/*
 * Looks up a user-facing error message for a numeric code, choosing the English or Chinese catalog
 * by the context's language. Each catalog is read from its own asset XML file on first use through
 * ReadXmlByPullService and then kept in a static map, so later lookups skip parsing.
 */
package com.dramerio.error;

import android.content.Context;

import com.dramerio.common.UIHelper;

import java.util.HashMap;

public class UError {
    public static HashMap<Long, String> ChineseMessages = null;
    public static HashMap<Long, String> EnglishMessages;
    public static final int RESPOND_OK = 0;

    /**
     * The result is whatever the chosen catalog returns, so a code missing from the file yields
     * null.
     */
    public static String getErrorMessage(long errorCode, Context context) {
        String message = "";
        if (UIHelper.isEnglish(context)) {
            message = getEnglishMessage(errorCode, context);
        } else {
            message = getChineseMessage(errorCode, context);
        }
        return message;
    }

    /**
     * The long code is boxed to Long here, matching the map's key type so lookups find entries.
     */
    private static String getChineseMessage(Long errorCode, Context context) {
        // Loads once; after a successful parse the cached map serves every later call.
        if (ChineseMessages == null) {
            try {
                ChineseMessages = ReadXmlByPullService
                        .ReadXmlByPull(context.getResources().getAssets()
                                .open("ErrorCode.xml"));
            } catch (Exception e) {
                // A failed load is only logged, so the map stays null and the next call tries the
                // asset again.
                e.printStackTrace();
            }
        }
        return ChineseMessages.get(errorCode);
    }

    private static String getEnglishMessage(Long errorCode, Context context) {
        // Same lazy loading as the Chinese catalog, but from the English asset file.
        if (EnglishMessages == null) {
            try {
                EnglishMessages = ReadXmlByPullService
                        .ReadXmlByPull(context.getResources().getAssets()
                                .open("ErrorCodeEn.xml"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return EnglishMessages.get(errorCode);
    }

    public static HashMap<Integer, String> ErrorHashMap = new HashMap<Integer, String>();


}
