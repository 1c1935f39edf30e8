package dramerio.api.client.http.listener;

/**
 * @Description 调光灯光修改接口回调
 */
public interface HttpControlUpdateListener {
    /**
     * 调光灯光修改
     */
    void httpControlUpdateRecall() ;
}
