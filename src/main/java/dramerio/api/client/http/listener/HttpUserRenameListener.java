package dramerio.api.client.http.listener;

/**
 * @Description 重命名用户接口
 */
public interface HttpUserRenameListener {
    /**
     * 用户重命名
     */
    void httpUserRenameRecall() ;
}
