package dramerio.api.client.http.listener;

import java.util.List;

import dramerio.api.bean.Device;

/**
 * @Description 获取用户设备列表回调接口
 */
public interface HttpDeviceIndexListener {
    /**
     * 设备列表
     * @param devices
     */
    void httpDeviceIndexRecall(List<Device> devices) ;
}
