package dramerio.api.client.http.listener;

/**
 * @Description 编辑助理检查接口回调
 */
public interface HttpAssistantFormatListener {
    /**
     * 编辑助理检查
     */
    void httpAssistantFormatRecall() ;
}
