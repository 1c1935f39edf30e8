// Stand-in for the Umeng social SDK's UMSocialService: no platform app is reached; OAuth completes with
// an identity derived from the platform and its app id, and shares complete with success.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    public static final int SUCCESS = 200;
    public static final int FAILED = -1;
    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private final Map<SHARE_MEDIA, String> verified = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);
    private final Map<SHARE_MEDIA, String> webSites = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);
    private UMediaObject media;
    private String text;
    private String webSite;

    /** The content last posted to a platform, as that platform's app receives it; null before any. */
    public static volatile BaseShareContent lastPosted;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String text) {
        this.text = text;
    }

    public void setShareMedia(UMediaObject media) {
        if (media instanceof BaseShareContent) {
            contents.put(((BaseShareContent) media).getTargetPlatform(), (BaseShareContent) media);
        } else {
            this.media = media;
        }
    }

    public void setAppWebSite(String url) {
        webSite = url;
    }

    public void setAppWebSite(SHARE_MEDIA platform, String url) {
        webSites.put(platform, url);
    }

    /** The share panel: the platforms added and not removed; picking one shares to it. */
    public void openShare(final Activity activity, boolean silent) {
        final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
        for (SHARE_MEDIA p : SHARE_MEDIA.values()) {
            if (UMSsoHandler.getAdded(p) != null && !config.isRemoved(p)) {
                platforms.add(p);
            }
        }
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).name();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postShare(activity, platforms.get(which), null);
            }
        }).show();
    }

    public void postShare(final Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                // Success needs only an added handler for the platform plus some content, text or
                // media. The real SDK contacts the platform app and can fail for other reasons.
                boolean ok = UMSsoHandler.getAdded(platform) != null && (contents.containsKey(platform) || text != null || media != null);
                if (ok) {
                    lastPosted = contents.get(platform);
                }
                if (config.isShowToast()) {
                    Toast.makeText(context, (ok ? "Shared to " : "Share failed: ") + platform, Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onComplete(platform, ok ? SUCCESS : FAILED, entity);
                }
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                UMSsoHandler handler = UMSsoHandler.getAdded(platform);
                if (handler == null) {
                    listener.onError(new SocializeException(platform + " is not added"), platform);
                    return;
                }
                // Real sign-in goes through the platform's app. Here the uid is a name-based (MD5)
                // UUID of platform name and app id, given as 32 hex digits, so the same handler
                // always yields the same uid. The token derives likewise from uid and app key.
                String uid = hex(platform.name() + ":" + handler.appId);
                verified.put(platform, uid);
                Bundle value = new Bundle();
                value.putString("uid", uid);
                value.putString("openid", uid);
                value.putString("access_token", hex(uid + ":" + handler.appKey));
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                String uid = verified.get(platform);
                if (uid == null) {
                    listener.onComplete(FAILED, null);
                    return;
                }
                // The profile is built from the uid stored by doOauthVerify, not fetched from the
                // platform as the real SDK does. The nickname is the lowercased platform name, an
                // underscore and the uid's first six characters.
                Map<String, Object> info = new HashMap<String, Object>();
                String name = platform.name().toLowerCase() + "_" + uid.substring(0, 6);
                info.put("openid", uid);
                info.put("unionid", uid);
                info.put("nickname", name);
                info.put("screen_name", name);
                listener.onComplete(SUCCESS, info);
            }
        });
    }

    private static String hex(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes()).toString().replace("-", "");
    }
}
