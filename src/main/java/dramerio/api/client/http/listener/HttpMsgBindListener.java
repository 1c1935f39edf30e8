package dramerio.api.client.http.listener;

/**
 * @Description 用户绑定消息推送接口回调
 */
public interface HttpMsgBindListener {
    /**
     * 请求绑定消息推送接口
     */
    void httpMsgBindRecall() ;
}
