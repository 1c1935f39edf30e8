package dramerio.api.client.http.listener;

/**
 * @Description 设备在线或不在线
 */
public interface HttpDeviceStatusListener {
    /**
     * 返回结果 -1: 无 0: 离线 1: 在线
     * @param status 状态
     */
    void httpDeviceStatusRecall(int status) ;
}
