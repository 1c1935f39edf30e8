// Stand-in for the Umeng social SDK's BaseShareContent: text, title, image and link for one platform.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent implements UMediaObject {
    public String text;
    public String title;
    public UMImage image;
    public String targetUrl;

    public abstract SHARE_MEDIA getTargetPlatform();

    public void setShareContent(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setTargetUrl(String url) {
        this.targetUrl = url;
    }
}
