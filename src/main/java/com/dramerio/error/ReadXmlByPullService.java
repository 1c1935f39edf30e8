/*
 * Parses an XML error catalog into a map from numeric code to message using Android's pull parser.
 * Each dict element opens a fresh ErrorCode holder; integer or real children set its code and a
 * string child sets its message. The closing dict tag stores the pair in the map and clears the
 * holder, so only fields inside a dict are recorded.
 */
package com.dramerio.error;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ReadXmlByPullService {


    /**
     * Throws on malformed XML and when integer or real text is not a whole number, since both go
     * through Long.valueOf, e.g. "3.5" fails.
     */
    public static HashMap<Long, String> ReadXmlByPull(InputStream inStream)
            throws Exception {
        // Created on the START_DOCUMENT event, which getEventType reports first, before any dict
        // can be stored.
        HashMap<Long, String> errorMessageList = null;
        // Non-null only between a dict start tag and its end tag; value tags outside a dict are
        // ignored.
        ErrorCode errorCode = null;
        // 得到pull解析器
        XmlPullParser xmlpull = Xml.newPullParser();
        // 设置文件及编码格式
        xmlpull.setInput(inStream, "utf-8");
        // 取得事件类型
        int eventCode = xmlpull.getEventType();
        // 是否到达文件的尾部
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                // 开始解析
                case XmlPullParser.START_DOCUMENT:
                    errorMessageList = new HashMap<Long, String>();
                    break;
                case XmlPullParser.START_TAG:
                    // A dict nested inside another would replace the current holder, so the outer
                    // entry's fields read so far are dropped.
                    if ("dict".equals(xmlpull.getName())) {
                        errorCode = new ErrorCode();
                        break;
                    }
                    // 如果ErrorCode实例不为空并且不是dict节点则继续赋值
                    if (errorCode != null) {
                        // 返回根据数据类型获取的节点内容的整型值
                        if ("integer".equals(xmlpull.getName())) {
                            // next()方法在第一次执行时指向整型下个节点，即nextText()所指向的节点
                            errorCode
                                    .setCode(Long.valueOf(xmlpull.nextText()));
                        } else if ("real".equals(xmlpull.getName())) {
                            // A real child is parsed the same way as an integer, so only
                            // whole-number text is accepted.
                            errorCode
                                    .setCode(Long.valueOf(xmlpull.nextText()));
                        } else if ("string".equals(xmlpull.getName())) {
                            // If a dict has several string children the last one wins; the same
                            // holds for repeated code children.
                            errorCode.setMessage(xmlpull.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Duplicate codes across dicts overwrite earlier messages, because HashMap.put
                    // replaces the existing value.
                    if ("dict".equals(xmlpull.getName()) && errorCode != null) {
                        errorMessageList
                                .put(errorCode.getCode(), errorCode.getMessage());
                        // Clearing the holder stops tags between dicts from writing into an entry
                        // that was already stored.
                        errorCode = null;
                    }
                    break;
            }
            // After nextText the parser sits on the value's end tag, so next continues from there.
            eventCode = xmlpull.next();
        }
        // Returns the map built from the document, possibly empty if it had no dict elements.
        return errorMessageList;
    }
}
