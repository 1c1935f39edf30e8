package dramerio.api.client.http.listener;

/**
 * @Description 找回密码请求接口
 */
public interface HttpUserForgetPasswordListener {
    /**
     * 找回密码
     */
    void httpUserForgetPasswordRecall() ;
}
