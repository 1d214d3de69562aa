package com.norvidor.auxair;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Application.AuxApplication;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.blauxparse.BLAuxParse;

import org.robolectric.RuntimeEnvironment;

import simulatedlan.SimulatedLan;
import simulatedlan.SimulatedUnit;

/** Test support: units put on the simulated LAN and found by the app's own scan. */
public final class LanUnits {

    private LanUnits() {
    }

    /** Plugs a unit of this type in and waits until the scan has listed it in allDeviceList. */
    public static ManageDevice scanned(int type) throws InterruptedException {
        ((AuxApplication) RuntimeEnvironment.getApplication()).initBLNetWork();
        SimulatedUnit unit = SimulatedLan.get().plug(type, 0);
        for (int i = 0; i < 250; i++) {
            synchronized (RuntimeEnvironment.getApplication()) {
                for (int k = 0; k < AuxApplication.allDeviceList.size(); k++) {
                    if (AuxApplication.allDeviceList.get(k).getDeviceMac().equals(unit.mac)) {
                        return AuxApplication.allDeviceList.get(k);
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the scan did not list " + unit.mac);
    }

    /**
     * A scanned unit that is switched on, read (running and state info) and chosen as the
     * controlled device, as the device list does when the unit is tapped.
     */
    public static ManageDevice controlled() throws InterruptedException {
        ManageDevice device = scanned(20010);
        SimulatedLan.get().find(device.getDeviceMac()).ac(0).state.open = 1;
        DataPassthroughtUnit passthrough = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
        BLAuxParse parse = new BLAuxParse();
        device.setAcInfo(parse.parseAcInfo(passthrough.sendData(device.getDeviceMac(), device.getDeviceType(),
                EairSendDataUnit.getdataData("BB0006800000020021011B7E")).data));
        device.setAuxInfo(parse.parseAuxInfo(passthrough.sendData(device.getDeviceMac(), device.getDeviceType(),
                EairSendDataUnit.getdataData("BB0006800000020011012B7E")).data));
        AuxApplication.mControlDevice = device;
        return device;
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it), up to 5 s. */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
