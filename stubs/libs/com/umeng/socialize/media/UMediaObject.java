// Stand-in for the Umeng social SDK's UMediaObject (anything set as share media).
package com.umeng.socialize.media;

public interface UMediaObject {
}
