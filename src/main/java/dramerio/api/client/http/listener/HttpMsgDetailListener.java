package dramerio.api.client.http.listener;

/**
 * @Description 查看消息详情接口回调
 */
public interface HttpMsgDetailListener {
    /**
     * 消息详情接口
     */
    void httpMsgDetailRecall() ;
}
