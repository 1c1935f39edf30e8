/*
 * Static process-wide list of messages kept in insertion order; getSize refreshes the public size
 * field from the list on each call.
 */
package dramerio.api.helper;

import java.util.ArrayList;
import java.util.List;

public class PMessageList
{
    public static int size = 0;
    public static PMessage msg = new PMessage();
	
	private static int unread_size = 0;
	private static List<PMessage> msglist = new ArrayList<PMessage>();
	
	public static int getSize() 
	{
		size = msglist.size();
		
		return size;
	}

	public static void setUnreadMsg(int msg) 
	{
		// Stores the unread count only; nothing shown reads it back.
		unread_size =  msg;
	}
	
	public static void AddMessage(PMessage message) 
	{
		msglist.add(message);
	}

	public static PMessage GetMessage(int i) 
	{
		// A negative index returns null; an index past the end throws from ArrayList.get.
		if(i >= 0)
			return msglist.get(i);

		return null;
	}
	
}
