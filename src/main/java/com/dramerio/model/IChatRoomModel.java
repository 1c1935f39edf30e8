/*
 * Three chat-room calls, each taking a ChatRoomBean plus an Android Context, and none returning a
 * value.
 */
package com.dramerio.model;

import android.content.Context;

import com.dramerio.entity.ChatRoomBean;

public interface IChatRoomModel {
    void createChatRoom(ChatRoomBean chatRoomBean, Context context);

    void getChatRoomToken(ChatRoomBean chatRoomBean, Context context);

    void getUsernameByUserId(ChatRoomBean chatRoomBean, Context context);
}
