/*
 * Supplies one air-conditioner type's rules. It accepts every mode except undefined and V_hot,
 * refuses the undefined, V_4 and V_5 speeds, and reports KidLockStatus and ElecHeatStatus as
 * unsupported. Speed labels come straight from the three-level table, with no folding.
 */
package com.model.AirconDeviceModel.airconpolicy;

import android.text.TextUtils;

import com.elrorel.smarthome.R;
import com.model.aircon.AirConditionBaseService;

public class AirconCHPolicy extends AirconPolicy {
    @Override
    public boolean isModeSupport(AirConditionBaseService.Mode mode) {
        if (mode == AirConditionBaseService.Mode.undefined
                || mode == AirConditionBaseService.Mode.V_hot) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isSpeedSupport(AirConditionBaseService.WindSpeed speed) {
        if (speed == AirConditionBaseService.WindSpeed.undefined
                || speed == AirConditionBaseService.WindSpeed.V_4
                || speed == AirConditionBaseService.WindSpeed.V_5) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getSpeedResId(AirConditionBaseService.WindSpeed speed) {
        int resId = R.string.aircon_wind_speed_1;
        // Null and refused speeds fall back to the level-1 label. Otherwise the three-level table
        // spreads V_1, V_2 and V_3 over the labels for levels 1, 3 and 5, so V_2 reads as level 3.
        if (speed == null || !isSpeedSupport(speed)) {
            return resId;
        } else {
            return s3SpeedMap.get(speed);
        }
    }

    @Override
    public boolean isPropertySupport(String propertyName) {
        if (TextUtils.equals(propertyName, "KidLockStatus")
                || TextUtils.equals(propertyName, "ElecHeatStatus")) {
            return false;
        } else {
            return true;
        }
    }
}
