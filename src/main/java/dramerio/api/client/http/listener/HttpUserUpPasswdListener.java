package dramerio.api.client.http.listener;

/**
 * @Description 修改用户密码回调接口
 */
public interface HttpUserUpPasswdListener {
    /**
     * 用户修改密码
     */
    void httpUserUpPasswdRecall() ;
}
