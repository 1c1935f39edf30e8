package dramerio.api.client.http.listener;

import dramerio.api.bean.Device;

/**
 * @Description 调光查看接口回调
 */
public interface HttpControlViewListener {
    /**
     * 调光查看
     * @param device
     */
    void httpControlViewRecall(Device device) ;
}
