package com.norvidor.auxair;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Application.AuxApplication;
import com.norvidor.auxair.db.data.ManageDevice;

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

    /** Runs the main looper until the condition holds (background tasks post their results to it), up to 5 s. */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
