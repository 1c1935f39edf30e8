/*
 * Single-method callback that hands an int position to its implementer.
 */
package com.dramerio.adapter.listener;

public interface DeviceSettingListener {
        void DeviceSetting(int position);
    }
