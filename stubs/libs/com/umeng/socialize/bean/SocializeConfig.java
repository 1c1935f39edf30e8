// Stand-in for the Umeng social SDK's SocializeConfig: hidden platforms and the result toast switch.
package com.umeng.socialize.bean;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
    final Set<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);
    boolean toast = true;

    public void removePlatform(SHARE_MEDIA... platforms) {
        removed.addAll(Arrays.asList(platforms));
    }

    public boolean isRemoved(SHARE_MEDIA platform) {
        return removed.contains(platform);
    }

    public void closeToast() {
        toast = false;
    }

    public boolean isShowToast() {
        return toast;
    }
}
