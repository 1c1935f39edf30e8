/*
 * Contract for producing a cloud recording query signature string.
 */
package com.tallanor.client.model;

public interface IDramerioSign {
    public abstract String queryCloudHistory(String device_id , int channel_id , String begin_time , String end_time);
}
