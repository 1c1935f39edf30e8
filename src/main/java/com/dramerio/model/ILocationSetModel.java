/*
 * One void call that sets a location file name for an int channelNo.
 */
package com.dramerio.model;

public interface ILocationSetModel {
    void setLocationFileName(int channelNo);
}
