/*
 * Single-method callback that hands an int position to its implementer.
 */
package com.dramerio.adapter.listener;

public interface DeviceCloundListener {
        void deviceclound(int position);
    }
