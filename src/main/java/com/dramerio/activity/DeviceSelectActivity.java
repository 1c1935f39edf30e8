/*
 * Shows a device picker by passing the intent's "type" extra, which may be null, to
 * DeviceSelectListFragment.newInstance and placing that fragment as the window content. The two
 * public constants are string values that callers can put in that extra.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.DeviceSelectListFragment;

public class DeviceSelectActivity extends AbstractBaseActivity {

    private DeviceSelectListFragment deviceSelectListFragment;

    public static final String Buy_Cloud = "Buy_Cloud";
    public static final String Device_To_Share = "Device_To_Share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = this.getIntent().getStringExtra("type");
        deviceSelectListFragment = DeviceSelectListFragment.newInstance(type);
        fm.beginTransaction().replace(android.R.id.content, deviceSelectListFragment)
                .commit();
    }
}
