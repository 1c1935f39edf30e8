/*
 * A start and a stop for LAN device discovery, neither taking an argument.
 */
package com.dramerio.model;

public interface IDeviceLanSearchModel {
    void startDiscoveryDevice();

    void stopDiscoveryDevice();
}
