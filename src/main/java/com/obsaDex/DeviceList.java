/*
 * Wraps a private ArrayList of air conditioners, created empty in the constructor.
 */
package com.obsaDex;

import com.model.AirconDeviceModel.AbstractAircon;

import java.util.ArrayList;
import java.util.List;

public class DeviceList {
    private List<AbstractAircon> mAircons;

    public DeviceList() {
        mAircons = new ArrayList<>();
    }
}
