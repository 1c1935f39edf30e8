package dramerio.api.client.http.listener;

/**
 * @Description 登陆回调接口
 */
public interface HttpLoginListener {
    /**
     * 登陆
     * @param token 登陆凭证
     */
    void httpLoginRecall(String token) ;
}
