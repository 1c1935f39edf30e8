// Stand-in for the Umeng social SDK's SocializeEntity (the share session handed to listeners).
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
