package dramerio.api.client.http.listener;

import java.util.List;

import dramerio.api.bean.Device;

/**
 * @Description 设备列表接口回调
 */
public interface HttpDevicePlaybackListener {
    /**
     * 设备回放列表
     * @param devices
     */
    void httpDevicePlaybackRecall(List<Device> devices) ;
}
