package dramerio.api.client.http.listener;

/**
 * @Description 退出登陆请求接口
 */
public interface HttpLogoutListener {
    /**
     * 退出登陆
     */
    void httpLogoutRecall() ;
}
