package dramerio.api.client.http.listener;

import dramerio.api.bean.Update;

/**
 * @Description 首页检查回调接口
 */
public interface HttpIndexCheckListener {
    /**
     * 首页检查
     * @param update
     */
    void httpIndexCheckRecall(Update update) ;
}
