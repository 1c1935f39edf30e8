package dramerio.api.client.http.listener;

/**
 * @Description 截屏上传服务器回调接口
 */
public interface HttpReturnsUpdateListener {
    /**
     * 截屏上传服务器
     */
    void httpReturnsUpdateRecall() ;
}
