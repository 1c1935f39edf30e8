package dramerio.api.client.http.listener;

/**
 * @Description 注册接口回调
 */
public interface HttpRegisterListener {
    /**
     * 注册
     */
    void httpRegisterRecall() ;
}
