package dramerio.api.client.http.listener;

import java.util.List;

import dramerio.api.bean.Device;

/**
 * @Description 获取调光列表接口回调
 */
public interface HttpControlIndexListener {
    /**
     * 调光列表
     * @param devices
     */
    void httpControlIndexRecall(List<Device> devices) ;
}
