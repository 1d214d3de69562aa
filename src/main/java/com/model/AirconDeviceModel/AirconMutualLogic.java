/*
 * Decides whether a feature may be changed, given the unit's current power state and mode. Both
 * are read from the aircon on each call, so the answer follows the latest state. Each listed
 * property name has a condition that vetoes it. Any name not listed falls through the switch and
 * is allowed.
 */
package com.model.AirconDeviceModel;

import com.model.aircon.AirConditionBaseService;

public class AirconMutualLogic {

    /**
     * Returns true when the feature may be changed. A null property throws from the string switch
     * before any case is checked.
     */
    public boolean checkMutual(AbstractAircon aircon ,String property) {
        boolean ret = true;
        AirConditionBaseService.PowerStatus powerStatus = aircon.getPowerStatus();
        AirConditionBaseService.Mode mode = aircon.getMode();
        switch (property) {
            // Sleep needs the unit on and not in fan mode. For example, power on in V_wind returns
            // false.
            case ("SleepStatus"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_off
                        || mode == AirConditionBaseService.Mode.V_wind) {
                    ret = false;
                }
                break;
            // Swing in both directions, kid lock, health and silent only need the unit to be on.
            case ("WindLeftRightStatus"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_off) {
                    ret = false;
                }
                break;
            case ("WindUpDownStatus"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_off) {
                    ret = false;
                }
                break;
            // Electric heat is allowed only in heat mode while on. For example, power on in V_cold
            // returns false.
            case ("ElecHeatStatus"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_off
                        || mode != AirConditionBaseService.Mode.V_hot) {
                    ret = false;
                }
                break;
            // ECO is allowed only in cold mode while on; heat or fan mode returns false even with
            // power on.
            case ("ECOStatus"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_off
                        || mode != AirConditionBaseService.Mode.V_cold) {
                    ret = false;
                }
                break;
            // Clean and mildew-proof work the other way round: they are blocked while the unit is
            // on and allowed only when it is not V_on.
            case ("Clean"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_on) {
                    ret = false;
                }
                break;
            case ("MildewProof"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_on) {
                    ret = false;
                }
                break;
            case ("KidLockStatus"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_off) {
                    ret = false;
                }
                break;
            case ("Health"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_off) {
                    ret = false;
                }
                break;
            // Strong needs power on and either cold or heat mode. Power on in V_wind gives false,
            // while power on in V_hot gives true.
            case ("Strong"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_off
                        || (mode != AirConditionBaseService.Mode.V_cold
                        && mode != AirConditionBaseService.Mode.V_hot)) {
                    ret = false;
                }
                break;
            case ("Silent"):
                if (powerStatus == AirConditionBaseService.PowerStatus.V_off) {
                    ret = false;
                }
                break;
        }
        return ret;
    }
}
