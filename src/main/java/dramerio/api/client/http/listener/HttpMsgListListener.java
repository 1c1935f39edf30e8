package dramerio.api.client.http.listener;

import java.util.List;

import dramerio.api.helper.PMessage;

/**
 * @Description 消息列表的回调
 */
public interface HttpMsgListListener {
    /**
     * 消息列表数据的回调
     * @param messages
     */
    void httpMsgListRecall(List<PMessage> messages) ;
}
