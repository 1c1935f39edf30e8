package dramerio.api.client.http.listener;

/**
 * @Description 验证短信请求接口
 */
public interface HttpSmsValidateListener {
    /**
     * 短信验证
     */
    void httpSmsValidateRecall() ;
}
