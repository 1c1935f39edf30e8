/*
 * Holds one market entry as seven strings: market, device, channel and group ids, video status,
 * description and share source, each read through its getter. There is no setter, and the
 * constructor stores nothing, so a new instance returns null from every getter.
 */
package com.tallanor.client.sdk;

public class JMarketInfo {
    private String strMarketId;
    private String strDeviceAutoId;
    private String strVideoStatus;
    private String strChannelId;
    private String strDescription;
    private String strMarketGroupId;
    private String strShareFrom;
    
    public JMarketInfo() {

    }

    public String getMarketId() {
        return strMarketId;
    }

    public String getDeviceAutoId() {
        return strDeviceAutoId;
    }

    public String getVideoStatus() {
        return strVideoStatus;
    }

    public String getChannelId() {
        return strChannelId;
    }

    public String getDescription() {
        return strDescription;
    }

    public String getMarketGroupId() {
        return strMarketGroupId;
    }
    
    public String getShareFrom() {
    	return strShareFrom;
    }
}
