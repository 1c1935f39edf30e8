package dramerio.api.client.http.listener;

import java.util.List;

import dramerio.api.bean.Device;

/**
 * @Description 获取分享列表回调接口
 */
public interface HttpShareIndexListener {
    /**
     * 获取分享列表
     * @param devices
     */
    void httpShareIndexRecall(List<Device> devices) ;
}
