/*
 * Reads an XML stream with a pull parser into a map from numeric code to message text. Each dict
 * element starts a new ErrorCode, its integer, real and string children fill in the code and
 * message, and the dict's end tag stores the pair. Elements outside a dict are skipped because no
 * ErrorCode is open then.
 */
package dramerio.error;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import com.dramerio.error.ErrorCode;

import org.xmlpull.v1.XmlPullParser;

public class ReadXmlByPullService 
{
	public static HashMap<Long,String> ReadXmlByPull( InputStream inStream ) throws Exception  
    {  
		HashMap<Long,String> errorMessageList = null;
		ErrorCode errorCode = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();  
        xmlPullParser.setInput(inStream, "utf-8");  

        // 触发第一个事件  
        int eventType = xmlPullParser.getEventType();  
        while (eventType != XmlPullParser.END_DOCUMENT) 
        {  
            // Text and other events give a null name here, which the literal-first equals calls
            // handle.
            String nodeName = xmlPullParser.getName();  
            switch (eventType) 
            {  
            	// 文件开始  
                case XmlPullParser.START_DOCUMENT:
					// The map exists only once the START_DOCUMENT event is seen, which is the
					// parser's first event.
					errorMessageList = new HashMap<Long,String>();
                	break;  
                
                // 开始元素事件  
                case XmlPullParser.START_TAG: 
                	if ("dict".equals(nodeName))
                	{
                		// A dict nested inside an open one replaces it, dropping the outer entry's
                		// partial data.
                		errorCode = new ErrorCode();
                	}
                	else if( null != errorCode )
                	{
	                    if ("integer".equals(nodeName)) 
	                    {
							// The text must be a whole number for Long.valueOf; otherwise
							// NumberFormatException leaves the method with no map.
							errorCode.setCode(Long.valueOf(xmlPullParser.nextText()));
						}
	                    else if ("real".equals(nodeName))
	                    {
	                    	errorCode.setCode(Long.valueOf(xmlPullParser.nextText()));
						}
	                    else if ("string".equals(nodeName)) 
	                    {
	                    	// nextText moves the parser to this element's end tag, so the next()
	                    	// at the bottom of the loop steps past it.
	                    	errorCode.setMessage(xmlPullParser.nextText());
	                    }
                	}
                    break;  
                // 结束元素事件  
                case XmlPullParser.END_TAG: 
                	if ("dict".equals(nodeName) && null != errorCode)
                	{
                		// A later dict with the same code overwrites the earlier message.
                		errorMessageList.put(errorCode.getCode(), errorCode.getMessage());
                		errorCode = null;
                	}
                	break;  
                default: break;  
            }
            eventType = xmlPullParser.next();  
        }  

        return errorMessageList;  
    }  
}
