package dramerio.api.client.http.listener;

/**
 * @Description 注册验证回调接口
 */
public interface HttpRegisterValidListener {
    /**
     * 注册验证
     */
    void httpRegisterValidRecall() ;
}
