package dramerio.api.client.http.listener;

/**
 * @Description 删除设备返回接口
 */
public interface HttpDeviceDeleteListener {
    /**
     * 用户删除设备
     */
    void httpDeviceDeleteRecall() ;
}
