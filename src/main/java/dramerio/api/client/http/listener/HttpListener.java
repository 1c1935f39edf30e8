package dramerio.api.client.http.listener;

/**
 * @Description 请求监听抽象类
 */
public interface HttpListener {
    /**1. 等待状态*/
    void HttpListenerWaiting() ;
    /**2. 请求成功，自定义其他操作*/
    void HttpListenerRespondSuccess() ;
    /**
     * 3. 特殊请求错误，自定义其他操作
     * @param code 协议错误代码：情参考协议的错误代码 对应STATUS里的代码
     */
    void HttpListenerRespondError(final int code) ;
    /**4. 网络超时*/
    void HttpListenerNetError() ;
}
