/*
 * Supplies one air-conditioner type's rules. It refuses the undefined and V_auto modes, refuses
 * the undefined, V_2 and V_4 speeds, and reports only ECOStatus as unsupported. Speed labels come
 * from the five-level table after V_2 and V_4 are folded to V_3 and V_5.
 */
package com.model.AirconDeviceModel.airconpolicy;

import android.text.TextUtils;

import com.elrorel.smarthome.R;
import com.model.aircon.AirConditionBaseService;

public class AirconHCPolicy extends AirconPolicy {
    @Override
    public boolean isModeSupport(AirConditionBaseService.Mode mode) {
        if (mode == AirConditionBaseService.Mode.undefined
                || mode == AirConditionBaseService.Mode.V_auto) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isSpeedSupport(AirConditionBaseService.WindSpeed speed) {
        if (speed == AirConditionBaseService.WindSpeed.undefined
                || speed == AirConditionBaseService.WindSpeed.V_2
                || speed == AirConditionBaseService.WindSpeed.V_4) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getSpeedResId(AirConditionBaseService.WindSpeed speed) {
        int resId = R.string.aircon_wind_speed_1;
        // Folding runs before the support check. A V_2 or V_4 value, which isSpeedSupport refuses
        // and changeSpeed therefore skips, still gets the V_3 or V_5 label instead of dropping to
        // the level-1 default.
        speed = fixSpeed(speed);

        if (speed == null || !isSpeedSupport(speed)) {
            return resId;
        } else {
            return s5SpeedMap.get(speed);
        }
    }

    /**
     * Returns null for null and leaves every speed other than V_2 and V_4 unchanged.
     */
    private AirConditionBaseService.WindSpeed fixSpeed(AirConditionBaseService.WindSpeed currentSpeed) {
        if (currentSpeed == null) {
            return null;
        }
        AirConditionBaseService.WindSpeed speed = currentSpeed;
        switch (currentSpeed) {
            // 风速映射: v2->v3, v4->v5
            case V_2:
                speed = AirConditionBaseService.WindSpeed.V_3;
                break;
            case V_4:
                speed = AirConditionBaseService.WindSpeed.V_5;
                break;
            default:
                break;
        }
        return speed;
    }

    @Override
    public boolean isPropertySupport(String propertyName) {
        if (TextUtils.equals(propertyName, "ECOStatus")) {
            return false;
        } else {
            return true;
        }
    }
}
