/*
 * Checks the per-model policy classes and how a VirtualAircon's offered properties change with
 * power, mode and policy. The first test builds four policies and checks their supported lists,
 * what changeMode and changeSpeed return for a given input, and which label an unsupported value
 * maps to. The second sets fields of mAirconProperty directly and reads isPropertySupport,
 * getAdditionalProperties and getCurrentSupportSpeeds after each change, finally swapping in
 * another policy.
 */
package com.model.AirconDeviceModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import com.elrorel.smarthome.R;
import com.model.AirconDeviceModel.airconpolicy.AirconCCPolicy;
import com.model.AirconDeviceModel.airconpolicy.AirconCHPolicy;
import com.model.AirconDeviceModel.airconpolicy.AirconHCPolicy;
import com.model.AirconDeviceModel.airconpolicy.AirconHHPolicy;
import com.model.AirconDeviceModel.airconpolicy.AirconPolicy;
import com.model.aircon.AirConditionBaseService.Mode;
import com.model.aircon.AirConditionBaseService.PowerStatus;
import com.model.aircon.AirConditionBaseService.WindSpeed;

@RunWith(RobolectricTestRunner.class)
public class AirconPolicyTest {

    @Test
    public void eachModelCyclesThroughItsOwnModesAndSpeeds() {
        AirconPolicy hh = new AirconHHPolicy();
        assertEquals(Arrays.asList(Mode.V_auto, Mode.V_cold, Mode.V_dehumidifier, Mode.V_hot, Mode.V_wind),
                hh.getSupportModes());
        // V_255 is listed first; the fan-mode check below shows it is the automatic speed.
        assertEquals(Arrays.asList(WindSpeed.V_255, WindSpeed.V_1, WindSpeed.V_2, WindSpeed.V_3), hh.getSupportSpeeds());
        // three speeds shown on the five-step labels
        assertEquals(R.string.aircon_wind_speed_5, hh.getSpeedResId(WindSpeed.V_3));

        AirconPolicy hc = new AirconHCPolicy();
        // From wind the HC policy's next mode is cold.
        assertEquals(Mode.V_cold, hc.changeMode(Mode.V_wind));
        // From speed 1 the HC policy's next speed is 3.
        assertEquals(WindSpeed.V_3, hc.changeSpeed(WindSpeed.V_1));
        // an unsupported speed is shown as the next one up
        assertEquals(R.string.aircon_wind_speed_3, hc.getSpeedResId(WindSpeed.V_2));
        assertFalse(hc.isPropertySupport("ECOStatus"));

        AirconPolicy ch = new AirconCHPolicy();
        // From dehumidifier the CH policy moves on to wind.
        assertEquals(Mode.V_wind, ch.changeMode(Mode.V_dehumidifier));
        assertFalse(ch.isPropertySupport("ElecHeatStatus") || ch.isPropertySupport("KidLockStatus"));

        AirconPolicy cc = new AirconCCPolicy();
        assertEquals(Arrays.asList(Mode.V_cold, Mode.V_dehumidifier, Mode.V_wind), cc.getSupportModes());
        // Wind is the last of CC's three modes, so the next one wraps to cold, the first.
        assertEquals(Mode.V_cold, cc.changeMode(Mode.V_wind));
        // CC has no hot mode, yet asking for hot's label gives cold's string.
        assertEquals(R.string.aircon_cold, cc.getModeResId(Mode.V_hot));
        assertTrue(cc.isSpeedSupport(WindSpeed.V_5));
    }

    @Test
    public void mutualLogicFollowsPowerAndMode() {
        // VirtualAircon needs a Context, taken from the Robolectric application.
        VirtualAircon aircon = new VirtualAircon(RuntimeEnvironment.getApplication());
        // While off, clean and mildew proof are offered and ScreenDisplay is the only additional
        // property.
        aircon.mAirconProperty.mPowerStatus = PowerStatus.V_off;
        assertTrue(aircon.isPropertySupport("Clean") && aircon.isPropertySupport("MildewProof"));
        assertEquals(Arrays.asList("ScreenDisplay"), aircon.getAdditionalProperties());

        // Once on in cold mode, clean and electric heat drop out and seven additional properties
        // are listed, in this order.
        aircon.mAirconProperty.mPowerStatus = PowerStatus.V_on;
        aircon.mAirconProperty.mMode = Mode.V_cold;
        assertFalse(aircon.isPropertySupport("Clean") || aircon.isPropertySupport("ElecHeatStatus"));
        assertEquals(Arrays.asList("WindUpDownStatus", "WindLeftRightStatus", "ECOStatus", "Health", "ScreenDisplay",
                "Strong", "Silent"), aircon.getAdditionalProperties());

        aircon.mAirconProperty.mMode = Mode.V_wind;
        assertFalse(aircon.isPropertySupport("SleepStatus") || aircon.isPropertySupport("Strong"));
        // in fan mode the automatic speed is not offered
        assertFalse(aircon.getCurrentSupportSpeeds().contains(WindSpeed.V_255));

        // With the CC policy, electric heat stays unsupported even in hot mode.
        aircon.setAirconPolicy(new AirconCCPolicy());
        aircon.mAirconProperty.mMode = Mode.V_hot;
        assertFalse(aircon.isPropertySupport("ElecHeatStatus"));
    }
}
