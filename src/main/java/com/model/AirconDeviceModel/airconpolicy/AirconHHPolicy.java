/*
 * Supplies one air-conditioner type's rules. It accepts every mode except undefined, refuses the
 * undefined, V_4 and V_5 speeds, and reports only KidLockStatus as unsupported, with speed labels
 * taken from the three-level table.
 */
package com.model.AirconDeviceModel.airconpolicy;

import android.text.TextUtils;

import com.elrorel.smarthome.R;
import com.model.aircon.AirConditionBaseService;

public class AirconHHPolicy extends AirconPolicy {
    @Override
    public boolean isModeSupport(AirConditionBaseService.Mode mode) {
        // Since undefined is the only refused mode, changeMode moves to the next enum constant and
        // skips only undefined.
        if (mode == AirConditionBaseService.Mode.undefined) {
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

        // Null or refused speeds fall back to the level-1 label. From the three-level table, V_1,
        // V_2 and V_3 read as levels 1, 3 and 5, and V_255 reads as auto.
        if (speed == null || !isSpeedSupport(speed)) {
            return resId;
        } else {
            return s3SpeedMap.get(speed);
        }
    }

    @Override
    public boolean isPropertySupport(String propertyName) {
        if (TextUtils.equals(propertyName, "KidLockStatus")) {
            return false;
        } else {
            return true;
        }
    }
}
