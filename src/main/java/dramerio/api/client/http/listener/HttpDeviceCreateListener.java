package dramerio.api.client.http.listener;

/**
 * @Description 创建设备返回接口
 */
public interface HttpDeviceCreateListener {
    /**
     * 用户创建设备
     */
    void httpDeviceCreateRecall() ;
}
