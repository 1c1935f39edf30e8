package dramerio.api.client.http.listener;

/**
 * @Description 请求消息录像回调接口
 */
public interface HttpMsgRecorderListener {
    /**
     * 请求消息关联录像接口
     */
    void httpMsgRecorderRecall() ;
}
