package dramerio.api.client.http.listener;

import dramerio.api.bean.Device;

/**
 * @Description 设备修改接口回调
 */
public interface HttpDeviceViewListener {
    /**
     * 用户设备详情
     * @param device
     */
    void httpDeviceViewRecall(Device device) ;
}
