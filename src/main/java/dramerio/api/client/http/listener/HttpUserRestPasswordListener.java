package dramerio.api.client.http.listener;

/**
 * @Description 重置密码请求接口
 */
public interface HttpUserRestPasswordListener {
    /**
     * 重置密码
     */
    void httpUserRestPasswordRecall() ;
}
