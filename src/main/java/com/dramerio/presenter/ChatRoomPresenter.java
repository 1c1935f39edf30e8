/*
 * Turns three chat-room actions into ChatRoomBean requests, each marked by its own boolean flag,
 * and passes them with the context to the chat-room model. Only the token request adds cached
 * login data.
 */
package com.dramerio.presenter;

import android.content.Context;

import com.dramerio.cache.CacheManager;
import com.dramerio.entity.ChatRoomBean;
import com.dramerio.model.IChatRoomModel;
import com.dramerio.model.impl.ChatRoomModel;

public class ChatRoomPresenter
{
	private IChatRoomModel chatRoomModel = new ChatRoomModel();

	public void getChatRoomToken(Context context)
	{
		ChatRoomBean chatRoomBean = new ChatRoomBean();
		chatRoomBean.isGetRoomToken = true;
		// The user name defaults to the cached login name, or "" if none is stored.
		String username = new CacheManager(context).getStringValue("loginUserName", "");
		// After a third-party login, a separately cached nickname replaces it; if that key is
		// missing, the login name is kept.
		if (new CacheManager(context).getBooleanValue("isThirdLogin", false))
		{
			username = new CacheManager(context).getStringValue("third_login_nichen", username);
		}
		chatRoomBean.user_name = username;
		chatRoomBean.user_head = "http://aaa";
		chatRoomModel.getChatRoomToken(chatRoomBean, context);
	}

	public void createChatRoom(Context context, String room_id, String room_name)
	{
		ChatRoomBean chatRoomBean = new ChatRoomBean();
		chatRoomBean.isCreateRoom = true;
		chatRoomBean.room_id = room_id;
		chatRoomBean.room_name = room_name;
		chatRoomModel.createChatRoom(chatRoomBean, context);
	}

	public void getUsernameByUserId(Context context, String user_id)
	{
		ChatRoomBean chatRoomBean = new ChatRoomBean();
		chatRoomBean.isGetUserName = true;
		chatRoomBean.user_id = user_id;
		chatRoomModel.getUsernameByUserId(chatRoomBean, context);
	}
}
