/*
 * Builds the AbstractAircon that callers work with, in one of three ways. A null device yields a
 * VirtualAircon with the HH policy. A real device yields a RealAirCondition whose policy is picked
 * from its model string. A ManageDevice is wrapped in a BlToAuxAdapter.
 */
package com.model.AirconDeviceModel;

import android.content.Context;
import android.util.Log;

import com.obsaDex.BlToAuxAdapter;
import com.norvidor.auxair.db.data.ManageDevice;
import com.model.AirconDeviceModel.airconpolicy.AirconCCPolicy;
import com.model.AirconDeviceModel.airconpolicy.AirconCHPolicy;
import com.model.AirconDeviceModel.airconpolicy.AirconHCPolicy;
import com.model.AirconDeviceModel.airconpolicy.AirconHHPolicy;
import com.model.aircon.AuxAirConditionHH;

public class AirconFactory {
    private static String TAG = AirconFactory.class.getSimpleName();
    public static AbstractAircon createAircon(AuxAirConditionHH device ,Context context){
        AbstractAircon abstractAircon = null;
        // With no device there is no hardware to talk to, so the simulated unit is returned, and
        // it gets the HH policy every time.
        if (device == null) {
            abstractAircon = new VirtualAircon(context);
            abstractAircon.setAirconPolicy(new AirconHHPolicy());
        } else {
            abstractAircon = new RealAirCondition(device,context);
            Log.d(TAG, "model: " + device.getDeviceModel());
            // Two model strings share the HH policy. A model not listed here gets no policy from
            // this factory. A null model string throws from the string switch.
            switch (device.getDeviceModel()) {
                case ("aux.aircondition.hh1"):
                case ("aux.aircondition.v1"):
                    abstractAircon.setAirconPolicy(new AirconHHPolicy());
                    Log.d(TAG, "setPolicy HHPolicy");
                    break;
                case ("aux.aircondition.hc1"):
                    Log.d(TAG, "model hc");
                    abstractAircon.setAirconPolicy(new AirconHCPolicy());
                    break;
                case ("aux.aircondition.ch1"):
                    abstractAircon.setAirconPolicy(new AirconCHPolicy());
                    break;
                case ("aux.aircondition.cc1"):
                    abstractAircon.setAirconPolicy(new AirconCCPolicy());
                    break;
            }
        }
        return abstractAircon;
    }

    public static AbstractAircon createAircon(Context c , ManageDevice manageDevice){
        // This overload sets no policy; the adapter built from the ManageDevice decides how the
        // unit behaves.
        AbstractAircon abstractAircon  = new BlToAuxAdapter(c , manageDevice);
        return abstractAircon;
    }
}
