package dramerio.api.client.http.listener;

/**
 * @Description 设备重命名接口回调
 */
public interface HttpDeviceRenameListener {
    /**
     * 设备重命名
     */
    void httpDeviceRenameRecall() ;
}
