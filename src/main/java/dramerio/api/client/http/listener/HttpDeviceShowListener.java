package dramerio.api.client.http.listener;

import dramerio.api.bean.Device;

/**
 * @Description 查看设备信息接口回调
 */
public interface HttpDeviceShowListener {
    /**
     * 查看设备信息
     * @param device
     */
    void httpDeviceShowRecall(Device device) ;
}
