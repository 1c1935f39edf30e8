package dramerio.api.client.http.listener;

/**
 * @Description 生成短信验证码请求接口
 */
public interface HttpSmsCreateListener {
    /**
     * 验证码
     */
    void httpSmsCreateRecall() ;
}
