package dramerio.api.client.http.listener;

/**
 * @Description 删除设备分享接口回调
 */
public interface HttpShareDeleteListener {
    /**
     * 删除设备分享
     */
    void httpShareDeleteRecall() ;
}
