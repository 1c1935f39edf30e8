/*
 * Chat room state: flags for token fetch, user name fetch and room creation, room and user
 * identity, and the raw reply string with its error code.
 */
package com.dramerio.entity;

public class ChatRoomBean {
	public boolean isSuccess;
	public boolean isGetRoomToken;
	public boolean isGetUserName;
	public boolean isCreateRoom;
	public String room_id;
	public String room_name;
	public String user_id;
	public String user_name;
	public String user_head;
	public int errorcode;
	public String returnstr;
	public String resultChatRoomToken;
	public String resultChatRoomUser_name;
}
