/*
 * Supplies one air-conditioner type's rules on top of the shared AirconPolicy cycling and label
 * lookups. It refuses the undefined, V_auto and V_hot modes, accepts every wind speed except
 * undefined, and reports ECOStatus and ElecHeatStatus as unsupported. Speed labels come from the
 * five-level table after V_2 and V_4 are folded up to V_3 and V_5.
 */
package com.model.AirconDeviceModel.airconpolicy;

import android.text.TextUtils;

import com.elrorel.smarthome.R;
import com.model.aircon.AirConditionBaseService;

public class AirconCCPolicy extends AirconPolicy {
    @Override
    public boolean isModeSupport(AirConditionBaseService.Mode mode) {
        if (mode == AirConditionBaseService.Mode.undefined
                || mode == AirConditionBaseService.Mode.V_auto
                || mode == AirConditionBaseService.Mode.V_hot) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isSpeedSupport(AirConditionBaseService.WindSpeed speed) {
        return speed != AirConditionBaseService.WindSpeed.undefined;
    }

    @Override
    public int getSpeedResId(AirConditionBaseService.WindSpeed speed) {
        int resId = R.string.aircon_wind_speed_1;
        // Folding first means V_2 shows the V_3 label and V_4 shows the V_5 label. changeSpeed
        // still steps through V_2 and V_4, because isSpeedSupport accepts them.
        speed = fixSpeed(speed);

        if (speed == null || !isSpeedSupport(speed)) {
            return resId;
        } else {
            return s5SpeedMap.get(speed);
        }
    }

    private AirConditionBaseService.WindSpeed fixSpeed(AirConditionBaseService.WindSpeed currentSpeed) {
        // A null speed passes through as null, so the caller's null check still picks the level-1
        // default.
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
        if (TextUtils.equals(propertyName, "ECOStatus")
                || TextUtils.equals(propertyName, "ElecHeatStatus")) {
            return false;
        } else {
            return true;
        }
    }
}
