// Stand-in for the Umeng social SDK's UMSsoHandler: a platform's app id and key, added to the SDK's registry.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public abstract class UMSsoHandler {
    private static final Map<SHARE_MEDIA, UMSsoHandler> ADDED = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);
    public final String appId;
    public final String appKey;

    protected UMSsoHandler(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        synchronized (ADDED) {
            ADDED.put(getPlatform(), this);
        }
    }

    public static UMSsoHandler getAdded(SHARE_MEDIA platform) {
        synchronized (ADDED) {
            return ADDED.get(platform);
        }
    }
}
