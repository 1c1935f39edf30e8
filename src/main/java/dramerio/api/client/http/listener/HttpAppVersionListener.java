package dramerio.api.client.http.listener;

import dramerio.api.bean.Update;

/**
 * @Description 获取最新APP版本回调接口
 */
public interface HttpAppVersionListener {
    /**
     * APP版本号
     * @param update
     */
    void httpAppVersionRecall(Update update) ;
}
