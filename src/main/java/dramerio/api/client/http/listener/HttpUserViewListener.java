package dramerio.api.client.http.listener;

import dramerio.api.bean.User;

/**
 * @Description 用户帐户请求回调接口
 */
public interface HttpUserViewListener {
    /**
     * user 用户帐户
     * @param user
     */
    void httpUserViewRecall(User user) ;
}
