package dramerio.api.client.http.listener;

import dramerio.api.bean.ShareMessage;

/**
 * @Description 视频分享接口回调
 */
public interface HttpVideoShareListener {
    /**
     * 视频分享
     * @param shareMessage
     */
    void httpVideoShareRecall(ShareMessage shareMessage) ;
}
