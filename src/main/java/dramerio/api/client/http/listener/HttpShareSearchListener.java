package dramerio.api.client.http.listener;

import dramerio.api.bean.DeviceShareTime;

/**
 * @Description 分享设备在线或不在线
 */
public interface HttpShareSearchListener {
    /**
     * 分享设备在线或不在线
     * @param shareTime
     */
    void httpShareSearchRecall(DeviceShareTime shareTime) ;
}
