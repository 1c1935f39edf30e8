// Stand-in for the RongCloud IM kit's RongContext: holds the cache of known chat users.
package io.rong.imkit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();
    private final Map<String, UserInfo> userInfoCache = Collections.synchronizedMap(new HashMap<String, UserInfo>());

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public Map<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }
}
